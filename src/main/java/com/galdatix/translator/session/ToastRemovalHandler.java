/*
 * Removes the toast's TextView from the window manager when any message arrives. The parent check
 * skips a view that was already removed, so a repeated message does nothing.
 */
package com.galdatix.translator.session;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

class ToastRemovalHandler extends Handler {
    final ToastManager owner;
    final TextView view;

    ToastRemovalHandler(ToastManager owner, TextView view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        if (view.getParent() != null) {
            owner.windowManager.removeView(view);
        }
    }
}
