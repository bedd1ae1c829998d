/*
 * Receives the email-login failure broadcast that SessionManager registers, and takes no action on
 * it; it only keeps the session reference.
 */
package com.galdatix.translator.session;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class EmailFailedReceiver extends BroadcastReceiver {
    final SessionManager session;
    EmailFailedReceiver(SessionManager session) { this.session = session; }

    @Override
    public void onReceive(Context context, Intent intent) {}
}
