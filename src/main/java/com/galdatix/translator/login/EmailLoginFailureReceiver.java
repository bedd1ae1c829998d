/*
 * On the failed email login broadcast, shows a short failure toast through the host
 * LoginMenuFragment's context field, which that fragment sets when it attaches.
 */
package com.galdatix.translator.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.galdatix.translator.R;

class EmailLoginFailureReceiver extends BroadcastReceiver {
    final LoginMenuFragment host;

    EmailLoginFailureReceiver(LoginMenuFragment fragment) {
        host = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Toast.makeText(host.context, R.string.failed_to_login_with_email, Toast.LENGTH_SHORT).show();
    }

}
