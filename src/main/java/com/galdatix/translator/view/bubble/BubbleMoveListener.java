/*
 * Runs when an animated bubble move ends. It opens the translate panel if toggleTRPanel asked for
 * one. If the overlay window is attached, it moves that window to the image's final spot, using
 * the same centre-offset maths as layoutBubble.
 */
package com.galdatix.translator.view.bubble;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class BubbleMoveListener extends AnimatorListenerAdapter {
    final BubbleView bubble;

    BubbleMoveListener(BubbleView view) {
        bubble = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (bubble.pendingShowTrPanel) {
            bubble.showTRPanel();
        }

        if (bubble.overlayView.getParent() != null) {
            bubble.overlayLayoutParams.x = (int)bubble.bubbleImage.getX() - bubble.screenWidth / 2 + bubble.bubbleWidth / 2;
            bubble.overlayLayoutParams.y = (int)bubble.bubbleImage.getY() - bubble.screenHeight / 2 + bubble.bubbleHeight / 2;
            bubble.windowManager.updateViewLayout(bubble.overlayView, bubble.overlayLayoutParams);
        }
    }
}
