/*
 * Hosts the login menu as an account authenticator screen. On create it registers four local
 * broadcast receivers for the email and Facebook login outcomes, sets up Facebook login through a
 * callback manager and a profile tracker, and shows LoginMenuFragment with the launching intent's
 * extras as its arguments. A login ends in the public finishLogin, which is reached from a
 * matching activity result, from finishLoginFromCookie or from other callers; it stores the
 * account with AccountManager, hands the extras back as the result and closes the screen.
 * finishLoginFromCookie reads the name and password given earlier through the setters. onDestroy
 * unregisters the receivers and stops the profile tracker.
 */
package com.galdatix.translator.activity;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.ActionBar;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;

import com.facebook.CallbackManager;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.galdatix.translator.R;
import com.galdatix.translator.authenticator.AuthenticatorActivity;
import com.galdatix.translator.global.TRApplication;
import com.galdatix.translator.i.DebugLogger;
import com.galdatix.translator.login.LoginMenuFragment;
import com.galdatix.translator.session.SessionManager;

public class LoginMenuActivity extends AuthenticatorActivity {

    /**
     * Simple class name, put in front of each debug log line that finishLogin writes.
     */
    final String tag = getClass().getSimpleName();

    /**
     * Set in onCreate and used by finishLogin as the type under which the token is saved; because
     * it is static, every instance of this activity shares it.
     */
    private static String authTokenType;
    /**
     * Only results with this request code and RESULT_OK are finished here; all other results go on
     * to the superclass and the Facebook callback manager.
     */
    private final int loginRequestCode = 1;

    /**
     * Kept in fields so that unregisterLoginReceivers removes the same instances that
     * registerLoginReceivers added.
     */
    private BroadcastReceiver emailLoginReceiver;
    private BroadcastReceiver emailLoginFailedReceiver;
    private BroadcastReceiver facebookLoginReceiver;
    private BroadcastReceiver facebookLoginFailedReceiver;

    private CallbackManager callbackManager;
    private ProfileTracker profileTracker;

    /**
     * Both stay null until the setters are called; finishLoginFromCookie finishes nothing while
     * the name is null.
     */
    private String authAccount;
    private String userPass;

    public void setAuthAccount(String authAccount) {
        this.authAccount = authAccount;
    }

    public void setUserPass(String userPass) {
        this.userPass = userPass;
    }

