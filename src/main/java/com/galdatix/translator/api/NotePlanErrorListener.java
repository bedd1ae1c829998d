/*
 * Logs a failed note plan request and gives the Volley error's text to the callback, if there is
 * one. Nothing is written to the database on failure.
 */
package com.galdatix.translator.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.galdatix.translator.i.DebugLogger;

class NotePlanErrorListener implements Response.ErrorListener {

    final ApiClient apiClient;
    final JsonResultCallback callback;

    NotePlanErrorListener(ApiClient apiClient, JsonResultCallback jsonResultCallback) {
        this.apiClient = apiClient;
        callback = jsonResultCallback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        DebugLogger.log(this.getClass(), "getNotePlanWithUserId error:" + error.toString());

        if (callback != null) {
            callback.onError(error.toString());
        }
    }
}
