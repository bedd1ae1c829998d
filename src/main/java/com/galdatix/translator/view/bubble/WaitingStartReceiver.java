/*
 * Handles "bubble.start.waiting", sent by queryWord. It starts the spinner, but only while the
 * bubble is visible, and switches the image to its hover look either way.
 */
package com.galdatix.translator.view.bubble;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galdatix.translator.R;

class WaitingStartReceiver extends BroadcastReceiver {
    final BubbleView bubble;

    WaitingStartReceiver(BubbleView view) {
        bubble = view;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        bubble.showProgress();
        bubble.bubbleImage.setImageResource(R.drawable.btn_parrot_bubble_hover);
    }
}
