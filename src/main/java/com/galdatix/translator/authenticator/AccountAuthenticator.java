/*
 * Connects the app to Android's AccountManager. Adding an account, and any token request that the
 * cache cannot answer, both return an intent to LoginMenuActivity that carries the authenticator
 * response, so that screen completes the request. getAuthToken accepts only the "Full access" and
 * "Read only" types and answers from the cached token when one exists. The remaining operations
 * return null, or report no features.
 */
package com.galdatix.translator.authenticator;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.galdatix.translator.activity.LoginMenuActivity;
import com.galdatix.translator.api.ApiClient;
import com.galdatix.translator.i.DebugLogger;

public class AccountAuthenticator extends AbstractAccountAuthenticator {

    private static final String logTag = AccountAuthenticator.class.getSimpleName();
    private final Context context;

    public AccountAuthenticator(Context context) {
	super(context);
	this.context = context;
    }

    @Override
    public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
	return null;
    }

    @Override
    public Bundle addAccount(AccountAuthenticatorResponse response, String accountType, String authTokenType, String[] requiredFeatures, Bundle options) {
	DebugLogger.log(getClass(),logTag + "> addAccount");

	// Returning a KEY_INTENT bundle makes AccountManager launch the login screen instead of
	// creating the account here. IS_ADDING_ACCOUNT is set only on this path, not on the
	// getAuthToken intent.
	final Intent intent = new Intent(context, LoginMenuActivity.class);
	intent.putExtra("ACCOUNT_TR_ANDROID_TYPE", accountType);
	intent.putExtra("AUTH_TYPE", authTokenType);
	intent.putExtra("IS_ADDING_ACCOUNT", true);
	intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);

	final Bundle data = new Bundle();
	data.putParcelable(AccountManager.KEY_INTENT, intent);
	return data;
    }

    @Override
    public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle options) {
	return null;
    }

    @Override
    public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account, String authTokenType, Bundle options) {
	DebugLogger.log(getClass(),logTag + "> getAuthToken");

	Bundle result = null;
	// Any other type falls through to the error bundle at the end. A null authTokenType throws
	// here, because equals is called on it.
	if (authTokenType.equals("Full access") || authTokenType.equals("Read only")) {
	    final AccountManager am = AccountManager.get(context);
	    String peekAuthToken = am.peekAuthToken(account, authTokenType);

	    DebugLogger.log(getClass(),logTag + "> peekAuthToken returned - " + (TextUtils.isEmpty(peekAuthToken) ? "empty" : "a token"));

	    // With no cached token but a stored password, a fresh native login is started. Its result
	    // is not awaited: peekAuthToken still holds the empty value, so this call still returns
	    // the login intent below.
	    if (TextUtils.isEmpty(peekAuthToken)) {
		String password = am.getPassword(account);
		if (password != null) {
		    // An exception from starting the login is printed and swallowed, so the caller still
		    // receives the login intent.
		    try {
			DebugLogger.log(getClass(),logTag + "> re-authenticating with the existing password");
			ApiClient.getInstance().loginWithNative(logTag, account.name, password, null);
		    } catch (Exception e) {
			e.printStackTrace();
		    }
		}
	    }

	    // A cached token produces a bundle with the account name, type and token, which is
	    // returned directly. An empty or null token produces the login intent, which also carries
	    // the account name.
	    if (!TextUtils.isEmpty(peekAuthToken)) {
		result = new Bundle();
		result.putString(AccountManager.KEY_ACCOUNT_NAME, account.name);
		result.putString(AccountManager.KEY_ACCOUNT_TYPE, account.type);
		result.putString(AccountManager.KEY_AUTHTOKEN, peekAuthToken);
	    } else {
		final Intent intent = new Intent(context, LoginMenuActivity.class);
		intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);
		intent.putExtra("ACCOUNT_TR_ANDROID_TYPE", account.type);
		intent.putExtra("AUTH_TYPE", authTokenType);
		intent.putExtra("ACCOUNT_NAME", account.name);

		result = new Bundle();
		result.putParcelable(AccountManager.KEY_INTENT, intent);
	    }
	} else {
	    // If the caller requested an authToken type we don't support, then
	    // return an error
	    result = new Bundle();
	    result.putString(AccountManager.KEY_ERROR_MESSAGE, "invalid authTokenType");
	}

	return result;
    }

    @Override
    public String getAuthTokenLabel(String authTokenType) {
	// Only the two supported types get fixed labels; any other type is echoed with " (Label)"
	// appended, so "Custom" becomes "Custom (Label)".
	if ("Full access".equals(authTokenType)) {
	    return "Full access to an Orvanta account";
	} else if ("Read only".equals(authTokenType)) {
	    return "Read only access to an Orvanta account";
	}

	return authTokenType + " (Label)";
    }

    @Override
    public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account, String authTokenType, Bundle options) {
	return null;
    }

    @Override
    public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account, String[] features) {
	// Answers false whatever features are asked for, so no feature check on these accounts ever
	// succeeds.
	final Bundle result = new Bundle();
	result.putBoolean(AccountManager.KEY_BOOLEAN_RESULT, false);
	return result;
    }
}
