/*
 * Sets the bubble's enabled flag to true whenever a broadcast arrives, whatever the intent
 * carries.
 */
package com.galdatix.translator.view.bubble;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class EnableReceiver extends BroadcastReceiver {
    final BubbleView bubble;

    EnableReceiver(BubbleView bubbleView) {
        bubble = bubbleView;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        bubble.enabled = true;
    }
}
