/*
 * Starts the background service once the device finishes booting, and logs every other broadcast
 * it receives without acting on it.
 */
package com.galdatix.translator.broadcast;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.galdatix.translator.service.TRService;
import com.galdatix.translator.i.DebugLogger;

public class ClipboardMonitorStarter extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if (action.equals(Intent.ACTION_BOOT_COMPLETED)) {
            DebugLogger.log(getClass(), "ACTION_BOOT_COMPLETED");

            Intent serviceIntent = new Intent(context, TRService.class);
            ComponentName componentName = context.startService(serviceIntent);

            // startService returns null when no matching service exists, so the failure is only
            // recorded in the log.
            if (componentName == null) {
                DebugLogger.log(getClass(), "Can't start service " + TRService.class.getName());
            }

            // Returning here keeps the boot intent out of the unexpected-intent log below.
            return;
        }

        DebugLogger.log(getClass(), "Received unexpected intent " + intent.toString());
    }
}
