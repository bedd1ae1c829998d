/*
 * Holds the owning TRService, which registers it for the did.destroy.login.menu.fragment
 * broadcast; onReceive takes no action.
 */
package com.galdatix.translator.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class LoginMenuDestroyReceiver extends BroadcastReceiver {

    final TRService service;

    LoginMenuDestroyReceiver(TRService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

    }
}
