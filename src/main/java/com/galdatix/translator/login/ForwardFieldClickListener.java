/*
 * Click listener that opens the translator store through IntentLauncher, reading the host
 * SettingsFragment's activityContext at click time.
 */
package com.galdatix.translator.login;

import android.view.View;

import com.galdatix.translator.i.IntentLauncher;

class ForwardFieldClickListener implements View.OnClickListener {
    final SettingsFragment host;


    ForwardFieldClickListener(SettingsFragment fragment) {
        host = fragment;
    }

    @Override
    public void onClick(View v) {
        IntentLauncher.openTranslatorStore(host.activityContext);
    }

}
