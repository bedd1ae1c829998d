/*
 * Success handler for the get-user request that forwards the JSON reply to the optional
 * JsonResultCallback without logging or changing it.
 */
package com.galdatix.translator.api;

import com.android.volley.Response;

import org.json.JSONObject;

class GetUserResponseListener implements Response.Listener {
    final ApiClient owner;
    final JsonResultCallback callback;

    GetUserResponseListener(ApiClient owner, JsonResultCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onResponse(Object response) {
        handleResponse((JSONObject) response);
    }

    public void handleResponse(JSONObject result) {
        // With a null callback the reply is dropped.
        if (callback != null) {
            callback.onResult(result);
        }
    }
}
