/*
 * Success handler for the e-mail login request, where an HTTP success alone is not enough. It
 * reads the cookie text stored in preferences and treats the login as done only when that text
 * starts with the remember-me cookie name. In that case it broadcasts the logged-in event and
 * forwards the reply to the optional callback; otherwise it broadcasts the failure event.
 */
package com.galdatix.translator.api;

import com.android.volley.Response;
import com.galdatix.translator.broadcast.LocalBroadcaster;
import com.galdatix.translator.global.TRApplication;
import com.galdatix.translator.i.DebugLogger;

import org.json.JSONObject;

class LoginResponseListener implements Response.Listener {
    final ApiClient owner;
    final JsonResultCallback callback;
    final String uuid;
    final String username;
    final String password;

    LoginResponseListener(ApiClient owner, JsonResultCallback jsonResultCallback, String uuid, String username, String password) {
        this.owner = owner;
        this.callback = jsonResultCallback;
        this.uuid = uuid;
        this.username = username;
        this.password = password;
    }

    @Override
    public void onResponse(Object response) {
        handleLogin((JSONObject) response);
    }

    public void handleLogin(JSONObject result) {
        DebugLogger.log(getClass(), result.toString());
        // CommonObjectRequest passes the login reply's headers to PrefsHelper.saveCookie while
        // parsing, and Volley parses before it delivers here. The empty default sends a missing
        // value to the failure branch instead of throwing.
        String cookie = TRApplication.prefs.getString("Set-Cookie", "");
        // the login only counts once the server has set the remember-me cookie
        if (cookie.startsWith("service_auth_remember")) {
            LocalBroadcaster.send("did.logged.in.with.email");
            // The callback hears only of success; on failure the broadcast is the only report.
            if (callback != null) callback.onResult(result);
        } else {
            // Without it the login failed, as LoginErrorListener reports.
            LocalBroadcaster.send("failed.to.log.in.with.email");
        }
    }

}
