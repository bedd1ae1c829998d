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
        // Sentence mode is left (banner removed, bubble back), then the panel shows the pasted sentence.
        bubble.closeCopySentenceBanner();
        bubble.showTRPanel();
    }
}
