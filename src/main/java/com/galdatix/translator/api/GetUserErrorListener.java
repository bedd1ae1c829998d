/*
 * Error handler for the get-user request that only logs the Volley error. No callback is told, so
 * a caller waiting on the request gets neither onResult nor onError.
 */
package com.galdatix.translator.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.galdatix.translator.i.DebugLogger;

class GetUserErrorListener implements Response.ErrorListener {
    final ApiClient owner;

    GetUserErrorListener(ApiClient owner) {
        this.owner = owner;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        DebugLogger.log(getClass(), "getUser error:" + error.toString());
    }
}
