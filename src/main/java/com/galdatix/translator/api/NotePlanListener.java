/*
 * Builds a NotePlan from the response, saves it through DatabaseManager, and then returns the raw
 * JSON to the callback, so the stored plan exists before the caller reacts.
 */
package com.galdatix.translator.api;

import com.android.volley.Response;
import com.galdatix.translator.database.DatabaseManager;
import com.galdatix.translator.database.model.NotePlan;

import org.json.JSONObject;

class NotePlanListener implements Response.Listener<JSONObject> {

    final ApiClient apiClient;
    final String userId;
    final JsonResultCallback callback;

    NotePlanListener(ApiClient apiClient, String userId, JsonResultCallback jsonResultCallback) {

        this.apiClient = apiClient;
        this.userId = userId;
        callback = jsonResultCallback;
    }

    @Override
    public void onResponse(JSONObject response) {
        handleNotePlan(response);
    }

    public void handleNotePlan(JSONObject response) {

        NotePlan plan = new NotePlan(response);
        // The user id comes from the request, not from the response.
        plan.setUser_id(userId);
        DatabaseManager.getInstance().saveNotePlan(plan);

        if (callback != null) {
            callback.onResult(response);
        }
    }
}
