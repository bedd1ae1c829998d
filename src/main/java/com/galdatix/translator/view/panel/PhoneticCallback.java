/*
 * Handles the dictionary lookup reply. It chooses one answer string and either forwards it for
 * zh-CN translation, where panel.translationResultCallback continues the query, or ends the
 * attempt with a keyboard hide and UI refresh. The state it leaves on the panel is phonetic, and
 * function when the answer has a prefix; these are read later in the chain.
 */
package com.galdatix.translator.view.panel;

import com.galdatix.translator.api.ApiCallback;
import com.galdatix.translator.api.ApiClient;
import com.galdatix.translator.i.DebugLogger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stores the US phonetic, picks an answer from the explanations or the translation, then requests
 * a zh-CN translation through translationResultCallback.
 */
class PhoneticCallback implements ApiCallback {
    final TRPanel panel;

    PhoneticCallback(TRPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onSuccess(JSONObject result) {
        boolean success = false;

        try {
            // If "basic" or "us-phonetic" is missing, the exception skips the assignment, so
            // panel.phonetic keeps its earlier value; only onError clears it.
            panel.phonetic = result.getJSONObject("basic").getString("us-phonetic");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String answer = "";

        try {
            JSONArray explainArray = result.getJSONObject("basic").getJSONArray("explains");
            if (explainArray.length() > 0) {
                answer = explainArray.getString(0);
            }
            // Success means the array was found, even when empty; then answer stays "" and the
            // translation array below is tried.
            success = true;
        } catch (JSONException e) {
            DebugLogger.log(getClass(), "translation result: no answer");
            e.printStackTrace();
        }

        // if there is no explanation, fall back to the translation
        if (answer.equals("")) {
            try {
                JSONArray translationArray =  result.getJSONArray("translation");
                if (translationArray.length() > 0) {
                    answer = translationArray.getString(0);
                }
                success = true;
            } catch (JSONException e) {
                DebugLogger.log(getClass(), "translation result: no answer");
                e.printStackTrace();
            }
        }

        if (success) {
            // Splits a leading prefix off the answer; for "n. apple" idx is 1, function becomes
            // "n." and "apple" is sent for translation.
            int idx = answer.indexOf(". ");
            if (idx == -1) {
                // With no ". " the whole answer is translated and panel.function keeps whatever
                // value it had.
                ApiClient.getInstance().translate(answer, "zh-CN", panel.translationResultCallback, TRPanel.TAG);
            } else {
                panel.function = answer.substring(0, idx + 1);
                String textToTranslate = answer.substring(idx + 2);
                ApiClient.getInstance().translate(textToTranslate, "zh-CN", panel.translationResultCallback, TRPanel.TAG);
            }
        } else {
            // Reached only when neither array could be read, so no translation request is made.
            panel.hideKeyboard();
            panel.refreshUi();
        }
    }

    @Override
    public void onError(String errorMessage) {
        panel.phonetic = "";
        panel.hideKeyboard();
        panel.refreshUi();
    }
}
