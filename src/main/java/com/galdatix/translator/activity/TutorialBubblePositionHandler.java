/*
 * On any message, places the tutorial's long-press dialog above and to the left of the target
 * word, then expands it into view over 400 ms. The word's window position is moved 30 dp left and
 * up by the dialog's measured height plus 30 dp, so the dialog must already be measured. Example:
 * density 2, a word at (200, 800) and a dialog 100 px tall give (140, 640).
 */
package com.galdatix.translator.activity;

import android.os.Handler;
import android.os.Message;

import com.galdatix.translator.i.AnimationType;
import com.galdatix.translator.i.ViewAnimator;

class TutorialBubblePositionHandler extends Handler {
    final InteractiveTutorialActivity activity;

    TutorialBubblePositionHandler(InteractiveTutorialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        final int[] location = new int[2];
        activity.targetWordView.getLocationInWindow(location);
        float deltaX = -30 * activity.displayMetrics.density;
        float deltaY = -activity.longPressDialogView.getMeasuredHeight() - 30 * activity.displayMetrics.density;
        float x = deltaX + location[0];
        float y = deltaY + location[1];
        activity.longPressDialogView.setX(x);
        activity.longPressDialogView.setY(y);
        activity.longPressDialogView.setAlpha(1f);
        ViewAnimator.animate(activity.longPressDialogView, 400, AnimationType.Expand, 1f, null);
    }
}
