/*
 * Logs a failed sample-sentence request and forwards the error's text to the ApiCallback's
 * onError.
 */
package com.galdatix.translator.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.galdatix.translator.i.DebugLogger;

class SampleSentenceErrorListener implements Response.ErrorListener {

    final ExternalApiClient checker;
    final ApiCallback callback;

    SampleSentenceErrorListener(ExternalApiClient apiClient, ApiCallback apiCallback) {

        checker = apiClient;
        // The callback is called without a null check, so it must be non-null.
        callback = apiCallback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {

        DebugLogger.log(this.getClass(), "getSampleSentenceFromBing error:" + error.toString());
        callback.onError(error.toString());
    }
}
