/*
 * Email login page: shows either a saved account found through SessionManager or email and
 * password fields, checks the credentials and starts a native login through ApiClient, or hands
 * Facebook login to LoginMenuFragment. Clicks and the password field's Done action lead to
 * attemptLogin, which reads and validates the credentials and calls login; login disables the form
 * and shows a spinner. Four local broadcast receivers, registered in onCreate and removed in
 * onDestroy, call enableInputs when either kind of login succeeds or fails. Requests carry TAG, so
 * onDestroy can cancel those still queued.
 */
package com.galdatix.translator.login;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.galdatix.translator.R;
import com.galdatix.translator.activity.LoginMenuActivity;
import com.galdatix.translator.api.ApiClient;
import com.galdatix.translator.global.TRApplication;
import com.galdatix.translator.session.SessionManager;
import com.galdatix.translator.i.EmailValidator;
import com.galdatix.translator.i.IntentLauncher;

/**
 * A fragment that covers email view login portion
 */
public class EmailLoginFragment extends Fragment implements TextWatcher, View.OnClickListener, TextView.OnEditorActionListener {
    /**
     * Tag attached to ApiClient requests; onDestroy cancels every request still queued under it.
     */
    private static final String TAG = EmailLoginFragment.class.getSimpleName();
    /**
     * Set in onAttach, which runs before onCreate, so registerReceivers and the toasts can rely on
     * it.
     */
    private Context context;

    private EditText emailField;
    private EditText passwordField;
    private TextView forgotPasswordText;
    private TextView switchAccountText;
    private Button loginButton;
    private Button facebookButton;
    private TextView accountLabel;
    private ProgressBar loginProgress;
    private ProgressBar facebookProgress;

    /**
     * The four outcome receivers are kept in fields so unregisterReceivers can remove the same
     * instances it registered.
     */
    private BroadcastReceiver facebookLoginReceiver;
    private BroadcastReceiver facebookFailReceiver;
    private BroadcastReceiver emailLoginReceiver;
    private BroadcastReceiver emailFailReceiver;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered once per fragment instance rather than per view, so the receivers stay active
        // across view rebuilds until onDestroy.
        registerReceivers();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_email_login, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        accountLabel = (TextView) view.findViewById(R.id.textView_login_as);
        emailField = (EditText) view.findViewById(R.id.edittext_email);
        loginButton = (Button) view.findViewById(R.id.button_login);
        facebookButton = (Button) view.findViewById(R.id.button_login_fb);
        forgotPasswordText = (TextView) view.findViewById(R.id.textView_forget_pw);
        switchAccountText = (TextView) view.findViewById(R.id.textView_switch_account);
        passwordField = (EditText) view.findViewById(R.id.edittext_password);
        loginProgress = (ProgressBar) view.findViewById(R.id.progressbar_login);
        facebookProgress = (ProgressBar) view.findViewById(R.id.progressbar_fb);


        emailField.setOnEditorActionListener(this);
        emailField.addTextChangedListener(this);
        passwordField.setOnEditorActionListener(this);
        passwordField.addTextChangedListener(this);


        // Auto filling in the account instead of asking user to input again
        Account parrotAccount = SessionManager.getAccountByType("com.galdatix.galdatix");
        // A saved account whose name passes EmailValidator switches the page to "log in as" mode,
        // with the typed fields hidden.
        if (parrotAccount != null && EmailValidator.isValid(parrotAccount.name)) {
            emailField.setVisibility(View.GONE);
            passwordField.setVisibility(View.GONE);
            accountLabel.setVisibility(View.VISIBLE);
            forgotPasswordText.setVisibility(View.GONE);
            // Every #email# placeholder in the login_as string is replaced with the saved account
            // name.
            accountLabel.setText(getString(R.string.login_as).replace("#email#", parrotAccount.name));
            loginButton.setText(getString(R.string.settings_login_as));

        } else {
            // With no usable saved account, manual entry is shown and the switch-account link
            // hidden, which also makes attemptLogin read the typed fields.
            emailField.setVisibility(View.VISIBLE);
            passwordField.setVisibility(View.VISIBLE);
            accountLabel.setVisibility(View.GONE);
            forgotPasswordText.setVisibility(View.VISIBLE);
            switchAccountText.setVisibility(View.GONE);
            loginButton.setText(getString(R.string.settings_login));
        }


        loginButton.setOnClickListener(this);
        facebookButton.setOnClickListener(this);
        forgotPasswordText.setOnClickListener(this);
        switchAccountText.setOnClickListener(this);

        // Spinners start hidden; login and loginWithFacebook show them and enableInputs hides them
        // again.
        loginProgress.setVisibility(View.GONE);
        facebookProgress.setVisibility(View.GONE);
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        context = activity;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        unregisterReceivers();
        ApiClient.getInstance().getRequestQueue().cancelAll(TAG);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_login:
                attemptLogin();
                break;

            case R.id.button_login_fb:
                onFacebookLoginClicked();
                break;

            case R.id.textView_forget_pw:
                openForgotPassword();
                break;

