package com.galdatix.translator.authenticator;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Service used in Android's {@link android.accounts.AccountManager} to bind the {@link AccountAuthenticator}.
 */
public class PTAuthenticatorService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		// A new authenticator is built on each bind. AccountManager talks to it through the
		// returned binder.
		return new AccountAuthenticator(this).getIBinder();
	}

}
