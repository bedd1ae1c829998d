/*
 * Checks whether a service class appears among the services that the activity manager reports as
 * running.
 */
package com.galdatix.translator.util;

import android.app.ActivityManager;
import android.content.Context;

public class ServiceUtil {

    /**
     * True when a service of the given class is running.
     */
    public static boolean isServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for the whole list. The match is on the fully qualified class
        // name, so a same-named class in another package does not count.
        for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
