/*
 * Error wrapper for POST requests. It records the end time on the owning PostRequestBuilder and
 * logs the URL, the JSON inputs, the elapsed time and the error message before it passes the error
 * on to the caller's listener.
 */
package com.galdatix.translator.api.request;

import android.os.SystemClock;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.galdatix.translator.i.DebugLogger;

class PostErrorLogger implements Response.ErrorListener {
    final PostRequestBuilder owner;
    final Response.ErrorListener listener;

    PostErrorLogger(PostRequestBuilder owner, Response.ErrorListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        // Written on the shared builder, so the logged time belongs to the latest request made
        // through it.
        this.owner.endTime = SystemClock.uptimeMillis();
        StringBuilder sb = new StringBuilder();
        sb
                .append("\nonErrorResponse\n")
                .append(String.format("path = %s\n", this.owner.url))
                .append("inputsJSONObject = " + owner.inputs.toString() + "\n")
                .append(String.format("time = %d ms\n", this.owner.endTime - this.owner.startTime));

        // getMessage can be null, so a fixed text stands in for it.
        sb.append(volleyError.getMessage() == null ? "error = no message\n" : String.format("error = %s\n", volleyError.getMessage()));
        // Logged with PostRequestBuilder's class, the same argument PostResponseLogger uses.
        DebugLogger.log(PostRequestBuilder.class, sb.toString());

        if (listener != null) {
            // A null listener is allowed; the error is then only logged.
            listener.onErrorResponse(volleyError);
        }
    }
}
