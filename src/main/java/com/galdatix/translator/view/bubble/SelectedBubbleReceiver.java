/*
 * On any broadcast, shows the bubble's selected state and switches its image to the selected
 * bubble drawable, ignoring the intent's contents.
 */
package com.galdatix.translator.view.bubble;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galdatix.translator.R;

class SelectedBubbleReceiver extends BroadcastReceiver {
    final BubbleView bubble;

    SelectedBubbleReceiver(BubbleView bubbleView) {
        bubble = bubbleView;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        bubble.showSelected();
        bubble.bubbleImage.setImageResource(R.drawable.btn_parrot_bubble_selected);
    }
}
