/*
 * Handles the positive button of the create-account hint dialog: it dismisses the dialog, then
 * opens the Gmail app if one is installed.
 */
package com.galdatix.translator.session;

import android.content.Context;
import android.content.DialogInterface;

final class GmailOpenClickListener implements DialogInterface.OnClickListener {
    final Context context;

    GmailOpenClickListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        SessionManager.openGmail(context);
    }
}
