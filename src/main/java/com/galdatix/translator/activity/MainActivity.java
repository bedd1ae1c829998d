/*
 * Shows the home screen with the action bar hidden. Each time it resumes it replaces the
 * container's fragment: MainFragment when the app may draw overlays or runs below Android 6.0, and
 * PermissionFragment otherwise. The back key finishes the activity while the container is visible.
 */
package com.galdatix.translator.activity;

import android.app.ActionBar;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;

import com.galdatix.translator.R;
import com.galdatix.translator.global.TRApplication;
import com.galdatix.translator.login.MainFragment;
import com.galdatix.translator.login.PermissionFragment;

public class MainActivity extends FragmentActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        final ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume rather than once, so coming back from the overlay settings screen
        // checks the permission again and swaps the fragment to match.
        showHomeFragment();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void showHomeFragment() {
        final FragmentTransaction fragTransaction = getSupportFragmentManager().beginTransaction();
        // Overlay permission is a runtime setting only from API 23, so older devices always get
        // MainFragment; example: on API 26 without the permission, canDrawOverlays is false and
        // PermissionFragment is shown.
        fragTransaction.replace(R.id.container_main, Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ?
                Settings.canDrawOverlays(TRApplication.appContext) ? new MainFragment() : new PermissionFragment() : new MainFragment());
        fragTransaction.commit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: // back button
                if (this.findViewById(R.id.container_main).getVisibility() == View.VISIBLE) {
                    this.finish();
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
}
