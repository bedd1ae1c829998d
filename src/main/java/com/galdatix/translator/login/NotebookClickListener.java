/*
 * Routes taps on the main screen's long green button. A logged-in user goes to the notebook
 * through the fragment's openNotebook, and a logged-out user is sent to the product detail screen.
 */
package com.galdatix.translator.login;

import android.content.Intent;
import android.view.View;

import com.a.a.ap;
import com.galdatix.translator.activity.ProductDetailActivity;
import com.galdatix.translator.h.AnalyticsTracker;
import com.galdatix.translator.database.model.User;
import com.galdatix.translator.session.SessionManager;

class NotebookClickListener implements View.OnClickListener {
    final MainFragment fragment;

    NotebookClickListener(final MainFragment fragment) {this.fragment = fragment;}

    @Override
    public void onClick(View view)
    {
        User user = SessionManager.getUser();
        if (user != null)
        {
            fragment.openNotebook();
        }
        else
        {
            // Logs an analytics event describing the button and its current label before opening
            // the product introduction.
            ap props = new ap();
            props.a("icon description", "at main view, logged in, highlighted");
            props.a("icon location description", "bottom of the main view, long button");
            props.a("icon element type", "rounded rect");
            props.a("icon element color", "deep green");
            props.a("icon element text", fragment.notebookButton.getText().toString());
            AnalyticsTracker.track(AnalyticsTracker.eventGoToProductIntro, props, false, null);

            // The intent is built from the fragment's context and started through the fragment
            // itself.
            Intent intent = new Intent(fragment.context, ProductDetailActivity.class);
            fragment.startActivity(intent);
        }
    }
}
