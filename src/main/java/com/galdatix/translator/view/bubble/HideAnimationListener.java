/*
 * Removes the close button's overlay window once its slide-down animation ends. The window is
 * removed only while the overlay still holds an attached view, so an overlay that was dismissed or
 * already removed is left alone.
 */
package com.galdatix.translator.view.bubble;

import android.view.animation.Animation;

class HideAnimationListener implements Animation.AnimationListener {
    final CloseButtonOverlay overlay;

    HideAnimationListener(CloseButtonOverlay closeButtonOverlay) {
        overlay = closeButtonOverlay;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (overlay.holderView != null && overlay.holderView.getParent() != null) {
            overlay.windowManager.removeView(overlay.holderView);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
