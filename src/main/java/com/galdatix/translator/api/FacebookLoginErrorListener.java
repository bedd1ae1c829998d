/*
 * Handles a failed Facebook login request by logging the error and broadcasting
 * "failed.to.log.in.with.facebook". No callback is involved.
 */
package com.galdatix.translator.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.galdatix.translator.broadcast.LocalBroadcaster;
import com.galdatix.translator.i.DebugLogger;

class FacebookLoginErrorListener implements Response.ErrorListener {

    final ApiClient apiClient;

    FacebookLoginErrorListener(ApiClient apiClient) {

        this.apiClient = apiClient;
    }

    @Override
    public void onErrorResponse(VolleyError error) {

        DebugLogger.log(this.getClass(), error.toString());

        LocalBroadcaster.send("failed.to.log.in.with.facebook");
    }
}
