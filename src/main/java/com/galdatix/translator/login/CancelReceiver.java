/*
 * Broadcast receiver that, on any intent it is registered for, calls its host
 * CreateAccountFragment's enableInputs so the form can be used again.
 */
package com.galdatix.translator.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class CancelReceiver extends BroadcastReceiver {
    final CreateAccountFragment host;


    CancelReceiver(CreateAccountFragment fragment) {
        host = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        host.enableInputs();
    }
}
