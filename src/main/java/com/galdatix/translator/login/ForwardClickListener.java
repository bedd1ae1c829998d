/*
 * Click listener that opens the pricing screen through IntentLauncher, reading the host
 * SettingsFragment's activityContext at click time.
 */
package com.galdatix.translator.login;

import android.view.View;

import com.galdatix.translator.i.IntentLauncher;

class ForwardClickListener implements View.OnClickListener {
    final SettingsFragment host;


    ForwardClickListener(SettingsFragment fragment) {
        host = fragment;
    }

    @Override
    public void onClick(View v) {
        IntentLauncher.openPricing(host.activityContext);
    }

}
