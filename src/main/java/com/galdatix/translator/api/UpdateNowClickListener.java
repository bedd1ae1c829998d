package com.galdatix.translator.api;

import android.content.DialogInterface;

import com.galdatix.translator.i.IntentLauncher;

/**
 * The update dialog's "update now": opens this app's store page.
 */
class UpdateNowClickListener implements DialogInterface.OnClickListener {
    final VersionCheckListener owner;

    UpdateNowClickListener(VersionCheckListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        IntentLauncher.openTranslatorStore(owner.context);
    }
}
