/*
 * Receives the failed Facebook login broadcast and calls the host EmailLoginFragment's
 * enableInputs, re-enabling the form and hiding both spinners.
 */
package com.galdatix.translator.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class FailedFacebookReceiver extends BroadcastReceiver {
    final EmailLoginFragment host;


    FailedFacebookReceiver(EmailLoginFragment fragment) {
        host = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        host.enableInputs();
    }
}
