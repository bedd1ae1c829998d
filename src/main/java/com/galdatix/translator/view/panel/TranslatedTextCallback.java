/*
 * Handles a translation reply by storing data.translations[0].translatedText in panel.translation.
 * It reports that translation to the listener with an empty answer and function, then marks
 * translation as ready and calls onQueryFinished.
 */
package com.galdatix.translator.view.panel;

import com.galdatix.translator.api.JsonResultCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class TranslatedTextCallback implements JsonResultCallback {
    final TRPanel panel;

    TranslatedTextCallback(TRPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onResult(JSONObject result) {
        // Reset first, so a missing key or empty array leaves "" instead of the previous query's
        // translation.
        panel.translation = "";
        try {
            JSONArray translations = result.getJSONObject("data")
                    .getJSONArray("translations");
            if (translations.length() > 0) {
                JSONObject translated = translations.getJSONObject(0);
                panel.translation = translated.getString("translatedText");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (panel.callback != null) {
            // Answer and function are passed empty here; TranslationResultCallback reports those
            // separately.
            panel.callback.onResult(panel.translation, "", "");
        }
        panel.hideKeyboard();
        panel.refreshUi();
        // Set on both paths so onQueryFinished can see this part as done.
        panel.translationReady = true;
        panel.onQueryFinished();
    }

    @Override
    public void onError(String errorMessage) {
        panel.translation = "";
        panel.hideKeyboard();
        panel.refreshUi();
        panel.translationReady = true;
        panel.onQueryFinished();
    }
}
