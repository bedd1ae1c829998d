/*
 * Passes a successful translation response unchanged to the callback; when there is no callback
 * the result is discarded.
 */
package com.galdatix.translator.api;

import com.android.volley.Response;

import org.json.JSONObject;

class TranslationListener implements Response.Listener<JSONObject> {

    final ApiClient apiClient;
    final JsonResultCallback callback;

    TranslationListener(ApiClient apiClient, JsonResultCallback jsonResultCallback) {

        this.apiClient = apiClient;
        callback = jsonResultCallback;
    }

    @Override
    public void onResponse(JSONObject response) {
        handleTranslation(response);
    }

    public void handleTranslation(JSONObject response) {
        if (callback != null) {
            callback.onResult(response);
        }
    }
}
