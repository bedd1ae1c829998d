/*
 * Success wrapper for POST requests. It stamps the end time on the owning PostRequestBuilder and
 * logs the URL, the inputs, the elapsed time and, when the static flag is on, the reply. It then
 * forwards the same JSONObject to the caller's listener.
 */
package com.galdatix.translator.api.request;

import android.os.SystemClock;

import com.android.volley.Response;
import com.galdatix.translator.i.DebugLogger;

import org.json.JSONObject;

class PostResponseLogger implements Response.Listener {

    final PostRequestBuilder owner;
    final Response.Listener listener;

    PostResponseLogger(PostRequestBuilder owner, Response.Listener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onResponse(Object json) {
        // The cast holds because CommonObjectRequest parses replies into JSONObject.
        handleResponse((JSONObject) json);
    }

    public void handleResponse(JSONObject responseObject) {
        // Elapsed time is end minus start on the builder: 3000 and 3410 give 410 ms.
        owner.endTime = SystemClock.uptimeMillis();
        StringBuilder sb = new StringBuilder();

        sb
                .append("\nonResponse\n")
                .append(String.format("path = %s\n", this.owner.url))
                .append("inputsJSONObject = " + owner.inputs.toString() + "\n")
                .append(String.format("time = %d ms\n", this.owner.endTime - this.owner.startTime));
        sb
                .append(PostRequestBuilder.logResponseObject ? String.format("object = %s\n", responseObject.toString()) : "flag_log_show_response_object if off\n");

        DebugLogger.log(PostRequestBuilder.class, sb.toString());

        if (listener != null) {
            // A null listener is allowed; the reply is then only logged.
            listener.onResponse(responseObject);
        }
    }
}
