/*
 * Handles the confirm button of the auto-save login prompt. It starts LoginMenuActivity from the
 * SettingsFragment it reaches through the AutoSaveToggleListener that built the dialog, and it
 * ignores the button index.
 */
package com.galdatix.translator.login;

import android.content.DialogInterface;
import android.content.Intent;

import com.galdatix.translator.activity.LoginMenuActivity;

class LoginDialogClickListener implements DialogInterface.OnClickListener {

	final AutoSaveToggleListener autoSaveListener;

	LoginDialogClickListener(AutoSaveToggleListener autoSaveListener_) {

		autoSaveListener = autoSaveListener_;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		Intent intent = new Intent(autoSaveListener.settingsFragment.activityContext, LoginMenuActivity.class);
		autoSaveListener.settingsFragment.startActivity(intent);
	}
}
