/*
 * Volley success listener for the Youdao call that casts the reply to a JSONObject and hands it
 * unchanged to the ApiCallback's onSuccess.
 */
package com.galdatix.translator.api;

import com.android.volley.Response;

import org.json.JSONObject;

//response handler for volley request
class YoudaoResponseListener implements Response.Listener {

    final ExternalApiClient owner;
    final ApiCallback callback;

    YoudaoResponseListener(ExternalApiClient owner, ApiCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onResponse(Object response) {
        // The cast assumes the request was built to deliver a JSONObject.
        handleResponse((JSONObject) response);
    }

    public void handleResponse(JSONObject json) {
        callback.onSuccess(json);
    }
}
