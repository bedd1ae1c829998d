/*
 * Handles a click according to the current tutorial step. Step 1 clears step1Shown and passes the
 * sample target word to the floating view as copied text. Step 2 clears step2Shown and opens the
 * TR panel if it is hidden. Step 4 marks the tutorial seen, tracks the interaction and closes the
 * activity. Step 3 and any other value ignore the click.
 */
package com.galdatix.translator.activity;

import android.view.View;

import com.galdatix.translator.R;
import com.galdatix.translator.h.AnalyticsTracker;
import com.galdatix.translator.global.PrefsHelper;
import com.galdatix.translator.service.TRService;

class TutorialClickListener implements View.OnClickListener {
    final InteractiveTutorialActivity activity;

    TutorialClickListener(InteractiveTutorialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (activity.currentStep) {
            case 1:
                activity.step1Shown = false;
                TRService.getInstance().getFloatingView().handleCopiedText(activity.getString(R.string.tutorial_sample_target_word), "");
                break;
            case 2:
                activity.step2Shown = false;
                if (!TRService.getInstance().getFloatingView().isTRPanelShown())
                    TRService.getInstance().getFloatingView().toggleTRPanel();
                break;
            case 4:
                PrefsHelper.setTutorialSeen(true);
                activity.trackInteraction(false, AnalyticsTracker.screenNotAvailable);
                activity.finish();
                break;
            default:
        }
    }
}
