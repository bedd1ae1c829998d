/*
 * Reacts to its broadcast only while the tutorial is on step 3. It hides the long-press hint and
 * leaves the advance to StepThreeFinishListener, which runs when the hide completes.
 */
package com.galdatix.translator.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class StepThreeCompleteReceiver extends BroadcastReceiver {
    final InteractiveTutorialActivity activity;

    StepThreeCompleteReceiver(InteractiveTutorialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (activity.currentStep == 3) {
            activity.longPressHint.hide(new StepThreeFinishListener(this));
        }
    }
}
