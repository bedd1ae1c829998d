/*
 * Redraws the main fragment after a note-plan request finishes; success and error both call
 * updateView, which reads the session and ignores the JSON result.
 */
package com.galdatix.translator.login;

import org.json.JSONObject;

import com.galdatix.translator.api.JsonResultCallback;

class MainFragmentDataListener implements JsonResultCallback {
    final MainFragment fragment;

    MainFragmentDataListener(final MainFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onResult(JSONObject result)
    {
        fragment.updateView();
    }

    @Override
    public void onError(String error)
    {
        fragment.updateView();
    }
}
