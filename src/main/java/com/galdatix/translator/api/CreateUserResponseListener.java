/*
 * Success handler for account creation that logs the JSON reply and forwards it unchanged to the
 * optional JsonResultCallback.
 */
package com.galdatix.translator.api;

import com.android.volley.Response;
import com.galdatix.translator.i.DebugLogger;

import org.json.JSONObject;

class CreateUserResponseListener implements Response.Listener {
    final ApiClient owner;
    final JsonResultCallback callback;

    CreateUserResponseListener(ApiClient owner, JsonResultCallback jsonResultCallback) {
        this.owner = owner;
        this.callback = jsonResultCallback;
    }

    @Override
    public void onResponse(Object response) {
        // The cast assumes the request was built to deliver a JSONObject.
        handleResponse((JSONObject) response);
    }

    public void handleResponse(JSONObject result) {
        DebugLogger.log(this.getClass(), "createUser result: " + result.toString());
        // With a null callback the reply is only logged.
        if (callback != null) {
            callback.onResult(result);
        }
    }
}
