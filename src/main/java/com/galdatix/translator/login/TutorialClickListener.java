/*
 * Reopens the tutorial on request from the main screen's small tutorial button, passing true where
 * onResume's automatic launch passes false.
 */
package com.galdatix.translator.login;

import android.view.View;

import com.galdatix.translator.i.IntentLauncher;

class TutorialClickListener implements View.OnClickListener
{
    final MainFragment fragment;

    TutorialClickListener(final MainFragment fragment) { this.fragment = fragment; }

    @Override
    public void onClick(View view)
    {
        IntentLauncher.openTutorial(fragment.context, true);
    }
}
