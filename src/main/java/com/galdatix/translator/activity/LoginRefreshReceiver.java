/*
 * Broadcast receiver that calls finishLoginFromCookie on its LoginMenuActivity for any broadcast
 * it is registered for, ignoring the intent's contents.
 */
package com.galdatix.translator.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class LoginRefreshReceiver extends BroadcastReceiver {
    final LoginMenuActivity activity;

    LoginRefreshReceiver(LoginMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.finishLoginFromCookie();
    }
}
