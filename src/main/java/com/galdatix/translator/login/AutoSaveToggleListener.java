/*
 * Handles taps on the auto-save toggle in SettingsFragment. When no account of type
 * "com.galdatix.translator" exists, it shows a login prompt whose confirm button opens the login
 * screen through LoginDialogClickListener. When an account exists, it flips the stored preference,
 * redraws the fragment's toggles and logs a configuration-change event through AnalyticsTracker.
 */
package com.galdatix.translator.login;

import android.app.AlertDialog;
import android.view.ContextThemeWrapper;
import android.view.View;

import com.a.a.ap;
import com.galdatix.translator.R;
import com.galdatix.translator.h.AnalyticsTracker;
import com.galdatix.translator.global.PrefsHelper;
import com.galdatix.translator.session.SessionManager;

class AutoSaveToggleListener implements View.OnClickListener {

	final SettingsFragment settingsFragment;

	AutoSaveToggleListener(SettingsFragment settingsFragment_) {

		settingsFragment = settingsFragment_;
	}

	@Override
	public void onClick(View v) {

		if (SessionManager.getAccountByType("com.galdatix.translator") == null) {

			// The Holo Light wrapper styles the dialog whatever the activity's theme is. The
			// negative button has no listener, so it only closes the dialog.
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
					new ContextThemeWrapper(settingsFragment.activityContext,
							android.R.style.Theme_Holo_Light));

			alertDialogBuilder.setTitle(settingsFragment.activityContext.getString(R.string.settings_auto_save_login_please_title));
			alertDialogBuilder.setMessage(R.string.settings_auto_save_login_please_message);
			alertDialogBuilder.setPositiveButton(R.string.settings_auto_save_login_please_ok_let_me_in,
					new LoginDialogClickListener(this));
			alertDialogBuilder.setNegativeButton(R.string.settings_auto_save_login_please_no, null);

			alertDialogBuilder.create().show();

		} else {

			// The value is read again from PrefsHelper before it is flipped, so the toggle follows
			// the stored preference even if the fragment's field is out of date. Example: stored
			// true becomes false, which logs the option "turn off" and the compound value "turn
			// off auto save".
			settingsFragment.autoSaveEnabled = PrefsHelper.isAutoSaveEnabled();
			settingsFragment.autoSaveEnabled = !settingsFragment.autoSaveEnabled;

			settingsFragment.updateToggleBackgrounds();

			PrefsHelper.setAutoSaveEnabled(settingsFragment.autoSaveEnabled);

			ap eventParams = new ap();
			eventParams.a("app screen", SettingsFragment.class.getName());
			eventParams.a("config. item", "auto save");
			String configOption = settingsFragment.autoSaveEnabled ? "turn on" : "turn off";
			eventParams.a("config. option", configOption);
			eventParams.a("compound config.", configOption + " auto save");

			AnalyticsTracker.track(AnalyticsTracker.eventChangeConfiguration, eventParams, false, null);

		}

	}
}
