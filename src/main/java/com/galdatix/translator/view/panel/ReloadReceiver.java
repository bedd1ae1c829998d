/*
 * On any broadcast it receives, calls the panel's trackSentenceAutoPaste; neither the intent nor
 * the context is read.
 */
package com.galdatix.translator.view.panel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ReloadReceiver extends BroadcastReceiver {
    final TRPanel panel;

    ReloadReceiver(TRPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        panel.trackSentenceAutoPaste();
    }

}
