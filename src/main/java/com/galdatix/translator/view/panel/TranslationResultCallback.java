/*
 * Final step of the lookup chain started by PhoneticCallback. It stores the zh-CN translation of
 * the chosen answer in panel.answer, broadcasts success or failure, notifies the listener when a
 * function prefix exists, then marks the phonetic part ready and calls onQueryFinished.
 */
package com.galdatix.translator.view.panel;

import com.galdatix.translator.api.JsonResultCallback;
import com.galdatix.translator.broadcast.LocalBroadcaster;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class TranslationResultCallback implements JsonResultCallback {
    final TRPanel panel;

    TranslationResultCallback(TRPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onResult(JSONObject result) {
        // Cleared first, so a parse failure or empty array results in "" and a failure broadcast.
        panel.answer = "";
        try {
            JSONArray translations = result.getJSONObject("data")
                    .getJSONArray("translations");
            if (translations.length() > 0) {
                JSONObject translated = translations.getJSONObject(0);
                panel.answer = translated.getString("translatedText");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A translation equal to the query counts as failure: query "hello" returning "hello"
        // sends the failure broadcast and skips trackManualQuery.
        if (!panel.answer.equals("") && !panel.answer.equals(panel.query)) {
            LocalBroadcaster
                    .send("bubble.respond.to.success");
            panel.trackManualQuery();
        } else {
            LocalBroadcaster
                    .send("bubble.respond.to.failure");
        }

        // The listener is called only when panel.function is non-empty, which PhoneticCallback
        // sets only for answers with a ". " prefix.
        if (panel.callback != null && !panel.function.equals("")) {
            panel.callback.onResult(panel.translation, panel.answer, panel.function);
        }
        panel.hideKeyboard();
        panel.refreshUi();
        // The phonetic part is marked ready here, not in PhoneticCallback, on both success and
        // error.
        panel.phoneticReady = true;
        panel.onQueryFinished();
    }

    @Override
    public void onError(String errorMessage) {
        if (panel.callback != null) {
            panel.callback.onError(errorMessage);
        }
        panel.answer = "";
        panel.function = "";
        panel.hideKeyboard();
        panel.refreshUi();
        panel.phoneticReady = true;
        panel.onQueryFinished();
    }
}
