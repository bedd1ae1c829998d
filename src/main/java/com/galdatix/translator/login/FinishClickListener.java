/*
 * Click listener that finishes the host SettingsFragment's activity by casting its activityContext
 * to Activity; a null activityContext makes the click do nothing.
 */
package com.galdatix.translator.login;

import android.app.Activity;
import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final SettingsFragment host;

    FinishClickListener(SettingsFragment fragment) {
        host = fragment;
    }

    @Override
    public void onClick(View v) {
        if (host.activityContext != null) {
            ((Activity) host.activityContext).finish();
        }
    }
}
