/*
 * Callback that receives either an error message or a JSON array result.
 */
package com.galdatix.translator.api;

import org.json.JSONArray;

public abstract interface ArrayResultCallback {

    public abstract void onError(String error);

    public abstract void onResult(JSONArray result);
}
