/*
 * Flips the bubble on each broadcast: it calls disableBubble when enabled is true and enableBubble
 * otherwise, and it ignores the intent's contents.
 */
package com.galdatix.translator.view.bubble;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ToggleReceiver extends BroadcastReceiver {
    final BubbleView bubble;

    ToggleReceiver(BubbleView bubbleView) {
        bubble = bubbleView;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (bubble.enabled) {
            bubble.disableBubble();
        } else {
            bubble.enableBubble();
        }
    }
}
