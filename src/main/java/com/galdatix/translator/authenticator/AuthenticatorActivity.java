/*
 * Base activity for the account flow. It takes the AccountAuthenticatorResponse from its launch
 * intent, and in finish it reports either the bundle given to setAccountAuthenticatorResult or a
 * cancel error.
 */
package com.galdatix.translator.authenticator;

import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * Activity that reports the authentication result back to the account authenticator when it finishes.
 */
public class AuthenticatorActivity extends FragmentActivity {

    private AccountAuthenticatorResponse response = null;
    private Bundle result = null;

    public final void setAccountAuthenticatorResult(Bundle value) {
	result = value;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	response = getIntent().getParcelableExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE);

	if (response != null) {
	    response.onRequestContinued();
	}
    }

    @Override
    public void finish() {
	if (response != null) {
	    if (result != null) {
		response.onResult(result);
	    } else {
		response.onError(AccountManager.ERROR_CODE_CANCELED, "canceled");
	    }

	    // Clearing the response after replying stops a second finish call from answering the same
	    // request twice.
	    response = null;
	}

	super.finish();
    }

}
