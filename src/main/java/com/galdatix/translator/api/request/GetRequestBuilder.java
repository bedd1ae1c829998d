/*
 * Builds and queues one GET request for the URL given to setUrl. With headers it uses a
 * CommonObjectRequest that carries the session cookies; without them it uses a plain
 * JsonObjectRequest. Each variant wraps the caller's listeners in logging wrappers that read this
 * builder's URL and start time and write back its end time. For that reason one builder should
 * serve one request at a time. setUrl must run before send, because uriBuilder starts out null.
 */
package com.galdatix.translator.api.request;

import android.net.Uri;
import android.os.SystemClock;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

// Sends a GET request, either with the session headers or as a plain JSON request.
public class GetRequestBuilder {

    /**
     * A static flag shared by the response loggers; when it is false they log a placeholder
     * instead of the reply body.
     */
    static boolean logResponseObject = true;

    final int timeoutMs = 20000;
    Uri.Builder uriBuilder;
    /**
     * send sets startTime and the wrappers set endTime, and their difference is the logged time:
     * 1200 and 1450 give 250 ms.
     */
    long startTime, endTime;
    /**
     * Chooses between the two request types in send.
     */
    boolean withHeaders = false;

    public GetRequestBuilder(boolean withHeaders) {
        this.withHeaders = withHeaders;
    }

    public void setUrl(String url) {
        // Replaces any earlier URL, which also changes the path that loggers of a pending request
        // print.
        uriBuilder = Uri.parse(url).buildUpon();
    }

    public void send(RequestQueue queue, Response.Listener listener, Response.ErrorListener errorListener, String tag) {
        // uptimeMillis is monotonic, so the logged duration does not jump when the wall clock
        // changes.
        startTime = SystemClock.uptimeMillis();
        if (withHeaders) {
            // request carrying the session cookie headers
            CommonObjectRequest request = new CommonObjectRequest(
                    Request.Method.GET,
                    uriBuilder.toString(),
                    null,
                    new HeaderedResponseLogger(this, listener),
                    new HeaderedErrorLogger(this, errorListener));
            // Sets again the same 20-second policy that the CommonObjectRequest constructor
            // already applied.
            DefaultRetryPolicy policy = new DefaultRetryPolicy(timeoutMs, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            request.setRetryPolicy(policy);
            request.setTag(tag);
            queue.add(request);
        } else {
            JsonObjectRequest jsObjRequest = new JsonObjectRequest(
                    Request.Method.GET,
                    uriBuilder.toString(), null,
                    new PlainResponseLogger(this, listener),
                    new PlainErrorLogger(this, errorListener));
            DefaultRetryPolicy policy = new DefaultRetryPolicy(timeoutMs, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            jsObjRequest.setRetryPolicy(policy);
            // The tag lets callers cancel the request through the queue's cancelAll(tag).
            jsObjRequest.setTag(tag);
            queue.add(jsObjRequest);
        }
    }

}
