/*
 * Moves the tutorial from step 2 to step 3 when its broadcast arrives during step 2. Unlike steps
 * 1 and 3, it does not wait for a hint animation. It tracks the completion with step2Shown and the
 * actively-open flag before it updates currentStep.
 */
package com.galdatix.translator.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.a.a.ap;
import com.galdatix.translator.h.AnalyticsTracker;

class StepTwoCompleteReceiver extends BroadcastReceiver {
    final InteractiveTutorialActivity activity;

    StepTwoCompleteReceiver(InteractiveTutorialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast in any other step is ignored, so a repeat after the advance cannot log step
        // 2 twice.
        if (activity.currentStep == 2) {
            ap params = AnalyticsTracker.tutorialProperties();
            params.a("app screen", InteractiveTutorialActivity.class.getName());
            params.a("completed step", 2);
            params.a("interacted with step", activity.step2Shown);
            if (activity.activelyOpen)
                params.a("user actively open", "true");
            else
                params.a("user actively open", "false");
            AnalyticsTracker.track(AnalyticsTracker.eventCompleteTutorialStep, params, false, null);
            activity.currentStep = 3;
            activity.showStep(activity.currentStep);
        }
    }
}
