/*
 * Volley error listener for the Youdao translation call. It logs the error and passes the error's
 * string form to the ApiCallback's onError.
 */
package com.galdatix.translator.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.galdatix.translator.i.DebugLogger;

//handle error response for volley request
class YoudaoErrorListener implements Response.ErrorListener {

    final ExternalApiClient owner;
    final ApiCallback callback;

    YoudaoErrorListener(ExternalApiClient owner, ApiCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        DebugLogger.log(getClass(), "getYaodaoFanyiTranslation error:" + error.toString());
        // There is no null check here, unlike the ApiClient listeners, so a callback must always
        // be supplied.
        callback.onError(error.toString());
    }
}
