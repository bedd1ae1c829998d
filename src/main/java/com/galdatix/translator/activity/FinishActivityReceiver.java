/*
 * Broadcast receiver that closes the InteractiveTutorialActivity it was built with whenever any
 * broadcast it is registered for arrives.
 */
package com.galdatix.translator.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class FinishActivityReceiver extends BroadcastReceiver {
    final InteractiveTutorialActivity activity;

    FinishActivityReceiver(InteractiveTutorialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.finish();
    }
}
