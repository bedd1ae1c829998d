/*
 * Decides whether a Facebook login reply really succeeded by checking the cookie saved in
 * preferences. Only a value starting with "service_auth_remember" broadcasts the logged-in event
 * and hands the response to the callback; otherwise the failure broadcast is sent.
 */
package com.galdatix.translator.api;

import com.android.volley.Response;
import com.galdatix.translator.broadcast.LocalBroadcaster;
import com.galdatix.translator.global.TRApplication;
import com.galdatix.translator.i.DebugLogger;

import org.json.JSONObject;

class FacebookLoginListener implements Response.Listener<JSONObject> {

    final ApiClient apiClient;
    final JsonResultCallback callback;
    final String uuid;
    final String username;
    final String password;

    FacebookLoginListener(ApiClient apiClient, JsonResultCallback jsonResultCallback, String uuid, String username, String password) {

        this.apiClient = apiClient;
        callback = jsonResultCallback;
        // The tag the login request was sent with.
        this.uuid = uuid;
        this.username = username;
        this.password = password;
    }

    @Override
    public void onResponse(JSONObject response) {
        handleLoginResponse(response);
    }

    public void handleLoginResponse(JSONObject response) {

        DebugLogger.log(this.getClass(), response.toString());
        // The cookie is read from preferences rather than from this response, so it must have been
        // saved there before this runs. A missing entry reads as "" and counts as a failure.
        String cookie = TRApplication.prefs.getString("Set-Cookie", "");
        if (cookie.startsWith("service_auth_remember")) {
            LocalBroadcaster.send("did.logged.in.with.facebook");
            if (callback != null) {
                callback.onResult(response);
            }
        } else {
            // Without the expected cookie the login failed, as FacebookLoginErrorListener reports.
            LocalBroadcaster.send("failed.to.log.in.with.facebook");
        }
    }
}
