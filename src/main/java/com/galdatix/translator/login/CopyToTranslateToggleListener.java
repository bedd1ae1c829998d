/*
 * Flips the copy-to-translate preference when its toggle in SettingsFragment is tapped. It then
 * redraws both toggles, announces the new state with a local broadcast and logs a configuration
 * change.
 */
package com.galdatix.translator.login;

import android.view.View;

import com.a.a.ap;
import com.galdatix.translator.h.AnalyticsTracker;
import com.galdatix.translator.broadcast.LocalBroadcaster;
import com.galdatix.translator.global.PrefsHelper;

class CopyToTranslateToggleListener implements View.OnClickListener {

	final SettingsFragment settingsFragment;

	CopyToTranslateToggleListener(SettingsFragment settingsFragment_) {

		settingsFragment = settingsFragment_;
	}

	@Override
	public void onClick(View v) {

		// The current value is read again from PrefsHelper and negated. The result is kept on the
		// fragment, where updateToggleBackgrounds reads it, and is also saved back to the
		// preferences.
		settingsFragment.copyToTranslateEnabled = PrefsHelper.isCopyToTranslateEnabled();
		settingsFragment.copyToTranslateEnabled = !settingsFragment.copyToTranslateEnabled;

		settingsFragment.updateToggleBackgrounds();

		PrefsHelper.setCopyToTranslateEnabled(settingsFragment.copyToTranslateEnabled);

		// Receivers registered for these action strings learn of the change only this way, so
		// renaming either string breaks that link.
		if (settingsFragment.copyToTranslateEnabled) {

			LocalBroadcaster.send("did.enable.copy.to.translate");

		} else {

			LocalBroadcaster.send("did.disable.copy.to.translate");
		}


		ap eventParams = new ap();
		eventParams.a("app screen", SettingsFragment.class.getName());
		eventParams.a("config. item", "auto copy and query");
		String configOption = settingsFragment.copyToTranslateEnabled ? "turn on" : "turn off";
		eventParams.a("config. option", configOption);
		eventParams.a("compound config.", configOption + " auto copy and query");

		AnalyticsTracker.track(AnalyticsTracker.eventChangeConfiguration, eventParams, false, null);

	}
}
