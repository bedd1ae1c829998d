/*
 * Passes a successful catalog response, a JSON array, unchanged to the caller's array callback.
 * When the callback is null the result is dropped.
 */
package com.galdatix.translator.api;

import com.android.volley.Response;

import org.json.JSONArray;

class CatalogsListener implements Response.Listener<JSONArray> {

    final ApiClient apiClient;
    final ArrayResultCallback callback;

    CatalogsListener(ApiClient apiClient, ArrayResultCallback arrayResultCallback) {

        this.apiClient = apiClient;
        callback = arrayResultCallback;
    }

    @Override
    public void onResponse(JSONArray response) {
        handleCatalogs(response);
    }

    /**
     * Public, so an array can also be handed over directly without going through Volley.
     */
    public void handleCatalogs(JSONArray response) {

        if (callback != null) {
            callback.onResult(response);
        }
    }
}
