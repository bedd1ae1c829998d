/*
 * On a failed sudo request, it logs a fixed message without the error's details and calls onError
 * with an empty string. The caller learns only that the request failed.
 */
package com.galdatix.translator.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.galdatix.translator.i.DebugLogger;

class SudoUserErrorListener implements Response.ErrorListener {

    final ApiClient apiClient;
    final JsonResultCallback callback;

    SudoUserErrorListener(ApiClient apiClient, JsonResultCallback jsonResultCallback) {

        this.apiClient = apiClient;
        callback = jsonResultCallback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        DebugLogger.log(this.getClass(), "sudoUser error:");

        if (callback != null) {
            callback.onError("");
        }
    }
}
