package com.galdatix.translator.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Handles "did.show.tutorial" by making the bubble visible again.
 */
class ShowTutorialReceiver extends BroadcastReceiver {

    final TRService service;

    ShowTutorialReceiver(TRService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The isBubbleShown check keeps showBubble from running on a bubble already on screen. With
        // no bubble (no overlay permission yet, or dismissed) there is nothing to show.
        if (service.floatingView != null && !service.floatingView.isBubbleShown()) {
            service.floatingView.showBubble();
        }
    }
}
