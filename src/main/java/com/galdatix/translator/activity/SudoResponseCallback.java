/*
 * Finishes the SudoActivity when the sudoUser request answers, whatever the content: a JSON result
 * and an error string both just close the screen.
 */
package com.galdatix.translator.activity;

import org.json.JSONObject;

import com.galdatix.translator.api.JsonResultCallback;

class SudoResponseCallback implements JsonResultCallback {

    final SudoActivity activity;

    SudoResponseCallback(SudoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(JSONObject response) {
        activity.finish();
    }

    @Override
    public void onError(String error) {
        activity.finish();
    }
}
