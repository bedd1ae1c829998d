/*
 * Carries out the logout once the user confirms it in the dialog, reaching the fragment through
 * the click listener that built that dialog.
 */
package com.galdatix.translator.login;

import android.content.DialogInterface;

import com.galdatix.translator.broadcast.LocalBroadcaster;
import com.galdatix.translator.global.PrefsHelper;
import com.galdatix.translator.session.SessionManager;

class LogoutConfirmListener implements DialogInterface.OnClickListener {
    final LogoutClickListener clickOwner;

    LogoutConfirmListener(final LogoutClickListener listener) {this.clickOwner = listener;}

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // The session is cleared and auto-save switched off before updateView runs, so the
        // fragment finds no user and shows its logged-out layout; the broadcast goes out last.
        SessionManager.logout();
        PrefsHelper.setAutoSaveEnabled(false);
        clickOwner.fragment.updateView();

        LocalBroadcaster.send("did.logged.out");
    }
}
