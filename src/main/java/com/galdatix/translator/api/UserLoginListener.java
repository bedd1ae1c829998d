/*
 * Success handler for a user fetch after login or when a session continues. It builds a User from
 * the reply and saves it through DatabaseManager, then refreshes the analytics user. It may show a
 * create-account hint and asks the owning ApiClient for the user's note plan. Last, it tracks a
 * login or continue-login analytics event that carries the user's name, e-mail and Facebook flag.
 */
package com.galdatix.translator.api;

import android.content.Context;

import com.a.a.bd;
import com.android.volley.Response;
import com.galdatix.translator.h.AnalyticsTracker;
import com.galdatix.translator.database.DatabaseManager;
import com.galdatix.translator.database.model.User;
import com.galdatix.translator.global.PrefsHelper;
import com.galdatix.translator.session.SessionManager;

import org.json.JSONObject;

class UserLoginListener implements Response.Listener {
    final ApiClient owner;
    final Context context;
    final String tag;
    final boolean loginInProgress;

    UserLoginListener(ApiClient apiClient, Context context, String tag, boolean loginInProgress) {
        this.owner = apiClient;
        this.context = context;
        this.tag = tag;
        this.loginInProgress = loginInProgress;
    }

    @Override
    public void onResponse(Object response) {
        handleUser((JSONObject) response);
    }

    public void handleUser(JSONObject userJson) {
        User user = new User(userJson);
        DatabaseManager.getInstance().saveUser(user);
        AnalyticsTracker.refreshUser();
        // show a hint for user to create account
        if (!user.isActivated() && context != null) {
            SessionManager.showCreateAccountHint(context);
        }
        // The note-plan request reuses this listener's tag.
        this.owner.getNotePlan(user.getUser_id(), null, this.tag);
        // getLogin_from() must be non-null here, since equals is called on it.
        boolean isFb = user.getLogin_from().equals("facebook");
        bd props = new bd();
        props.d(user.getName()).c(user.getEmail()).a("fb login", Boolean.valueOf(isFb));
        // The Facebook id is added only for Facebook logins.
        if (isFb) props.c("user fb id", PrefsHelper.getFacebookId());
        // true tracks eventLogin and false tracks eventContinueLogin, with the same properties
        // either way.
        if (this.loginInProgress) {
            AnalyticsTracker.track(AnalyticsTracker.eventLogin, null, true, props);
        } else {
            AnalyticsTracker.track(AnalyticsTracker.eventContinueLogin, null, true, props);
        }
    }
}
