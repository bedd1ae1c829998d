/*
 * Handles taps on MainFragment's know-more text and chooses the destination by login state from
 * SessionManager.getUser. A logged-in user goes to ProductDetailActivity, anyone else to
 * LoginMenuActivity. Each branch first logs its own AnalyticsTracker event, either a product-intro
 * event or a hook-click event, with fixed description strings and the text currently shown in
 * knowMoreText.
 */
package com.galdatix.translator.login;

import android.content.Intent;
import android.view.View;

import com.a.a.ap;
import com.galdatix.translator.activity.LoginMenuActivity;
import com.galdatix.translator.activity.ProductDetailActivity;
import com.galdatix.translator.h.AnalyticsTracker;
import com.galdatix.translator.session.SessionManager;

class MainViewClickListener implements View.OnClickListener {

	final MainFragment mainFragment;

	MainViewClickListener(MainFragment mainFragment_) {

		mainFragment = mainFragment_;
	}

	@Override
	public void onClick(View view) {

		if (SessionManager.getUser() != null) {

			ap eventParams = new ap();
			eventParams.a("icon description", "at main view, logged in, not highlighted");
			eventParams.a("icon location description", "bottom of the main view, wide textview");
			eventParams.a("icon element type", "TextView");
			eventParams.a("icon element color", "white");
			eventParams.a("icon element text", mainFragment.knowMoreText.getText().toString());

			AnalyticsTracker.track(AnalyticsTracker.eventGoToProductIntro, eventParams, false, null);

			Intent intent = new Intent(mainFragment.context, ProductDetailActivity.class);
			mainFragment.startActivity(intent);

		} else {

			// The options and campaign entries are filled with
			// AnalyticsTracker.screenNotAvailable, and the view's text is used for both the
			// location title and the element text.
			ap eventParams = new ap();
			eventParams.a("hook purpose", "login");
			eventParams.a("hook destination", "login");
			eventParams.a("hook must be responded", "false");
			eventParams.a("hook options", AnalyticsTracker.screenNotAvailable);
			eventParams.a("user response to hook", "click");
			eventParams.a("hook campaign", AnalyticsTracker.screenNotAvailable);
			eventParams.a("hook location", "main view");
			eventParams.a("hook location description", "Not logged in, at the bottom of main view, long button");
			eventParams.a("hook location title", mainFragment.knowMoreText.getText().toString());
			eventParams.a("hook element type", "TextView");
			eventParams.a("hook element color", "white");
			eventParams.a("hook element text", mainFragment.knowMoreText.getText().toString());

			AnalyticsTracker.track(AnalyticsTracker.eventClickHook, eventParams, false, null);

			Intent intent = new Intent(mainFragment.context, LoginMenuActivity.class);
			mainFragment.startActivity(intent);
		}
	}
}
