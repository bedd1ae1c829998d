/*
 * Runs after the long-press hint finishes hiding in step 3. It tracks completion of step 3 with
 * the screen name, AnalyticsTracker.screenNotAvailable as the interaction value and the
 * actively-open flag as a string. It then sets currentStep to 4 and shows that step, where
 * TutorialClickListener lets a click end the tutorial.
 */
package com.galdatix.translator.activity;

import com.a.a.ap;
import com.galdatix.translator.h.AnalyticsTracker;
import com.galdatix.translator.view.animation.LongPressHintCircle;

class StepThreeFinishListener implements LongPressHintCircle.AnimationFinishedListener {
    final StepThreeCompleteReceiver receiver;

    StepThreeFinishListener(StepThreeCompleteReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void onFinish() {
        ap params = AnalyticsTracker.tutorialProperties();
        params.a("app screen", InteractiveTutorialActivity.class.getName());
        params.a("completed step", 3);
        params.a("interacted with step", AnalyticsTracker.screenNotAvailable);
        if (receiver.activity.activelyOpen)
            params.a("user actively open", "true");
        else
            params.a("user actively open", "false");
        AnalyticsTracker.track(AnalyticsTracker.eventCompleteTutorialStep, params, false, null);
        receiver.activity.currentStep = 4;
        receiver.activity.showStep(receiver.activity.currentStep);
    }
}
