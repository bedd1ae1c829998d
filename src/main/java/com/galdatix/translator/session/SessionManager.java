/*
 * Manages the signed-in session through a lazily created singleton. Its constructor registers four
 * local broadcast receivers for Facebook and email login outcomes; a success triggers retryLogin
 * and a failure is ignored. Static helpers read the first stored User and NotePlan rows, find the
 * app's account in AccountManager, and tear everything down on logout. autoLogin is called from
 * TRApplication.onCreate and picks Facebook or native login from the stored preferences.
 */
package com.galdatix.translator.session;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.support.v4.content.LocalBroadcastManager;
import android.view.ContextThemeWrapper;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.galdatix.translator.R;
import com.galdatix.translator.h.AnalyticsTracker;
import com.galdatix.translator.api.ApiClient;
import com.galdatix.translator.auth.LoginType;
import com.galdatix.translator.database.DatabaseManager;
import com.galdatix.translator.database.model.NotePlan;
import com.galdatix.translator.database.model.User;
import com.galdatix.translator.global.PrefsHelper;
import com.galdatix.translator.global.TRApplication;
import com.galdatix.translator.i.DebugLogger;

import java.util.List;

import org.litepal.crud.DataSupport;

public class SessionManager
{
	private static SessionManager inst;
	private static final String TAG = SessionManager.class.getSimpleName();
	/**
	 * Static flag passed to the API on every retryLogin; only setLoginInProgress changes it.
	 */
	private static boolean loginInProgress = false;

	private BroadcastReceiver facebookLoggedInReceiver;
	private BroadcastReceiver facebookFailedReceiver;
	private BroadcastReceiver emailLoggedInReceiver;
	private BroadcastReceiver emailFailedReceiver;

	/**
	 * Registration needs TRApplication.appContext, so the instance must not be created before the
	 * application has set it.
	 */
	public SessionManager() {
		registerReceivers();
	}

	@Override
	protected void finalize() throws Throwable {
		unregisterReceivers();
		super.finalize();
	}

	/**
	 * Synchronized so that concurrent first calls still create one instance and register the
	 * receivers once.
	 */
	public static synchronized SessionManager getInstance() {
		if (inst == null) {
			inst = new SessionManager();
		}

		return inst;
	}
	
	public static boolean hasUser()
	{
		List<User> users = DataSupport.findAll(User.class);
		return (users.size() > 0);
	}
	
	/**
	 * Returns the first account of the given type, or null when the device has none.
	 */
	public static Account getAccountByType(String type)
	{
		Account account = null;
		Account[] accounts = AccountManager.get(TRApplication.appContext).getAccountsByType(type);
		
		if (accounts.length > 0) {
			account = accounts[0];
		}
		
		return account;
	}
	
	/**
	 * Only the first User row is used and any further rows are ignored; null means no user is
	 * stored.
	 */
	public static User getUser()
	{
		User user = null;
		List<User> users = DataSupport.findAll(User.class);
		
		if (users.size() > 0) {
			user = users.get(0);
		}
		
		return user;
	}

	public static NotePlan getNotePlan()
	{
		NotePlan plan = null;
		
		List<NotePlan> plans = DataSupport.findAll(NotePlan.class);
		if (plans.size() > 0) {
			plan = plans.get(0);
		}
		
		return plan;
	}
	
	public static void showCreateAccountHint(Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context, android.R.style.Theme_Holo_Light));
		
		builder.setTitle(context.getString(R.string.create_account_hint_title));
		builder.setMessage(R.string.create_account_hint_message);

		builder.setPositiveButton(R.string.create_account_hint_ok, new GmailOpenClickListener(context));
		builder.setNegativeButton(R.string.create_account_hint_later, null);

		builder.create().show();
	}

	public static void openGmail(Context context) {
		// The intent is null when Gmail is not installed, and then nothing is opened.
		Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.google.android.gm");
		
		if (intent != null) {
	        context.startActivity(intent);
		}	
	}

	public static void setLoginInProgress(boolean value) {
		loginInProgress = value;
	}

	private void registerReceivers() {
		facebookLoggedInReceiver = new FacebookLoggedInReceiver(this);
		LocalBroadcastManager.getInstance(TRApplication.appContext).registerReceiver(facebookLoggedInReceiver, new IntentFilter("did.logged.in.with.facebook"));
		
		facebookFailedReceiver = new FacebookFailedReceiver(this);
		LocalBroadcastManager.getInstance(TRApplication.appContext).registerReceiver(facebookFailedReceiver, new IntentFilter("failed.to.log.in.with.facebook"));

		emailLoggedInReceiver = new EmailLoggedInReceiver(this);
		LocalBroadcastManager.getInstance(TRApplication.appContext).registerReceiver(emailLoggedInReceiver, new IntentFilter("did.logged.in.with.email"));
		
		emailFailedReceiver = new EmailFailedReceiver(this);
		LocalBroadcastManager.getInstance(TRApplication.appContext).registerReceiver(emailFailedReceiver, new IntentFilter("failed.to.log.in.with.email"));
	}

	private void unregisterReceivers() {
		LocalBroadcastManager manager = LocalBroadcastManager.getInstance(TRApplication.appContext);

		manager.unregisterReceiver(facebookLoggedInReceiver);
		manager.unregisterReceiver(facebookFailedReceiver);
		manager.unregisterReceiver(emailLoggedInReceiver);
		manager.unregisterReceiver(emailFailedReceiver);
	}

	/**
	 * Teardown runs in this order: Facebook SDK logout, only if a token exists; removal of every
	 * app account; clearing the database through DatabaseManager and deleting the User and
	 * NotePlan rows; blanking the Facebook and cookie preferences; resetting analytics.
	 */
	public static void logout()
	{
		if (AccessToken.getCurrentAccessToken() != null) {
			LoginManager.getInstance().logOut();
		}

		AccountManager manager = AccountManager.get(TRApplication.appContext);
		Account[] accounts = manager.getAccountsByType("com.galdatix.translator");


		if (accounts.length > 0) {
			for (int c = 0; c < accounts.length; c++) {

				// removeAccountExplicitly exists from API 22. Older versions use the asynchronous
				// removeAccount with no callback, so removal may finish after logout returns.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
					manager.removeAccountExplicitly(accounts[c]);
				}
				else {
					manager.removeAccount(accounts[c], null, null);
				}

			}
		}

		DatabaseManager.getInstance().clearAll();

		DataSupport.deleteAll(User.class);
		DataSupport.deleteAll(NotePlan.class);

		PrefsHelper.clearSession();

		AnalyticsTracker.reset();
	}

	public void autoLogin()
	{
		// Without a stored app account nothing is sent. With one, a stored Facebook id and name
		// select Facebook login; otherwise native login is used.
		Account account = getAccountByType("com.galdatix.translator");
		
		if (account == null) {
			DebugLogger.log(getClass(), "No any credentials");
		}
		else {
			if (PrefsHelper.hasFacebookCredentials()) {
				ApiClient.getInstance().loginWithStoredAccount(LoginType.Facebook, TAG);
			}
			else {
				ApiClient.getInstance().loginWithStoredAccount(LoginType.Native, TAG);
			}
		}		
	}
	
	public void retryLogin()
	{
		ApiClient.getInstance().fetchUser(loginInProgress, null, TAG);
	}
}
