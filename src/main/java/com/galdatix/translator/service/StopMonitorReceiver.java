/*
 * On the did.disable.copy.to.translate broadcast, takes TRService out of the foreground and
 * removes its notification; clipboard polling is not stopped here.
 */
package com.galdatix.translator.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class StopMonitorReceiver extends BroadcastReceiver {

    final TRService service;

    StopMonitorReceiver(TRService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        service.hideForegroundNotification();
    }
}
