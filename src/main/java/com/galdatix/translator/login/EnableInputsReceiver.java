/*
 * Broadcast receiver that calls its host CreateAccountFragment's enableInputs whenever it receives
 * an intent it is registered for.
 */
package com.galdatix.translator.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class EnableInputsReceiver extends BroadcastReceiver {
    final CreateAccountFragment host;

    EnableInputsReceiver(CreateAccountFragment fragment) {
        host = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        host.enableInputs();
    }
}
