/*
 * Calls MainFragment.updateView when a broadcast it is registered for arrives, ignoring what the
 * intent contains.
 */
package com.galdatix.translator.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class RefreshReceiver extends BroadcastReceiver {

	final MainFragment owner;

	RefreshReceiver(MainFragment owner_) {

		owner = owner_;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		owner.updateView();
	}
}
