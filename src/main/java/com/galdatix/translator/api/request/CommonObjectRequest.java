/*
 * JSON object request for the app's own API. It keeps its URL so it can spot the login call, and
 * while parsing that call's reply it hands the response headers to PrefsHelper to store the
 * session cookie. Each request gets the stored cookie, fixed Content-Type and Accept headers, and
 * a 20-second timeout with Volley's default retry count and backoff.
 */
package com.galdatix.translator.api.request;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.galdatix.translator.api.ApiClient;
import com.galdatix.translator.global.PrefsHelper;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CommonObjectRequest extends JsonObjectRequest {
    /**
     * Compared against the login endpoint in parseNetworkResponse.
     */
    private String url;

    public CommonObjectRequest(int method, String url, JSONObject jsonRequest, Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
        this.url = url;
        final int timeoutMs = 20000;
        DefaultRetryPolicy policy = new DefaultRetryPolicy(timeoutMs, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        setRetryPolicy(policy);
    }

    @Override
    protected Response parseNetworkResponse(NetworkResponse response) {
        // keep the session cookie sent back by the login call
        String loginUrl = ApiClient.getApiUrl() + "login";
        // This is an exact string match, so a login URL with a query string or another base URL
        // does not save the cookie.
        if (url.equals(loginUrl)) {
            // Runs before the parsed object is delivered, so LoginResponseListener can already
            // read the stored cookie.
            PrefsHelper.saveCookie(response.headers);
        }
        return super.parseNetworkResponse(response);
    }

    @Override
    public Map getHeaders() throws AuthFailureError {
        Map headers = super.getHeaders();
        // The parent can return an immutable empty map, so a mutable one is made before anything
        // is put.
        if (headers == null || headers.equals(Collections.emptyMap())) {
            headers = new HashMap();
        }
        //put cookies from user session to header
        PrefsHelper.applyCookie(headers);

        // These are put after the cookie, so they replace any same-named entries already in the
        // map.
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        headers.put("Accept", "application/json;charset=UTF-8");
        return headers;

    }
}
