/*
 * Handles "bubble.respond.to.failure", which TranslateCallback.onError sends. It stops the spinner
 * and returns the bubble image to its normal look, ready for the next query.
 */
package com.galdatix.translator.view.bubble;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galdatix.translator.R;

class ResponseFailureReceiver extends BroadcastReceiver {

    final BubbleView bubble;

    ResponseFailureReceiver(BubbleView view) {
        bubble = view;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        bubble.hideProgress();
        bubble.bubbleImage.setImageResource(R.drawable.btn_parrot_bubble_normal);
    }
}
