/*
 * Success wrapper for the plain GET request. It records the end time, logs the path, the duration
 * and the reply when GetRequestBuilder's static flag is on, then forwards the JSONObject to the
 * optional listener.
 */
package com.galdatix.translator.api.request;

import android.os.SystemClock;

import com.android.volley.Response;
import com.galdatix.translator.i.DebugLogger;

import org.json.JSONObject;

class PlainResponseLogger implements Response.Listener {

    final GetRequestBuilder owner;
    final Response.Listener listener;

    PlainResponseLogger(GetRequestBuilder owner, Response.Listener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onResponse(Object response) {
        // The cast assumes JsonObjectRequest delivered a JSONObject.
        handleResponse((JSONObject) response);
    }

    public void handleResponse(JSONObject json) {
        owner.endTime = SystemClock.uptimeMillis();
        StringBuilder sb = new StringBuilder();
        sb.append("\nonResponse\n")
                .append(String.format("path = %s\n", owner.uriBuilder.toString()))
                .append(String.format("time = %d ms\n", owner.endTime - owner.startTime));
        // With the flag off, a placeholder line replaces the possibly large reply body.
        sb.append(GetRequestBuilder.logResponseObject ? String.format("object = %s\n", json.toString()) : "flag_log_show_response_object if off\n");
        DebugLogger.log(GetRequestBuilder.class, sb.toString());
        if (listener != null) {
            // The listener receives the same object that was logged.
            listener.onResponse(json);
        }
    }
}
