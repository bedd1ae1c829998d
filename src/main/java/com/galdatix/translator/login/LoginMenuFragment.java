/*
 * Login menu container: a ViewPager with sliding tabs holding the email login and create-account
 * pages, opening on the tab named by the "action" argument. A static instance lets the email page
 * start Facebook login through loginWithFacebook. Receivers registered in onAttach and removed in
 * onDestroy handle the four login outcome broadcasts, toasting the result and finishing the
 * activity on success. tabItems is filled in onCreate and read by the pager adapter and the tab
 * colorizer.
 */
package com.galdatix.translator.login;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.login.LoginManager;
import com.galdatix.translator.R;
import com.galdatix.translator.api.ApiClient;
import com.galdatix.translator.broadcast.LocalBroadcaster;
import com.galdatix.translator.session.SessionManager;
import com.galdatix.translator.view.SlidingTabLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LoginMenuFragment extends Fragment {
    private static final String TAG = LoginMenuFragment.class.getSimpleName();

    /**
     * Package-visible because the outcome receivers read it for their toasts.
     */
    Context context;

    private ViewPager pager;
    private SlidingTabLayout tabs;

    private BroadcastReceiver facebookLoginReceiver;
    private BroadcastReceiver facebookFailReceiver;
    private BroadcastReceiver emailLoginReceiver;
    private BroadcastReceiver emailFailReceiver;

    /**
     * Set in onCreate and cleared in onDestroy. EmailLoginFragment reaches Facebook login through
     * it.
     */
    private static LoginMenuFragment instance;


    /**
     * Kept when there are no arguments or the action text is unrecognised.
     */
    private LoginMenuTab startTab = LoginMenuTab.Login;

    /**
     * LoginMenuTabItem objects in page order; each index is both the pager position and the
     * matching LoginMenuTab ordinal.
     */
    List tabItems = new ArrayList();


    /**
     * Returns null before the first onCreate and after the current fragment's onDestroy.
     */
    public static synchronized LoginMenuFragment getInstance() {
        return instance;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;

        // Needs context, so it follows the assignment above; the receivers stay registered until
        // onDestroy.
        registerReceivers();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        instance = this;

        // getString inside buildTabs needs the fragment attached, which holds because onAttach
        // runs before onCreate.
        buildTabs();

        Bundle args = getArguments();
        if (args != null) {
            String tabName = args.getString("action");
            // "register" opens the Register tab, while "login", an empty or missing value, or any
            // other text leaves Login.
            if (!TextUtils.isEmpty(tabName)) {
                if (tabName.equals("login")) {
                    startTab = LoginMenuTab.Login;
                } else if (tabName.equals("register")) {
                    startTab = LoginMenuTab.Register;
                }
            } else {
                startTab = LoginMenuTab.Login;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_login_menu, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        pager = (ViewPager) view.findViewById(R.id.viewpager);
        pager.setAdapter(new LoginMenuPagerAdapter(this, getChildFragmentManager()));

        tabs = (SlidingTabLayout) view.findViewById(R.id.sliding_tabs);
        tabs.setViewPager(pager);

        // Customize the tabs
        tabs.setCustomTabColorizer(new LoginTabColorizer(this));

        // The pager starts at position 0, the Login tab, so only Register needs an explicit move.
        if (startTab == LoginMenuTab.Register) {
            // Passing false skips the page-scroll animation.
            pager.setCurrentItem(LoginMenuTab.Register.ordinal(), false);
        }
    }


    @Override
    public void onResume() {
        super.onResume();

        // Sent on every resume, not only the first display.
        LocalBroadcaster.send("did.show.login.menu.fragment");
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        ApiClient.getInstance().getRequestQueue().cancelAll(TAG);
        LocalBroadcaster.send("did.destroy.login.menu.fragment");
        unregisterReceivers();
        // A newer fragment may already have taken the instance.
        if (instance == this) {
            instance = null;
        }
    }

    /**
     * Local broadcast receivers
     */

    private void registerReceivers() {
        // Same action names as EmailLoginFragment's receivers; here success toasts and finishes
        // the activity, and failure only toasts.
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
        facebookLoginReceiver = new FacebookLoginSuccessReceiver(this);
        facebookFailReceiver = new FacebookLoginFailureReceiver(this);
        emailLoginReceiver = new EmailLoginSuccessReceiver(this);
        emailFailReceiver = new EmailLoginFailureReceiver(this);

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
     * Login with Facebook
     */
    public void loginWithFacebook() {
        // With no network this returns without starting a login or setting the progress flag.
        if (ApiClient.isNetworkAvailable()) {
            SessionManager.setLoginInProgress(true);
            LoginManager.getInstance().logInWithReadPermissions(getActivity(), Arrays.asList("email"));
        }
    }


    /**
     * Tab indicators
     */

    private void buildTabs() {

        // Login is added first so its index equals LoginMenuTab.Login.ordinal(); both tabs use the
        // same two colour values.
        tabItems.add(
                new LoginMenuTabItem(
                        getString(R.string.settings_login),
                        LoginMenuTab.Login.ordinal(),
                        -11417154,
                        -13882324));
        // Register goes at index 1, which LoginMenuTabItem.createFragment maps to
        // CreateAccountFragment.
        tabItems.add(
                new LoginMenuTabItem(
                        getString(R.string.create_new_account),
                        LoginMenuTab.Register.ordinal(),
                        -11417154,
                        -13882324));
    }

}
