/*
 * Shows a product detail screen with a custom back action bar and two buttons whose labels and
 * actions depend on whether an account of this app's type exists. onResume reads that login state
 * again and updates the buttons. A click then records an analytics event and either launches
 * another package, hands off to IntentLauncher, or opens the login menu in register or login mode.
 * A local did.refresh.noteplan broadcast closes the screen through ProductDetailFinishReceiver.
 */
package com.galdatix.translator.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.a.a.ap;
import com.galdatix.translator.R;
import com.galdatix.translator.h.AnalyticsTracker;
import com.galdatix.translator.session.SessionManager;
import com.galdatix.translator.i.IntentLauncher;

public class ProductDetailActivity extends Activity implements View.OnClickListener {

    /**
     * Kept so that onDestroy unregisters the same receiver that onCreate added.
     */
    private BroadcastReceiver refreshReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail);

        setupActionBar();
        registerRefreshReceiver();

        // The buttons are looked up in onCreate, before onResume changes them through
        // updateButtonState.
        deepGreenButton = (Button) findViewById(R.id.button_deep_green);
        deepGreenButton.setOnClickListener(this);
        lightGreenButton = (Button) findViewById(R.id.button_light_green);
        lightGreenButton.setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterRefreshReceiver();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logged in means SessionManager finds an account of this app's type; checking on every
        // resume means a login made on another screen shows up when the user returns.
        if(SessionManager.getAccountByType("com.galdatix.translator") != null) {
            loggedIn = true;
        } else {
            loggedIn = false;
        }
        updateButtonState();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: // back button
                {
                    // Back always finishes this screen, with no visibility check, and the event
                    // still goes on to the superclass.
                    this.finish();
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isReturned = true;
        switch (item.getItemId())
        {
            // The home (up) item closes the screen; any other item goes to the superclass, and its
            // answer is returned.
            case android.R.id.home:
                finish();
                break;
            default:
                isReturned = super.onOptionsItemSelected(item);
                break;
        }
        return isReturned;
    }

    private void setupActionBar() {
        final ActionBar actionBar = getActionBar();
        // The bar is set up only once: if it already has a custom view, it is left alone.
        if (actionBar != null && actionBar.getCustomView() == null) {
            final LayoutInflater inflater = LayoutInflater.from(this);
            // Inflated with no parent, because setCustomView attaches it to the action bar.
            View customClickView = inflater.inflate(R.layout.actionbar_icon_back, null);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setCustomView(customClickView);
            // The back button inside the custom view gets a ProductCloseListener bound to this
            // activity.
            customClickView.findViewById(R.id.button_go_back).setOnClickListener(new ProductCloseListener(this));
        }
    }

    private void registerRefreshReceiver() {
        refreshReceiver = new ProductDetailFinishReceiver(this);
        // Registered locally, so only broadcasts sent inside this app's process reach it.
        LocalBroadcastManager.getInstance(this).registerReceiver(refreshReceiver, new IntentFilter("did.refresh.noteplan"));
    }

    private void unregisterRefreshReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshReceiver);
    }

    /*
    --------------------------------------------------------------------------------------
                                       OnClickListener
    --------------------------------------------------------------------------------------
     */
    private Button deepGreenButton;
    /**
     * Both buttons are assigned in onCreate and must be set before updateButtonState or onClick
     * runs.
     */
    private Button lightGreenButton;
    /**
     * Package-private and written in onResume; updateButtonState and onClick both read it to
     * choose their branch.
     */
    boolean loggedIn = false;
    /**
     * When logged in, the light button is hidden and the deep button's label depends on whether
     * the other package can be launched; when logged out, the deep button offers registration and
     * the light button is shown.
     */
    private void updateButtonState() {
        if(loggedIn){
            lightGreenButton.setVisibility(View.GONE);
            // getLaunchIntentForPackage returns null when that package is not installed or has no
            // launcher activity, and that null selects the download label.
            Intent intent = getPackageManager().getLaunchIntentForPackage("com.galdatix.galdatix");
            if (intent != null) {
                deepGreenButton.setText(R.string.open_pt_app);
            } else {
                deepGreenButton.setText(R.string.go_to_download_pt_app);
            }
        } else {
            deepGreenButton.setText(R.string.i_wanna_register);
            lightGreenButton.setVisibility(View.VISIBLE);
        }
    }
    @Override
    public void onClick(final View view) {
        // Reassigned in each branch, which builds its own set of entries for
        // AnalyticsTracker.track.
        ap params;
        switch (view.getId()) {
            case R.id.button_deep_green:{
                if(loggedIn){
                    // Checked again at click time rather than taken from updateButtonState, so a
                    // package installed or removed since the last resume still gets the right
                    // action even if the label is out of date.
                    Intent intent = getPackageManager().getLaunchIntentForPackage("com.galdatix.galdatix");
                    if (intent != null) {
                        params = new ap();
                        params.a("from", "android floating bubble product-service intro page");
                        AnalyticsTracker.track(AnalyticsTracker.eventGoToNotebook, params, false, null);
                        startActivity(intent);
                    } else {
                        params = new ap();
                        params.a("hook purpose", "download note-vocab app");
                        params.a("hook destination", "https://play.google.com/store/apps/details?id=com.galdatix.galdatix");
                        params.a("hook must be responded", "false");
                        params.a("hook options", AnalyticsTracker.screenNotAvailable);
                        params.a("user response to hook", "click");
                        params.a("hook campaign", AnalyticsTracker.screenNotAvailable);
                        params.a("hook location", "product-service intro");
                        params.a("hook location description", "Logged in, at the bottom of product-service view");
                        // The title and text entries record the label that updateButtonState last
                        // set on the button.
                        params.a("hook location title", deepGreenButton.getText().toString());
                        params.a("hook element type", "Button");
                        params.a("hook element color", "deep green");
                        params.a("hook element text", deepGreenButton.getText().toString());

                        AnalyticsTracker.track(AnalyticsTracker.eventClickHook, params, false, null);
                        IntentLauncher.openGaldaTixStore(this);
                    }
                }else {
                    // When logged out, the deep button is the register button, so the event names
                    // registration and the login menu opens with "register".
                    params = new ap();
                    params.a("hook purpose", "register");
                    params.a("hook destination", "register view");
                    params.a("hook must be responded", "false");
                    params.a("hook options", AnalyticsTracker.screenNotAvailable);
                    params.a("user response to hook", "click");
                    params.a("hook campaign", AnalyticsTracker.screenNotAvailable);
                    params.a("hook location", "product-service intro");
                    params.a("hook location description", "Not logged in, at the bottom of product-service view");
                    params.a("hook location title", deepGreenButton.getText().toString());
                    params.a("hook element type", "Button");
                    params.a("hook element color", "deep green");
                    params.a("hook element text", deepGreenButton.getText().toString());

                    AnalyticsTracker.track(AnalyticsTracker.eventClickHook, params, false, null);
                    IntentLauncher.openLoginMenu(this, "register");
                }

                break;
            }
            // updateButtonState hides this button while logged in, so this case does no login
            // check of its own.
            case R.id.button_light_green:{
                params = new ap();
                params.a("hook purpose", "login");
                params.a("hook destination", "login view");
                params.a("hook must be responded", "false");
                params.a("hook options", AnalyticsTracker.screenNotAvailable);
                params.a("user response to hook", "click");
                params.a("hook campaign", AnalyticsTracker.screenNotAvailable);
                params.a("hook location", "product-service intro");
                params.a("hook location description", "Not logged in, at the bottom of product-service view");
                params.a("hook location title", lightGreenButton.getText().toString());
                params.a("hook element type", "Button");
                params.a("hook element color", "light green");
                params.a("hook element text", lightGreenButton.getText().toString());

                AnalyticsTracker.track(AnalyticsTracker.eventClickHook, params, false, null);
                // The same call as in the register branch, but with "login" as the mode.
                IntentLauncher.openLoginMenu(this, "login");
                break;
            }
            default: {
                break;
            }
        }
    }
}
