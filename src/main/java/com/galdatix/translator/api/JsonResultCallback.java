/*
 * Callback that receives either an error message or a JSON object result.
 */
package com.galdatix.translator.api;

import org.json.JSONObject;

public abstract interface JsonResultCallback {
    public abstract void onError(String error);
    public abstract void onResult(JSONObject result);
}
