/*
 * Array request for the app's session API. It sets a 20-second timeout with Volley's default retry
 * count and backoff, and it adds the stored session cookies to the headers on each getHeaders
 * call.
 */
package com.galdatix.translator.api.request;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.galdatix.translator.global.PrefsHelper;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

public class CommonArrayRequest extends BaseArrayRequest {


    public CommonArrayRequest(int method, String url, JSONArray jsonRequest, Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
        // 20000 ms is the timeout for one attempt; retries and backoff keep Volley's defaults.
        DefaultRetryPolicy policy = new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        setRetryPolicy(policy);
    }

    @Override
    protected Response parseNetworkResponse(NetworkResponse response) {
        // Parsing is the same as in BaseArrayRequest.
        return super.parseNetworkResponse(response);
    }

    @Override
    public Map getHeaders() throws AuthFailureError {
        Map headers = super.getHeaders();
        // The base class can return an immutable empty map, and putting into
        // Collections.emptyMap() throws, so a fresh HashMap is created before the cookies are
        // added.
        if (headers == null || headers.equals(Collections.emptyMap())) {
            headers = new HashMap();
        }
        //put cookies from user session to header
        PrefsHelper.applyCookie(headers);
        return headers;
    }

}
