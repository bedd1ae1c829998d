package com.galdatix.translator.view.panel;

import com.galdatix.translator.R;
import com.galdatix.translator.api.JsonResultCallback;
import com.galdatix.translator.broadcast.LocalBroadcaster;
import com.galdatix.translator.global.TRApplication;

import org.json.JSONObject;

class SaveNoteCallback implements JsonResultCallback {
    final TRPanel panel;

    SaveNoteCallback(TRPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onResult(JSONObject result) {
        // Display text updates, success is broadcast and the save is tracked even when result is
        // null, as auto-save gets. Only the finished title needs a non-null result.
        panel.updateDisplayText();
        LocalBroadcaster
                .send("bubble.respond.to.success");
        panel.trackSaveWord();
        if (result != null) {
            panel.titleView.setText(R.string.panel_finished_saving);
        }
    }

    @Override
    public void onError(String errorMessage) {
        LocalBroadcaster
                .send("bubble.respond.to.failure");
        // An empty message shows nothing beyond the failure broadcast.
        if (!errorMessage.equals("")) {
            // Exact match against the localized resource text. A match shows the already-saved
            // hint instead of the failure title.
            if (errorMessage.equals(TRApplication.appContext
                    .getString(R.string.question_already_created_in_notebook))) {
                panel.bubble.showDuplicateWordHintPanel();
            } else {
                panel.titleView
                        .setText(R.string.panel_failed_saving);
            }
        }
    }
}
