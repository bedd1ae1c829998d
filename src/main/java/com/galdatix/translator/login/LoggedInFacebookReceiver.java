/*
 * Receives the successful Facebook login broadcast and calls the host EmailLoginFragment's
 * enableInputs; LoginMenuFragment's own receiver closes the activity.
 */
package com.galdatix.translator.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class LoggedInFacebookReceiver extends BroadcastReceiver {
    final EmailLoginFragment host;


    LoggedInFacebookReceiver(EmailLoginFragment fragment) {
        host = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        host.enableInputs();
    }
}
