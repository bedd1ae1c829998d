/*
 * Logs a failed translation request and gives the Volley error's string form to the callback, if
 * one was supplied. Callers get the raw error text, not a localized message.
 */
package com.galdatix.translator.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.galdatix.translator.i.DebugLogger;

class TranslationErrorListener implements Response.ErrorListener {

    final ApiClient apiClient;
    final JsonResultCallback callback;

    TranslationErrorListener(ApiClient apiClient, JsonResultCallback jsonResultCallback) {

        this.apiClient = apiClient;
        callback = jsonResultCallback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        DebugLogger.log(this.getClass(), "getTranslated error:" + error.toString());

        if (callback != null) {
            callback.onError(error.toString());
        }
    }
}
