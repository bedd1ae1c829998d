/*
 * Reads the published version out of a store page's text and compares it with the running app's
 * version. If the store version is newer, it shows a dialog offering to update now or later.
 */
package com.galdatix.translator.api;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;

import com.android.volley.Response;
import com.galdatix.translator.R;
import com.galdatix.translator.i.AppVersion;
import com.galdatix.translator.i.DebugLogger;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

class VersionCheckListener implements Response.Listener<String> {

    final ExternalApiClient checker;
    final Context context;

    VersionCheckListener(ExternalApiClient apiClient, Context context) {

        checker = apiClient;
        this.context = context;
    }

    @Override
    public void onResponse(String response) {
        showUpdateIfNewer(response);
    }

    public void showUpdateIfNewer(final String response) {

        String storeVersion = "";
        String currVer = AppVersion.getVersion();
        // Captures the digits and dots after the quoted softwareVersion key, skipping the quote,
        // colon and spaces in between. For "softwareVersion": "2.4.1" the captured group is 2.4.1.
        final Pattern p = Pattern.compile("\"softwareVersion\"\\W*([\\d\\.]+)");
        Matcher m = p.matcher(response);
        if (m.find()) {
            DebugLogger.log(this.getClass(), "ver.: " + m.group(1));
            storeVersion = m.group(1);
        }

        // With no match, storeVersion stays empty and nothing is shown. Otherwise the dialog
        // appears only when compareVersions ranks the store version above the installed one.
        if (!TextUtils.isEmpty(storeVersion) && AppVersion.compareVersions(storeVersion, currVer) > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context, android.R.style.Theme_Holo_Light));
            builder.setTitle(context.getString(R.string.suggest_update));
            builder.setMessage(R.string.new_version_available);
            builder.setPositiveButton(R.string.new_version_update_now, new UpdateNowClickListener(this));

            // A null listener makes the later button simply dismiss the dialog.
            builder.setNegativeButton(R.string.new_version_update_later, null);

            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }
}
