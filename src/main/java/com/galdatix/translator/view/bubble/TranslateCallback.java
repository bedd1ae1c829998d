/*
 * Receives the result of the bubble's word query. On success it shows the selected image,
 * broadcasts success, and fills and shows the answer panel; on error it resets the image and
 * broadcasts failure.
 */
package com.galdatix.translator.view.bubble;

import com.galdatix.translator.R;
import com.galdatix.translator.broadcast.LocalBroadcaster;
import com.galdatix.translator.view.panel.TranslationListener;

class TranslateCallback implements TranslationListener {
    final BubbleView bubble;

    TranslateCallback(BubbleView view) {
        bubble = view;
    }

    @Override
    public void onResult(String primaryDefinition, String specialDefinitions, String wordFunctions) {
        bubble.bubbleImage.setImageResource(R.drawable.btn_parrot_bubble_selected);
        LocalBroadcaster.send("bubble.respond.to.success");

        // wordFunctions must be non-null. Without word functions, non-empty special definitions
        // win over the primary one. With them, all three are joined, e.g. "fast", "adj." and
        // "quick" give "fast; (adj.) quick".
        if (wordFunctions.equals("")) {
            if (!specialDefinitions.equals("")) {
                bubble.answerPanel.setAnswerString(specialDefinitions);
            } else {
                bubble.answerPanel.setAnswerString(primaryDefinition);
            }
        } else {
            bubble.answerPanel.setAnswerString(String.format("%s; (%s) %s", primaryDefinition, wordFunctions, specialDefinitions));
        }

        bubble.showAnswerPanel();
    }

    @Override
    public void onError(String errorString) {
        bubble.bubbleImage.setImageResource(R.drawable.btn_parrot_bubble_normal);
        LocalBroadcaster.send("bubble.respond.to.failure");
    }
}
