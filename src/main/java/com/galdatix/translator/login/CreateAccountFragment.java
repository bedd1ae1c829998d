/*
 * Runs the email sign-up screen. It validates the three text fields, locks the form, shows a
 * spinner and sends a registration request through ApiClient, whose result goes to a
 * LoginResponseListener built with this fragment. The Facebook button instead starts login through
 * LoginMenuFragment, and the result comes back as local broadcasts: success goes to CancelReceiver
 * and failure to EnableInputsReceiver. The receivers live from onCreate to onDestroy, and
 * onDestroy also cancels requests tagged with logTag.
 */
package com.galdatix.translator.login;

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
import com.galdatix.translator.api.ApiClient;
import com.galdatix.translator.api.JsonResultCallback;
import com.galdatix.translator.i.EmailValidator;
import com.galdatix.translator.i.IntentLauncher;

public class CreateAccountFragment extends Fragment
		implements TextWatcher, View.OnClickListener, TextView.OnEditorActionListener {


	/**
	 * Tags every registration request, so onDestroy can cancel them all with this same value.
	 */
	static final String logTag = CreateAccountFragment.class.getSimpleName();
	/**
	 * Set in onAttach and used for toasts, the broadcast manager and IntentLauncher. It is null
	 * until the fragment is attached.
	 */
	private Context context;

	private EditText emailField;
	private EditText passwordField;
	private EditText confirmPasswordField;
	private Button createAccountButton;
	private Button facebookButton;
	private ProgressBar createAccountProgress;
	private ProgressBar facebookProgress;
	private TextView privacyPolicyView;

	private BroadcastReceiver facebookLoginReceiver;
	private BroadcastReceiver facebookFailReceiver;


	/**
	 * Hold the last submitted credentials. They are set only after validation passes, just before
	 * the request is sent.
	 */
	String email;
	String password;

	/**
	 * Built once for each fragment instance, holding a reference to this fragment, and passed to
	 * every register call.
	 */
	JsonResultCallback registerCallback = new LoginResponseListener(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Relies on context set in onAttach, which Android calls before onCreate. Registering here
		// means broadcasts still arrive while the fragment has no view.
		registerFacebookReceivers();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_create_account, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		emailField = (EditText) view.findViewById(R.id.edittext_email);
		passwordField = (EditText) view.findViewById(R.id.edittext_password);
		confirmPasswordField = (EditText) view.findViewById(R.id.edittext_confirm_password);
		createAccountButton = (Button) view.findViewById(R.id.button_create_account);
		facebookButton = (Button) view.findViewById(R.id.button_create_account_by_fb);
		createAccountProgress = (ProgressBar) view.findViewById(R.id.progressbar_create_account);
		facebookProgress = (ProgressBar) view.findViewById(R.id.progressbar_fb);
		privacyPolicyView = (TextView) view.findViewById(R.id.textView_privacy_policy);

		emailField.setOnEditorActionListener(this);
		emailField.addTextChangedListener(this);
		// The form starts with an empty email field that has the focus.
		emailField.setText("");
		emailField.requestFocus();

		passwordField.setOnEditorActionListener(this);
		passwordField.addTextChangedListener(this);
		confirmPasswordField.setOnEditorActionListener(this);
		confirmPasswordField.addTextChangedListener(this);

		createAccountButton.setOnClickListener(this);
		facebookButton.setOnClickListener(this);

		// Both spinners start hidden and are shown only while an attempt is running.
		createAccountProgress.setVisibility(View.GONE);
		facebookProgress.setVisibility(View.GONE);

		privacyPolicyView.setOnClickListener(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		unregisterFacebookReceivers();

		// Pairs with the tag passed to register in createAccount, so no request from this screen
		// is left in the queue.
		ApiClient.getInstance().getRequestQueue().cancelAll(logTag);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		context = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			case R.id.button_create_account:
				attemptCreateAccount();
				break;

			case R.id.button_create_account_by_fb:
				startFacebookLogin();
				break;

			case R.id.textView_privacy_policy:
				IntentLauncher.openTerms(context);
				break;

			default:
				break;
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean handled = false;

		switch (v.getId()) {

			case R.id.edittext_password:
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					attemptCreateAccount();
					handled = true;
				}
				break;
		}

		return handled;
	}

	/**
	 * The checks run in order and stop at the first failure, which is shown as a short toast in
	 * the centre: the email format, then a non-empty password, then a matching confirmation.
	 * Example: a valid email with password "abc" and confirmation "abd" passes the first two
	 * checks and shows the different-password message.
	 */
	private void attemptCreateAccount() {

		String email = emailField.getText().toString();
		String password = passwordField.getText().toString();
		String confirmPassword = confirmPasswordField.getText().toString();

		if (!EmailValidator.isValid(email)) {

			Toast toast = Toast.makeText(context, getString(R.string.email_format_incorrect), Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();

		} else if (password.equals("")) {

			Toast toast = Toast.makeText(context, getString(R.string.please_enter_password), Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();

		} else if (!password.equals(confirmPassword)) {

			Toast toast = Toast.makeText(context, getString(R.string.different_password), Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();

		} else {
			// Input is valid, proceed to register the account.

			this.email = email;
			this.password = password;

			createAccount(this.email, this.password);
		}
	}

	/**
	 * Locks the form before sending so the request cannot be submitted twice. The form stays
	 * locked until something calls enableInputs.
	 */
	private void createAccount(String email, String password) {

		disableInputs();

		createAccountProgress.setVisibility(View.VISIBLE);
		ApiClient.getInstance().register(email, password, registerCallback, logTag);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

		if (s.hashCode() == emailField.getText().hashCode()) {
			// Email

		} else if (s.hashCode() == passwordField.getText().hashCode()) {
			// Password

		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	private void registerFacebookReceivers() {

		LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(context);

		facebookLoginReceiver = new CancelReceiver(this);

		facebookFailReceiver = new EnableInputsReceiver(this);

		// The facebook login callback will broadcast messages.
		broadcastManager.registerReceiver(facebookLoginReceiver, new IntentFilter("did.logged.in.with.facebook"));
		broadcastManager.registerReceiver(facebookFailReceiver, new IntentFilter("failed.to.log.in.with.facebook"));
	}

	private void unregisterFacebookReceivers() {

		// Must be given the same receiver objects that were registered in onCreate; unregistering
		// them is what stops them firing after the fragment is destroyed.
		LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(context);

		broadcastManager.unregisterReceiver(facebookLoginReceiver);
		broadcastManager.unregisterReceiver(facebookFailReceiver);
	}

	private void disableInputs() {

		emailField.setEnabled(false);
		passwordField.setEnabled(false);
		confirmPasswordField.setEnabled(false);
		createAccountButton.setEnabled(false);
		facebookButton.setEnabled(false);
		privacyPolicyView.setEnabled(false);
	}

	/**
	 * Package-visible so helper classes in this package can restore the form after an attempt. It
	 * hides both spinners, whichever one was shown.
	 */
	final void enableInputs() {

		createAccountProgress.setVisibility(View.GONE);
		facebookProgress.setVisibility(View.GONE);

		emailField.setEnabled(true);
		passwordField.setEnabled(true);
		confirmPasswordField.setEnabled(true);
		createAccountButton.setEnabled(true);
		facebookButton.setEnabled(true);
		privacyPolicyView.setEnabled(true);
	}

	private void startFacebookLogin() {

		beginFacebookLogin();
	}

	/**
	 * The LoginMenuFragment singleton runs the Facebook flow. Success or failure comes back only
	 * through the broadcasts registered in onCreate.
	 */
	private void beginFacebookLogin() {

		disableInputs();

		facebookProgress.setVisibility(View.VISIBLE);

		LoginMenuFragment.getInstance().loginWithFacebook();
	}

}
