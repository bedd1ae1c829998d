/*
 * Asks the user to confirm a logout. A click on the logout text opens a dialog in the Holo Light
 * theme; its positive button hands off to LogoutConfirmListener, and its negative button only
 * dismisses the dialog.
 */
package com.galdatix.translator.login;

import android.app.AlertDialog;
import android.view.ContextThemeWrapper;
import android.view.View;

import com.galdatix.translator.R;

class LogoutClickListener implements View.OnClickListener {
    final MainFragment fragment;

    LogoutClickListener(final MainFragment fragment) {this.fragment = fragment;}

    @Override
    public void onClick(View view)
    {
        // Wrapping the fragment's context in a ContextThemeWrapper gives the dialog the Holo Light
        // theme whatever theme the host activity uses.
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(fragment.context, android.R.style.Theme_Holo_Light));
        builder.setTitle(fragment.context.getString(R.string.logout_hint_title));
        builder.setMessage(R.string.logout_hint_message);
        builder.setPositiveButton(R.string.logout_hint_ok, new LogoutConfirmListener(this));
        builder.setNegativeButton(R.string.logout_hint_cancel, null);
        builder.create().show();
    }
}
