/*
 * Volley JsonRequest for endpoints that answer with a JSON array. The optional JSONArray body is
 * turned into a string for sending. The reply bytes are decoded with the charset from the response
 * headers and parsed into a JSONArray, and the cache headers are attached to the result.
 */
package com.galdatix.translator.api.request;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;

// JSON request whose response body is parsed as a JSONArray
public class BaseArrayRequest extends JsonRequest {


    public BaseArrayRequest(int method, String url, JSONArray jsonRequest, Response.Listener listener, Response.ErrorListener errorListener) {
        // A null array passes a null body string, so no body is sent.
        super(method, url, jsonRequest != null ? jsonRequest.toString() : null, listener, errorListener);
    }

    @Override
    protected Response parseNetworkResponse(NetworkResponse response) {
        Response result;
        try {
            // parseCharset falls back to Volley's default charset when the Content-Type gives
            // none.
            String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            result = Response.success(new JSONArray(jsonString), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            // An unknown charset and malformed JSON both become a ParseError, which reaches the
            // error listener and not the success listener.
            result = Response.error(new ParseError(e));
        } catch (JSONException e) {
            result = Response.error(new ParseError(e));
        }

        return result;

    }
}
