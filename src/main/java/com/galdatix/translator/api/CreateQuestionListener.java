/*
 * Logs the server's reply to a question creation, then gives the callback either that reply or
 * null, depending on whether the request asked to return the question.
 */
package com.galdatix.translator.api;

import com.android.volley.Response;
import com.galdatix.translator.i.DebugLogger;

import org.json.JSONObject;

class CreateQuestionListener implements Response.Listener<JSONObject> {

    final ApiClient apiClient;
    final JsonResultCallback callback;
    final boolean returnResult;

    CreateQuestionListener(ApiClient apiClient, JsonResultCallback jsonResultCallback, boolean returnResult) {

        this.apiClient = apiClient;
        callback = jsonResultCallback;
        this.returnResult = returnResult;
    }

    @Override
    public void onResponse(JSONObject response) {
        handleQuestionCreated(response);
    }

    public void handleQuestionCreated(JSONObject response) {

        DebugLogger.log(this.getClass(), "createQuestion result: " + response.toString());

        // onResult fires in both branches, so a caller that declined the result still learns that
        // the save succeeded.
        if (callback != null) {
            if (!returnResult) {
                callback.onResult(null);
            } else {
                callback.onResult(response);
            }
        }
    }
}
