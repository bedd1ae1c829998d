/*
 * Error handler for the account-creation request. It logs the Volley error and, if a callback was
 * given, maps the error to a localized message chosen by the HTTP status.
 */
package com.galdatix.translator.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.galdatix.translator.R;
import com.galdatix.translator.global.TRApplication;
import com.galdatix.translator.i.DebugLogger;

import java.net.HttpURLConnection;

class CreateUserErrorListener implements Response.ErrorListener {
    final ApiClient owner;
    final JsonResultCallback callback;

    CreateUserErrorListener(ApiClient owner, JsonResultCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        String msg = "createUser fail: " + error.toString();
        DebugLogger.log(this.getClass(), msg);
        // A null callback is allowed, and the error is then only logged.
        if (callback != null) {
            // 409: the e-mail address is already taken
            msg = error.networkResponse != null && error.networkResponse.statusCode == HttpURLConnection.HTTP_CONFLICT ? TRApplication.appContext.getString(R.string.cannot_email_already_used) : TRApplication.appContext.getString(R.string.cannot_create_account);
            // networkResponse is null for errors that had no HTTP reply, so those fall through to
            // the generic message, as does any status other than 409.
            callback.onError(msg);
        }
    }
}
