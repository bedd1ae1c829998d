/*
 * Shows a form with a user id field and one button, with the action bar hidden. The button's
 * SudoClickListener copies the field into userId and calls ApiClient.sudoUser.
 * SudoResponseCallback finishes the activity on either a result or an error, and the back key also
 * finishes it.
 */
package com.galdatix.translator.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.EditText;

import com.galdatix.translator.R;

public class SudoActivity extends Activity {

    /**
     * SudoClickListener passes this as the request tag.
     */
    final String tag = getClass().getSimpleName();
    /**
     * Package-private so that SudoClickListener can read the field and store its text in userId.
     */
    EditText userIdInput;
    String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sudo);

        final ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        userIdInput = (EditText) findViewById(R.id.edittext_sudo_user_id);
        final SudoResponseCallback responseCallback = new SudoResponseCallback(this);
        findViewById(R.id.button_sudo).setOnClickListener(new SudoClickListener(this, responseCallback));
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
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: // back button
                this.finish();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
}
