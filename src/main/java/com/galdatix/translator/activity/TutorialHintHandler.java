/*
 * Places and reveals the tutorial's hint overlay for any message it receives; the message content
 * is ignored. It centres clickAnywhereDialogView horizontally, puts its top just below the target
 * word and expands it into view. It then sets the long-press hint near the dialog's lower-right
 * corner and shows it on top.
 */
package com.galdatix.translator.activity;

import android.os.Handler;
import android.os.Message;

import com.galdatix.translator.i.AnimationType;
import com.galdatix.translator.i.ScreenMetrics;
import com.galdatix.translator.i.ViewAnimator;

class TutorialHintHandler extends Handler {
    final InteractiveTutorialActivity activity;

    TutorialHintHandler(InteractiveTutorialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(final Message msg) {
        int[] location = new int[2];

        activity.targetWordView.getLocationOnScreen(location);

        // Centring reads the measured width, so the dialog must already be laid out. For example,
        // a 1080 px screen and a 600 px dialog give x = 240; the int division drops the half pixel
        // on odd differences.
        float x = (activity.displayMetrics.widthPixels - activity.clickAnywhereDialogView.getMeasuredWidth())/2;

        float y = (float) location[1] - ScreenMetrics.getStatusBarHeight() + activity.targetWordView.getMeasuredHeight();

        activity.clickAnywhereDialogView.setX(x);
        activity.clickAnywhereDialogView.setY(y);

        activity.clickAnywhereDialogView.setAlpha(1);
        ViewAnimator.animate(activity.clickAnywhereDialogView, 300, AnimationType.Expand, 1.0f, null);

        // The hint overlaps the dialog's right edge by 90% of its own width and straddles the
        // dialog's bottom edge by half its height.
        float hintX = activity.clickAnywhereDialogView.getX() + activity.clickAnywhereDialogView.getMeasuredWidth() - activity.longPressHint.getMeasuredWidth()*0.9f;
        float hintY = activity.clickAnywhereDialogView.getY() + activity.clickAnywhereDialogView.getMeasuredHeight() - activity.longPressHint.getMeasuredHeight()/2;

        activity.longPressHint.setX(hintX);
        activity.longPressHint.setY(hintY);
        activity.longPressHint.show(null);
        activity.longPressHint.bringToFront();
    }
};
