/*
 * Broadcast receiver that holds a LoginMenuActivity, but its onReceive returns at once, so any
 * broadcast routed to it has no effect.
 */
package com.galdatix.translator.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class LoginIgnoreReceiver extends BroadcastReceiver {
    final LoginMenuActivity activity;

    LoginIgnoreReceiver(LoginMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        return;
    }
}
