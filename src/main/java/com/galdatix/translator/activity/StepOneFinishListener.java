/*
 * Runs after the long-press hint finishes hiding in step 1. It tracks a step-completed event for
 * step 1, then moves the tutorial to step 2. The event carries the screen name, the step1Shown
 * flag, the floating view's last query when that flag is set, and the actively-open flag as a
 * "true" or "false" string.
 */
package com.galdatix.translator.activity;

import com.a.a.ap;
import com.galdatix.translator.h.AnalyticsTracker;
import com.galdatix.translator.service.TRService;
import com.galdatix.translator.view.animation.LongPressHintCircle;

class StepOneFinishListener implements LongPressHintCircle.AnimationFinishedListener {
    final StepOneCompleteReceiver receiver;

    StepOneFinishListener(StepOneCompleteReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void onFinish() {
        ap params = AnalyticsTracker.tutorialProperties();
        params.a("app screen", InteractiveTutorialActivity.class.getName());
        params.a("completed step", 1);
        params.a("interacted with step", receiver.activity.step1Shown);
        if (receiver.activity.step1Shown)
            params.a("interacted item", TRService.getInstance().getFloatingView().getLastQuery());
        if (receiver.activity.activelyOpen)
            params.a("user actively open", "true");
        else
            params.a("user actively open", "false");
        AnalyticsTracker.track(AnalyticsTracker.eventCompleteTutorialStep, params, false, null);
        receiver.activity.currentStep = 2;
        receiver.activity.showStep(receiver.activity.currentStep);
    }
}
