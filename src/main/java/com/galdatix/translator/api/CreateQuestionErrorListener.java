/*
 * Turns a failed question-creation request into a message for the user. An HTTP 409 conflict means
 * the question is already in the notebook and is also tracked as a duplicate-save event; every
 * other failure gives the generic cannot-create text.
 */
package com.galdatix.translator.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.galdatix.translator.R;
import com.galdatix.translator.h.AnalyticsTracker;
import com.galdatix.translator.global.TRApplication;
import com.galdatix.translator.i.DebugLogger;

import java.net.HttpURLConnection;

class CreateQuestionErrorListener implements Response.ErrorListener {

    final ApiClient apiClient;
    final JsonResultCallback callback;
    final boolean returnResult;

    CreateQuestionErrorListener(ApiClient apiClient, JsonResultCallback jsonResultCallback, boolean returnResult) {

        this.apiClient = apiClient;
        callback = jsonResultCallback;
        this.returnResult = returnResult;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        String errorMessage = "createQuestion fail: " + error.toString();
        DebugLogger.log(this.getClass(), errorMessage);

        if (callback != null) {
            String messageForUser = "";
            // networkResponse is null when no HTTP reply arrived, for example on a timeout or lost
            // connection, so those cases get the generic message.
            if (error.networkResponse != null && error.networkResponse.statusCode == HttpURLConnection.HTTP_CONFLICT) {
                messageForUser = TRApplication.appContext.getString(R.string.question_already_created_in_notebook);
                AnalyticsTracker.track(AnalyticsTracker.eventSeeDuplicateSavingAlert, null, false, null);
            } else {
                messageForUser = TRApplication.appContext.getString(R.string.cannot_create_question);
            }

            // When the caller did not ask for the result, onError still fires but with an empty
            // message. The caller learns of the failure without being given text to show.
            if (!returnResult) {
                messageForUser = "";
            }

            callback.onError(messageForUser);
        }
    }
}
