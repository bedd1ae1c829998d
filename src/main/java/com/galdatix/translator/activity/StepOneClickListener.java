/*
 * Click listener that restarts the tutorial at step 1; it sets currentStep first so the step
 * receivers' checks see step 1.
 */
package com.galdatix.translator.activity;

import android.view.View;

class StepOneClickListener implements View.OnClickListener {
    final InteractiveTutorialActivity activity;

    StepOneClickListener(InteractiveTutorialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.currentStep = 1;
        activity.showStep(activity.currentStep);
    }
}
