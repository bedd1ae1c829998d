/*
 * Shows a toast asking the user to check the network each time TRService's local no.internet
 * broadcast arrives, using the service to resolve the string resource.
 */
package com.galdatix.translator.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galdatix.translator.R;
import com.galdatix.translator.session.ToastManager;

class NoInternetReceiver extends BroadcastReceiver {

    final TRService service;

    NoInternetReceiver(TRService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ToastManager.getInstance().show(service.getText(R.string.please_check_network).toString());
    }
}
