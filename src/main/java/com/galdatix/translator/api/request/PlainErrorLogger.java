/*
 * Error wrapper for the plain GET request. It records the end time on the owning builder, logs the
 * path, the elapsed time and the error message, then hands the error to the caller's listener when
 * one was given.
 */
package com.galdatix.translator.api.request;

import android.os.SystemClock;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.galdatix.translator.i.DebugLogger;

class PlainErrorLogger implements Response.ErrorListener {
    final GetRequestBuilder owner;
    final Response.ErrorListener listener;

    PlainErrorLogger(GetRequestBuilder owner, Response.ErrorListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        // endTime is written on the shared builder, so a second request sent through the same
        // builder would overwrite it.
        owner.endTime = SystemClock.uptimeMillis();
        StringBuilder sb = new StringBuilder();
        sb.append("\nonErrorResponse\n")
                .append(String.format("path = %s\n", owner.uriBuilder.toString()))
                .append(String.format("time = %d ms\n", owner.endTime - owner.startTime));
        // A null message is logged as fixed text, so formatting never prints "null".
        sb.append(volleyError.getMessage() == null ? "error = no message\n" : String.format("error = %s\n", volleyError.getMessage()));
        DebugLogger.log(GetRequestBuilder.class, sb.toString());
        if (listener != null) {
            // Forwards the original error unchanged.
            listener.onErrorResponse(volleyError);
        }
    }
}
