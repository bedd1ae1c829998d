/*
 * Receives the Facebook-login failure broadcast that SessionManager registers; onReceive is empty,
 * so the failure causes no action here.
 */
package com.galdatix.translator.session;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class FacebookFailedReceiver extends BroadcastReceiver {
    final SessionManager session;

    FacebookFailedReceiver(SessionManager session) {
        this.session = session;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {}
}
