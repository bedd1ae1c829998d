/*
 * Second half of showBubble: makes the image visible on a later UI pass, then sizes and places it
 * through layoutBubble.
 */
package com.galdatix.translator.view.bubble;

import android.view.View;

class ShowBubbleRunnable implements Runnable {

    final BubbleView bubble;

    ShowBubbleRunnable(BubbleView view) {
        bubble = view;
    }

    @Override
    public void run() {
        bubble.bubbleImage.setVisibility(View.VISIBLE);
        bubble.layoutBubble();
    }
}
