package com.galdatix.translator.view.bubble;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ResetReceiver extends BroadcastReceiver {
    final BubbleView bubble;

    ResetReceiver(BubbleView bubbleView) {
        bubble = bubbleView;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // State is reset before updateView runs, so the refresh reflects the reset values.
        bubble.resetState();
        bubble.updateView();
    }
}
