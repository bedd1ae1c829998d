/*
 * Dismisses the whole bubble when "system.window.permission.denied" arrives: the bubble slides
 * away, the host service is told, and everything is destroyed.
 */
package com.galdatix.translator.view.bubble;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PermissionDeniedReceiver extends BroadcastReceiver {
    final BubbleView bubble;

    PermissionDeniedReceiver(BubbleView view) {
        bubble = view;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        bubble.dismiss();
    }
}
