package com.galdatix.translator.view.bubble;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs the animated move that moveTo queues as message 1, on the main thread.
 */
class BubbleHandler extends Handler {
    final BubbleView bubble;

    BubbleHandler(BubbleView view) {
        super(Looper.getMainLooper());
        bubble = view;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            bubble.animateToTarget(true);
        }
    }
}
