/*
 * Runnable that shows tutorial step 1 on its activity without changing currentStep.
 */
package com.galdatix.translator.activity;

class ShowStepRunnable implements Runnable {
    final InteractiveTutorialActivity activity;

    ShowStepRunnable(InteractiveTutorialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showStep(1);
    }
}
