/*
 * Only logs a failed store version check. The user sees nothing and no update dialog appears.
 */
package com.galdatix.translator.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.galdatix.translator.i.DebugLogger;

class VersionCheckErrorListener implements Response.ErrorListener {

    final ExternalApiClient checker;

    VersionCheckErrorListener(ExternalApiClient apiClient) {
        checker = apiClient;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        DebugLogger.log(this.getClass(), "checkVersionFromGooglePlay error:" + error.toString());
    }
}
