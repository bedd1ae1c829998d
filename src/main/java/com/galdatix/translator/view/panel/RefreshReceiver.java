/*
 * On any broadcast it receives, redraws the panel's notebook title through updateNotebookTitle;
 * the intent and context are not read.
 */
package com.galdatix.translator.view.panel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class RefreshReceiver extends BroadcastReceiver {
    final TRPanel panel;

    RefreshReceiver(TRPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        panel.updateNotebookTitle();
    }
}
