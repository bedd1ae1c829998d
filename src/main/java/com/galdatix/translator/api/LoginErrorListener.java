/*
 * Error handler for the e-mail login request. It logs the Volley error and broadcasts the
 * login-failed event, the same event LoginResponseListener sends when no remember-me cookie is
 * found.
 */
package com.galdatix.translator.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.galdatix.translator.broadcast.LocalBroadcaster;
import com.galdatix.translator.i.DebugLogger;

class LoginErrorListener implements Response.ErrorListener {
    final ApiClient owner;

    LoginErrorListener(ApiClient owner) {
        this.owner = owner;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        DebugLogger.log(getClass(), error.toString());
        LocalBroadcaster.send("failed.to.log.in.with.email");
    }
}
