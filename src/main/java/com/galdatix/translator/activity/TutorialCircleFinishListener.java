/*
 * When a hint circle animation finishes, makes the tutorial's left gesture view visible first, so
 * its animation can be seen, and starts it moving toward the long-press hint.
 */
package com.galdatix.translator.activity;

import android.view.View;

import com.galdatix.translator.view.animation.LongPressHintCircle;

class TutorialCircleFinishListener implements LongPressHintCircle.AnimationFinishedListener {

    final InteractiveTutorialActivity activity;

    TutorialCircleFinishListener(InteractiveTutorialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        activity.leftGestureView.setVisibility(View.VISIBLE);
        activity.leftGestureView.startAnimToTarget(activity.longPressHint);
    }
}
