/*
 * On a click, copies the SudoActivity's text field into its userId and sends it through
 * ApiClient.sudoUser, tagged with the activity's tag, with the response going to the callback
 * given at construction.
 */
package com.galdatix.translator.activity;

import android.view.View;

import com.galdatix.translator.api.ApiClient;
import com.galdatix.translator.api.JsonResultCallback;

class SudoClickListener implements View.OnClickListener {

    final SudoActivity activity;
    final JsonResultCallback callback;

    SudoClickListener(SudoActivity activity, JsonResultCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        activity.userId = activity.userIdInput.getText().toString();
        ApiClient.getInstance().sudoUser(activity.userId, callback, activity.tag);
    }
}
