/*
 * Receives the outcome of a Facebook login. Success only triggers a profile fetch; the app login
 * itself continues in FacebookProfileTracker when the profile changes. Error and cancel both clear
 * the current token and broadcast the same failure message.
 */
package com.galdatix.translator.activity;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.login.LoginResult;
import com.galdatix.translator.broadcast.LocalBroadcaster;
import com.galdatix.translator.i.DebugLogger;

class FacebookLoginCallback implements FacebookCallback {
    final LoginMenuActivity activity;

    FacebookLoginCallback(LoginMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        LoginResult loginResult = (LoginResult) result;
        fetchProfile(loginResult);
    }

    public void fetchProfile(LoginResult loginResult) {
        // The fetch works from the SDK's current access token rather than from loginResult.
        Profile.fetchProfileForCurrentAccessToken();
    }

    @Override
    public void onError(FacebookException e) {
        DebugLogger.log(getClass(),"FacebookException: " + e.toString());
        // Clearing the token stops FacebookProfileTracker from starting an app login, because it
        // requires a non-null current token.
        AccessToken.setCurrentAccessToken(null);
        LocalBroadcaster.send("failed.to.log.in.with.facebook");
    }

    @Override
    public void onCancel() {
        DebugLogger.log(getClass(),"onCancel");
        AccessToken.setCurrentAccessToken(null);
        LocalBroadcaster.send("failed.to.log.in.with.facebook");
    }
}
