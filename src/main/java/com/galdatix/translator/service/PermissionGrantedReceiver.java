/*
 * On the system.window.permission.granted broadcast, asks TRService to show the bubble, which also
 * starts clipboard monitoring if that is not running.
 */
package com.galdatix.translator.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PermissionGrantedReceiver extends BroadcastReceiver {

    final TRService service;

    PermissionGrantedReceiver(TRService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        service.showFloatingView();
    }
}
