/*
 * Collects a URL and string parameters, then queues one POST as a CommonObjectRequest with the
 * session cookie and the parameters as its JSON body. The logging wrappers read url, inputs and
 * startTime from this builder and set endTime. The builder should therefore not be reused while a
 * request is pending.
 */
package com.galdatix.translator.api.request;

import android.os.SystemClock;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PostRequestBuilder {
    static boolean logResponseObject = true;

    /**
     * 15 seconds, which replaces the 20 seconds that CommonObjectRequest's constructor sets.
     */
    final int timeoutMs = 15000;
    /**
     * Starts empty, so appendUrl calls join into the full URL: appending ApiClient.getApiUrl() and
     * then "login" builds the URL on which CommonObjectRequest saves the cookie.
     */
    String url = "";
    JSONObject inputs = new JSONObject();
    long startTime, endTime;
    private JSONArray arrayInputs = new JSONArray();

    public PostRequestBuilder() {
    }

    public void appendUrl(String subUrl) {
        this.url += subUrl;
    }

    public void putInput(String param, Object value) {
        try {
            // Each value is stored as its toString text, so numbers and booleans arrive as
            // strings. A null value throws NullPointerException here, and a repeated param
            // replaces the earlier value.
            inputs.put(param, value.toString());
        } catch (JSONException e) {
        }
    }


    public void send(RequestQueue queue, Response.Listener listener, Response.ErrorListener errorListener, String tag) {
        // Taken before queueing, so the logged time includes time spent waiting in the queue.
        this.startTime = SystemClock.uptimeMillis();
        CommonObjectRequest request = new CommonObjectRequest(
                Request.Method.POST, url, this.inputs,
                new PostResponseLogger(this, listener),
                new PostErrorLogger(this, errorListener));
        // Replaces the constructor's 20-second policy with 15 seconds, keeping Volley's default
        // retry count and backoff.
        DefaultRetryPolicy policy = new DefaultRetryPolicy(timeoutMs, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        request.setRetryPolicy(policy);
        // The tag lets the queue cancel this POST through cancelAll(tag).
        request.setTag(tag);
        queue.add(request);
    }
}
