/*
 * Hides the bubble whenever a broadcast arrives, ignoring the intent's action and extras.
 */
package com.galdatix.translator.view.bubble;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class DismissReceiver extends BroadcastReceiver {
    final BubbleView bubble;

    DismissReceiver(BubbleView bubbleView) {
        bubble = bubbleView;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        bubble.hideBubble();
    }
}
