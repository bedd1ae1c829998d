/*
 * Sends intents that carry only an action name through the in-process local broadcast manager.
 */
package com.galdatix.translator.broadcast;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.galdatix.translator.global.TRApplication;

public class LocalBroadcaster {
    /**
     * Read once when the class loads, so the application context must be set before first use.
     */
    private static Context context = TRApplication.appContext;

    public static void send(String name) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(name));
    }
}
