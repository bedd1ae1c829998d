/*
 * When the Facebook-login success broadcast that SessionManager registers arrives, calls
 * retryLogin so the user is fetched from the API again.
 */
package com.galdatix.translator.session;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class FacebookLoggedInReceiver extends BroadcastReceiver {
    final SessionManager session;

    FacebookLoggedInReceiver(SessionManager session) {
        this.session = session;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        session.retryLogin();
    }
}
