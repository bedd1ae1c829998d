/*
 * On the successful Facebook login broadcast, toasts the success message through the host
 * LoginMenuFragment's context and finishes the host's activity, closing the login menu.
 */
package com.galdatix.translator.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.galdatix.translator.R;

class FacebookLoginSuccessReceiver extends BroadcastReceiver {
    final LoginMenuFragment host;


    FacebookLoginSuccessReceiver(LoginMenuFragment fragment) {
        host = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Toast.makeText(host.context, R.string.success_login_with_facebook, Toast.LENGTH_SHORT).show();
        host.getActivity().finish();
    }
}
