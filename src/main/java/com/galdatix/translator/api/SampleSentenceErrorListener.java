package com.galdatix.translator.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.galdatix.translator.i.DebugLogger;

/**
 * Forwards the error text to callback.onError with no null check, so a callback is required.
 */
class SampleSentenceErrorListener implements Response.ErrorListener {

    final ApiClient2 checker;
    final ApiCallback callback;

    SampleSentenceErrorListener(ApiClient2 apiClient2, ApiCallback apiCallback) {

        checker = apiClient2;
        callback = apiCallback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {

        DebugLogger.log(this.getClass(), "getSampleSentenceFromBing error:" + error.toString());
        callback.onError(error.toString());
    }
}
