/*
 * Reports a failed catalog request: it logs the Volley error prefixed with "getCatalogs error:"
 * and passes that same text to the array callback, if one was given.
 */
package com.galdatix.translator.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.galdatix.translator.i.DebugLogger;

class CatalogsErrorListener implements Response.ErrorListener {

    final ApiClient apiClient;
    final ArrayResultCallback callback;

    CatalogsErrorListener(ApiClient apiClient, ArrayResultCallback arrayResultCallback) {
        this.apiClient = apiClient;
        callback = arrayResultCallback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        String errorMessage = "getCatalogs error: " + error.toString();
        DebugLogger.log(this.getClass(), errorMessage);

        if (callback != null) {
            callback.onError(errorMessage);
        }
    }
}
