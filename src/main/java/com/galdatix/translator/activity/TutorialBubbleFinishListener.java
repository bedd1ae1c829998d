/*
 * When a hint circle animation finishes, starts the tutorial's right gesture view animating toward
 * the floating bubble view of the running TRService instance.
 */
package com.galdatix.translator.activity;

import com.galdatix.translator.service.TRService;
import com.galdatix.translator.view.animation.LongPressHintCircle;

class TutorialBubbleFinishListener implements LongPressHintCircle.AnimationFinishedListener {

    final InteractiveTutorialActivity activity;

    TutorialBubbleFinishListener(InteractiveTutorialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        activity.rightGestureView.startAnimToTarget(TRService.getInstance().getFloatingView().getBubbleView());
    }
}
