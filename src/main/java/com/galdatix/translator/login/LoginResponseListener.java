/*
 * Handles the account creation response for CreateAccountFragment. On success it saves the new
 * user locally, refreshes and reports the registration to AnalyticsTracker, clears the
 * login-in-progress flag, then logs in at once with the host's email and password. On error it
 * re-enables the host's inputs and shows the message as a centred toast.
 */
package com.galdatix.translator.login;

import android.view.Gravity;
import android.widget.Toast;

import com.a.a.ap;
import com.galdatix.translator.activity.LoginMenuActivity;
import com.galdatix.translator.h.AnalyticsTracker;
import com.galdatix.translator.api.ApiClient;
import com.galdatix.translator.api.JsonResultCallback;
import com.galdatix.translator.database.DatabaseManager;
import com.galdatix.translator.database.model.User;
import com.galdatix.translator.global.TRApplication;
import com.galdatix.translator.session.SessionManager;

import org.json.JSONObject;

class LoginResponseListener implements JsonResultCallback {
    final CreateAccountFragment host;

    LoginResponseListener(CreateAccountFragment fragment) {
        host = fragment;
    }

    @Override
    public void onResult(JSONObject object) {
        // The user is built from the response JSON and saved before AnalyticsTracker.refreshUser
        // runs.
        User user = new User(object);
        // Insert user to local db.
        DatabaseManager.getInstance().saveUser(user);
        AnalyticsTracker.refreshUser();

        //register
        ap registerEventParam = new ap();
        // The register event carries the host's class name under the "app screen" key.
        registerEventParam.a("app screen", host.getClass().toString());
        AnalyticsTracker.track(AnalyticsTracker.eventRegister, registerEventParam, true, null);

        SessionManager.setLoginInProgress(false);

        // Login.
        ((LoginMenuActivity) host.getActivity()).setAuthAccount(host.email);
        ((LoginMenuActivity) host.getActivity()).setUserPass(host.password);
        // The credentials go to the host activity before the request; the request is tagged with
        // CreateAccountFragment.logTag, so anything cancelled under that tag includes it.
        ApiClient.getInstance().loginWithNative(CreateAccountFragment.logTag, host.email, host.password, null);
    }

    @Override
    public void onError(final String errorMessage) {
        host.enableInputs();
        // An empty message re-enables the form without a toast.
        if (!errorMessage.equals("")) {
            Toast toast = Toast.makeText(TRApplication.appContext, errorMessage, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }
}
