/*
 * Finishes the InteractiveTutorialActivity it was built with on any broadcast it receives,
 * whatever the intent's action or extras.
 */
package com.galdatix.translator.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class TutorialFinishReceiver extends BroadcastReceiver {

    final InteractiveTutorialActivity activity;

    TutorialFinishReceiver(InteractiveTutorialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.finish();
    }
}
