/*
 * Opens a web page through IntentLauncher when the contact entry in SettingsFragment is tapped,
 * then records an eventClickFaqContact event tagged with the fragment's simple class name. The
 * toggle listeners instead call a and use the full class name.
 */
package com.galdatix.translator.login;

import android.view.View;

import com.a.a.ap;
import com.galdatix.translator.h.AnalyticsTracker;
import com.galdatix.translator.i.IntentLauncher;

class ContactUsClickListener implements View.OnClickListener {

	final SettingsFragment settingsFragment;

	ContactUsClickListener(SettingsFragment settingsFragment_) {

		settingsFragment = settingsFragment_;
	}

	@Override
	public void onClick(View view) {

		IntentLauncher.openWebUrl(settingsFragment.activityContext);

		ap eventParams = new ap();
		eventParams.c("app screen", SettingsFragment.class.getSimpleName());

		AnalyticsTracker.track(AnalyticsTracker.eventClickFaqContact, eventParams, false, null);
	}
}
