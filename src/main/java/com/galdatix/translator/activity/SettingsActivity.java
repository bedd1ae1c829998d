/*
 * Shows the settings screen by putting a new SettingsFragment into the container on every resume;
 * the home item and the back key both finish the activity. The layout is activity_settings, but
 * the container id used is container_login, so that layout has to define a view with that id.
 */
package com.galdatix.translator.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;

import com.galdatix.translator.R;
import com.galdatix.translator.login.SettingsFragment;

public class SettingsActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each resume, so every return to this screen puts in a fresh SettingsFragment and
        // its state starts over.
        showSettingsFragment();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isReturned = true;
        switch (item.getItemId())
        {
            case android.R.id.home:
                // The home item closes the screen; any other item goes to the superclass, and its
                // answer is returned.
                finish();
                break;
            default:
                isReturned = super.onOptionsItemSelected(item);
                break;
        }
        return isReturned;
    }


    private void showSettingsFragment() {
        final FragmentTransaction fragTransaction = getSupportFragmentManager().beginTransaction();
        fragTransaction.replace(R.id.container_login, new SettingsFragment());
        fragTransaction.commit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: // back button
                // Finishes only while the container is visible; the event goes on to the
                // superclass either way.
                if (this.findViewById(R.id.container_login).getVisibility() == View.VISIBLE) {
                    this.finish();
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
}
