/*
 * Extracts the first example sentence from SENT.ST[0].T.D, strips its markup into HTML and stores
 * it in panel.sentence. Both the success and error paths mark examples as ready and call
 * onQueryFinished, so the panel's completion check always hears from this part.
 */
package com.galdatix.translator.view.panel;

import com.galdatix.translator.api.ApiCallback;

import org.json.JSONException;
import org.json.JSONObject;

class SentenceCallback implements ApiCallback {
    final TRPanel panel;

    SentenceCallback(TRPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onSuccess(JSONObject result) {
        try {
            String sentence = result.getJSONObject("SENT").getJSONArray("ST").getJSONObject(0).getJSONObject("T").getString("D");
            if (!sentence.equals("")) {
                // Unwraps numbered tags: "{1#cat$1}" becomes "cat"; the backreference requires
                // both numbers to match.
                sentence = sentence.replaceAll("\\{([0-9]+)#(.+?)\\$\\1\\}", "$2");
                // Turns starred spans into bold: "{##*cat*$$}" becomes "<b>cat</b>".
                sentence = sentence.replaceAll("\\{#+\\*(.+?)\\*\\$+\\}", "<b>$1</b>");
                panel.sentence = sentence;
            }
            panel.refreshUi();
        } catch (JSONException e) {
            e.printStackTrace();
            // On a parse failure the sentence is cleared, but refreshUi is not called on this
            // path.
            panel.sentence = "";
        }

        panel.examplesReady = true;
        panel.onQueryFinished();
    }

    @Override
    public void onError(String errorMessage) {
        panel.examplesReady = true;
        panel.onQueryFinished();
    }
}