    /**
     * Each receiver is given this activity; the actions are registered with LocalBroadcastManager,
     * so only broadcasts sent inside this app's process reach them.
     */
    private void registerLoginReceivers() {
        emailLoginReceiver = new LoginRefreshReceiver(this);
        emailLoginFailedReceiver = new LoginNoOpReceiver(this);
        facebookLoginReceiver = new LoginRetryReceiver(this);
        facebookLoginFailedReceiver = new LoginIgnoreReceiver(this);

        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this);
        localBroadcastManager.registerReceiver(emailLoginReceiver, new IntentFilter("did.logged.in.with.email"));
        localBroadcastManager.registerReceiver(emailLoginFailedReceiver, new IntentFilter("failed.to.log.in.with.email"));
        localBroadcastManager.registerReceiver(facebookLoginReceiver, new IntentFilter("did.logged.in.with.facebook"));
        localBroadcastManager.registerReceiver(facebookLoginFailedReceiver, new IntentFilter("failed.to.log.in.with.facebook"));
    }

    /**
     * Must run only after registerLoginReceivers, because the fields it passes are filled in
     * there.
     */
    private void unregisterLoginReceivers() {
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this);
        localBroadcastManager.unregisterReceiver(emailLoginReceiver);
        localBroadcastManager.unregisterReceiver(emailLoginFailedReceiver);
        localBroadcastManager.unregisterReceiver(facebookLoginReceiver);
        localBroadcastManager.unregisterReceiver(facebookLoginFailedReceiver);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // Done before the fragment transaction, so the receivers are already in place by the time
        // the menu can act.
        registerLoginReceivers();

        final ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        // default the account type
        if (!getIntent().hasExtra("ACCOUNT_TR_ANDROID_TYPE")) {
            // Fills in the type only when the caller gave none; finishLoginFromCookie later reads
            // it back from this same intent as the account type.
            getIntent().putExtra("ACCOUNT_TR_ANDROID_TYPE", "com.galdatix.translator");
        }

        // Reassigned on every create; finishLogin saves the new account's token under this type.
        authTokenType = "Full access";

        // Must run in onCreate, since onActivityResult and onDestroy call into callbackManager and
        // profileTracker.
        initFacebookLogin();

        final FragmentTransaction fragTransaction = getSupportFragmentManager().beginTransaction();
        final LoginMenuFragment loginMenuFragment = new LoginMenuFragment();
        // The account type extra is either already present or put in above, so the extras are
        // never null here and the fragment always gets arguments.
        final Bundle extra = getIntent().getExtras();
        if (extra != null) {
            loginMenuFragment.setArguments(extra);
        }
        // replace removes whatever fragment the container already holds before it adds the menu.
        fragTransaction.replace(R.id.container_login, loginMenuFragment);
        fragTransaction.commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the receivers and the profile tracker from reaching this activity once it is
        // destroyed.
        unregisterLoginReceivers();
        profileTracker.stopTracking();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: // back button
                // The screen is finished only while the login container is visible; the key event
                // still goes to the superclass either way.
                if (this.findViewById(R.id.container_login).getVisibility() == View.VISIBLE) {
                    this.finish();
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode,
                                    final Intent data) {
        // successfully retrieved credentials from the last opened activity/fragment
        if (requestCode == loginRequestCode && resultCode == RESULT_OK) {
            // A login screen started with loginRequestCode that returned RESULT_OK carries the
            // credentials in data, and finishLogin reads them from there.
            finishLogin(data);
        } else {
            // Other results, a cancelled login included, go to the superclass and then to the
            // Facebook callback manager, which needs them to complete a Facebook login.
            super.onActivityResult(requestCode, resultCode, data);
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Builds a result from the stored Set-Cookie value and the name and password given through the
     * setters. If no cookie is stored, the token is empty, nothing is finished and the screen
     * stays open; so it does when no name was given, as after a login made elsewhere.
     */
    final void finishLoginFromCookie() {
        final String accountType = getIntent().getStringExtra("ACCOUNT_TR_ANDROID_TYPE");
        final Bundle bundle = new Bundle();
        final String token = TRApplication.prefs.getString("Set-Cookie", "");
        bundle.putString(AccountManager.KEY_AUTHTOKEN, token);
        bundle.putString(AccountManager.KEY_ACCOUNT_TYPE, accountType);
        bundle.putString(AccountManager.KEY_ACCOUNT_NAME, authAccount);
        bundle.putString("USER_PASS", userPass);
        final Intent intent = new Intent();
        intent.putExtras(bundle);
        // Example: when a cookie is stored and setAuthAccount was given a name, finishLogin runs
        // even if setUserPass was never called, and the null password is passed on unchanged.
        if (!token.equals("") && authAccount != null) {
            finishLogin(intent);
        }
    }

    /*
     * handler for the finish of the login activity/registration activity
     * 
     * @param intent
     */
    public void finishLogin(final Intent intent) {
        DebugLogger.log(getClass(), tag + "> finishLogin authenticating");
        final String accountName = intent.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
        final String accountPassword = intent.getStringExtra("USER_PASS");
        final String accountType = intent.getStringExtra(AccountManager.KEY_ACCOUNT_TYPE);
        // Account equality compares both name and type, so the check below matches the stored
        // account only when both of them agree.
        final Account account = new Account(accountName, accountType);
        // If no stored account is found and this returns null, equals is false and the account is
        // added.
        final Account existingTrAcount = SessionManager.getAccountByType("com.galdatix.translator");
        final AccountManager accountManager = AccountManager.get(TRApplication.appContext);

        // When this account is the stored one and no adding-account flag is set, only the password
        // is updated and the token in the intent is not stored. Otherwise, as for another user,
        // the account is created and the token saved under authTokenType.
        if (!getIntent().getBooleanExtra("IS_ADDING_ACCOUNT", false) && account.equals(existingTrAcount)) {
            DebugLogger.log(getClass(), tag + "> finishLogin > setPassword");
            accountManager.setPassword(account, accountPassword);
        } else {
            DebugLogger.log(getClass(), tag + "> finishLogin > addAccountExplicitly");
            final String authtoken = intent.getStringExtra(AccountManager.KEY_AUTHTOKEN);
            // Creating the account on the device and setting the auth token we
            // got
            accountManager.addAccountExplicitly(account, accountPassword, null);
            // Example: a first login with name n and type t creates Account(n, t) and saves its
            // token under "Full access".
            accountManager.setAuthToken(account, authTokenType, authtoken);
        }

        // The result is set before finish() because a result set after finishing is not delivered;
        // the caller gets the same extras both ways.
        this.setAccountAuthenticatorResult(intent.getExtras());
        setResult(RESULT_OK, intent);
        finish();
    }


    private void initFacebookLogin() {
        callbackManager = CallbackManager.Factory.create();
        LoginManager loginManager = LoginManager.getInstance();
        // The Facebook SDK tries the native single sign-on first and falls back to its web dialog;
        // its callbacks arrive through callbackManager, which onActivityResult feeds.
        loginManager.setLoginBehavior(LoginBehavior.SSO_WITH_FALLBACK);
        loginManager.registerCallback(callbackManager, new FacebookLoginCallback(this));

        // Kept in a field so that onDestroy can stop tracking.
        profileTracker = new FacebookProfileTracker(this);
    }
}
