/*
 * Contract for receiving either a JSON object result or an error string.
 */
package com.galdatix.translator.api;

import org.json.JSONObject;

public interface ApiCallback {

    public void onSuccess(JSONObject result);

    public void onError(String error);
}
