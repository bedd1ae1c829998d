/*
 * Reacts to its broadcast only while the tutorial is on step 1. It hides the long-press hint and
 * leaves the advance to StepOneFinishListener, which runs when the hide finishes.
 */
package com.galdatix.translator.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class StepOneCompleteReceiver extends BroadcastReceiver {
    final InteractiveTutorialActivity activity;

    StepOneCompleteReceiver(InteractiveTutorialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (activity.currentStep == 1) {
            activity.longPressHint.hide(new StepOneFinishListener(this));
        }
    }
}
