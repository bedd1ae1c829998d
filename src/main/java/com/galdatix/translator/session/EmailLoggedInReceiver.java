/*
 * When the email-login success broadcast that SessionManager registers arrives, asks the session
 * to fetch the user again through retryLogin.
 */
package com.galdatix.translator.session;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class EmailLoggedInReceiver extends BroadcastReceiver {
    final SessionManager session;
    EmailLoggedInReceiver(SessionManager session) { this.session = session; }

    @Override
    public void onReceive(final Context context, Intent intent) {
        session.retryLogin();
    }
}
