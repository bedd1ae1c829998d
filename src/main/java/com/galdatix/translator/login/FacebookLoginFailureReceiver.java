/*
 * On the failed Facebook login broadcast, shows a short failure toast through the host
 * LoginMenuFragment's context field; the activity is left open.
 */
package com.galdatix.translator.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.galdatix.translator.R;

class FacebookLoginFailureReceiver extends BroadcastReceiver {
    final LoginMenuFragment host;

    FacebookLoginFailureReceiver(LoginMenuFragment fragment) {
        host = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Toast.makeText(host.context, R.string.failed_to_login_with_facebook, Toast.LENGTH_SHORT).show();
    }

}
