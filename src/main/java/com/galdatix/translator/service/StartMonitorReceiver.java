/*
 * On the did.enable.copy.to.translate broadcast, puts TRService in the foreground with its ongoing
 * notification and shows a toast.
 */
package com.galdatix.translator.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class StartMonitorReceiver extends BroadcastReceiver {

    final TRService service;

    StartMonitorReceiver(TRService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        service.showForegroundNotification();
    }
}