            // Leaves saved-account mode with the same view state as the manual-entry branch of
            // onViewCreated, so attemptLogin then reads the typed fields.
            case R.id.textView_switch_account:
                emailField.setVisibility(View.VISIBLE);
                passwordField.setVisibility(View.VISIBLE);
                accountLabel.setVisibility(View.GONE);
                forgotPasswordText.setVisibility(View.VISIBLE);
                switchAccountText.setVisibility(View.GONE);
                loginButton.setText(getString(R.string.settings_login));
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning false lets the system apply its default handling, for example to the email
        // field's action.
        boolean handled = false;
        switch (v.getId()) {
            case R.id.edittext_password:
                // On IME-Action Done in Password field, try to login.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    attemptLogin();
                    handled = true;
                }
                break;
        }
        return handled;
    }

    private void attemptLogin() {
        String email = "";
        String password = "";

        // The switch-account link is hidden in manual-entry mode, so its visibility tells which
        // source the credentials come from.
        if (switchAccountText.getVisibility() == View.VISIBLE) {
            Account parrotAccount = SessionManager.getAccountByType("com.galdatix.galdatix");
            // If the saved account is gone or its name is invalid, email stays empty and fails the
            // format check below.
            if (parrotAccount != null && EmailValidator.isValid(parrotAccount.name)) {
                email = parrotAccount.name;
                // A null password from AccountManager is treated like an empty one by the check
                // below.
                password = AccountManager.get(TRApplication.appContext).getPassword(parrotAccount);
            }
        } else {
            email = emailField.getText().toString();
            password = passwordField.getText().toString();
        }

        // Email is checked first, so with both values bad only the email format toast appears.
        if (!EmailValidator.isValid(email)) {
            Toast toast = Toast.makeText(context, getString(R.string.email_format_incorrect), Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();

        } else if (password == null || password.equals("")) {
            Toast toast = Toast.makeText(context, getString(R.string.please_enter_password), Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else {
            login(email, password);
        }
    }

    /**
     * Start normal login.
     */
    private void login(String email, String password) {
        // Disabling first keeps the button and the password Done action from starting another
        // request; an outcome receiver re-enables the form.
        disableInputs();

        // The same flag is set by LoginMenuFragment.loginWithFacebook and cleared by
        // LoginResponseListener.
        SessionManager.setLoginInProgress(true);

        ((LoginMenuActivity) getActivity()).setAuthAccount(email);
        ((LoginMenuActivity) getActivity()).setUserPass(password);
        // The casts just above require the host activity to be a LoginMenuActivity; the request is
        // tagged with TAG so onDestroy can cancel it.
        ApiClient.getInstance().loginWithNative(TAG, email, password, null);
        loginProgress.setVisibility(View.VISIBLE);
    }

    /**
     * Starts the Facebook login process.
     */
    private void onFacebookLoginClicked() {
        loginWithFacebook();
    }

    /**
     * Shows the Facebook spinner and delegates to the current LoginMenuFragment, which starts the
     * login only when the network is available.
     */
    private void loginWithFacebook() {
        disableInputs();
        facebookProgress.setVisibility(View.VISIBLE);
        LoginMenuFragment.getInstance().loginWithFacebook();
    }


    private void openForgotPassword() {
        IntentLauncher.openPasswordReset(context);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.hashCode() == emailField.getText().hashCode()) {


        } else if (s.hashCode() == passwordField.getText().hashCode()) {


        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    /**
     * Intent listeners
     */

    private void registerReceivers() {
        // Uses context, so this must run after onAttach; LoginMenuFragment watches the same four
        // action names, so each broadcast reaches both fragments.
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
        facebookLoginReceiver = new LoggedInFacebookReceiver(this);
        facebookFailReceiver = new FailedFacebookReceiver(this);
        emailLoginReceiver = new LoggedInEmailReceiver(this);
        emailFailReceiver = new FailedEmailReceiver(this);

        // Success and failure receivers here only call enableInputs, so the form is restored
        // whatever the outcome.
        localBroadcastManager.registerReceiver(facebookLoginReceiver, new IntentFilter("did.logged.in.with.facebook"));
        localBroadcastManager.registerReceiver(facebookFailReceiver, new IntentFilter("failed.to.log.in.with.facebook"));
        localBroadcastManager.registerReceiver(emailLoginReceiver, new IntentFilter("did.logged.in.with.email"));
        localBroadcastManager.registerReceiver(emailFailReceiver, new IntentFilter("failed.to.log.in.with.email"));

    }

    private void unregisterReceivers() {
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
        localBroadcastManager.unregisterReceiver(facebookLoginReceiver);
        localBroadcastManager.unregisterReceiver(facebookFailReceiver);
        localBroadcastManager.unregisterReceiver(emailLoginReceiver);
        localBroadcastManager.unregisterReceiver(emailFailReceiver);
    }

    /**
     * forgotPasswordText is a TextView, so it is made unclickable rather than disabled.
     */
    private void disableInputs() {
        emailField.setEnabled(false);
        passwordField.setEnabled(false);
        loginButton.setEnabled(false);
        facebookButton.setEnabled(false);
        forgotPasswordText.setClickable(false);
    }

    /**
     * Package-visible so the outcome receivers can call it; it also hides both spinners, which
     * disableInputs leaves to its callers.
     */
    final void enableInputs() {
        emailField.setEnabled(true);
        passwordField.setEnabled(true);
        loginProgress.setVisibility(View.GONE);
        facebookProgress.setVisibility(View.GONE);
        facebookButton.setEnabled(true);
        loginButton.setEnabled(true);
        forgotPasswordText.setClickable(true);
    }

}
