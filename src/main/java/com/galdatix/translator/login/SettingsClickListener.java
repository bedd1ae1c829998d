/*
 * Opens the settings screen when the settings image button on the main fragment is tapped,
 * building the intent from the fragment's context and starting it through the fragment.
 */
package com.galdatix.translator.login;

import android.content.Intent;
import android.view.View;

import com.galdatix.translator.activity.SettingsActivity;

class SettingsClickListener implements View.OnClickListener {
    final MainFragment fragment;

    SettingsClickListener(final MainFragment fragment) {this.fragment = fragment;}

    @Override
    public void onClick(View view)
    {
        Intent settingsIntent = new Intent(fragment.context, SettingsActivity.class);
        fragment.startActivity(settingsIntent);
    }
}
