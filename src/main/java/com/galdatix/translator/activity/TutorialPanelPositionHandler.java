/*
 * On any message, places the tutorial's click-bubble dialog relative to the floating bubble of the
 * running TRService, then expands it over 300 ms. The dialog is moved left by the deep green
 * panel's measured width less 30 dp, and up by the status bar height plus its own measured height,
 * so both views must already be measured. Example: density 3, a bubble at (900, 1500), a panel 600
 * px wide, a 72 px status bar and a dialog 400 px tall give (390, 1028).
 */
package com.galdatix.translator.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.galdatix.translator.R;
import com.galdatix.translator.i.AnimationType;
import com.galdatix.translator.i.ScreenMetrics;
import com.galdatix.translator.i.ViewAnimator;
import com.galdatix.translator.service.TRService;

class TutorialPanelPositionHandler extends Handler {

    final InteractiveTutorialActivity activity;

    TutorialPanelPositionHandler(InteractiveTutorialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        float bubbleX = TRService.getInstance().getFloatingView().getBubbleView().getX();
        float bubbleY = TRService.getInstance().getFloatingView().getBubbleView().getY();
        View panelView = activity.clickBubbleDialogView.findViewById(R.id.deep_green_panel);
        float deltaX = -panelView.getMeasuredWidth() + 30 * activity.displayMetrics.density;
        float deltaY = -ScreenMetrics.getStatusBarHeight() - activity.clickBubbleDialogView.getMeasuredHeight();
        float x = bubbleX + deltaX;
        float y = bubbleY + deltaY;
        activity.clickBubbleDialogView.setX(x);
        activity.clickBubbleDialogView.setY(y);
        ViewAnimator.animate(activity.clickBubbleDialogView, 300, AnimationType.Expand, 1f, null);
    }
}
