/*
 * Finishes the activity that hosts the given MainFragment when a broadcast it is registered for
 * arrives, whatever the intent contains.
 */
package com.galdatix.translator.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class FinishActivityReceiver extends BroadcastReceiver {

	final MainFragment owner;

	FinishActivityReceiver(MainFragment owner_) {

		owner = owner_;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		owner.getActivity().finish();
	}
}
