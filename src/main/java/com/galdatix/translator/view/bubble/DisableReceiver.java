/*
 * Sets the bubble's enabled flag to false whenever a broadcast arrives, whatever the intent
 * carries.
 */
package com.galdatix.translator.view.bubble;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class DisableReceiver extends BroadcastReceiver {
    final BubbleView bubble;

    DisableReceiver(BubbleView bubbleView) {
        bubble = bubbleView;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        bubble.enabled = false;
    }
}
