/*
 * Broadcast receiver that calls finishLoginFromCookie on its LoginMenuActivity for every broadcast
 * it receives; the intent's contents are not read.
 */
package com.galdatix.translator.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class LoginRetryReceiver extends BroadcastReceiver {
    final LoginMenuActivity activity;

    LoginRetryReceiver(LoginMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.finishLoginFromCookie();
    }
}
