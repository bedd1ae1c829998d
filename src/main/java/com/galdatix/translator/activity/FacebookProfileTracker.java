/*
 * Completes the app login once Facebook has a profile. When both a current access token and a
 * profile exist, it stores the profile id and token on LoginMenuActivity, saves the id and name to
 * preferences, then calls ApiClient.loginWithFacebook with the activity's tag. Profile changes
 * without a token, or to a null profile, are ignored.
 */
package com.galdatix.translator.activity;

import com.facebook.AccessToken;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.galdatix.translator.api.ApiClient;
import com.galdatix.translator.global.PrefsHelper;
import com.galdatix.translator.i.DebugLogger;

class FacebookProfileTracker extends ProfileTracker {
    final LoginMenuActivity activity;

    FacebookProfileTracker(LoginMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onCurrentProfileChanged(Profile oldProfile, final Profile currentProfile) {
        // Both checks are needed: the token is read three times below, and a null profile would
        // fail at getName.
        if (AccessToken.getCurrentAccessToken() != null && currentProfile != null) {
            // profile information retrieved and we have our own access token
            DebugLogger.log(getClass(),"onCurrentProfileChanged, currentProfile:" + currentProfile.getName());
            DebugLogger.log(getClass(),"fb login success, fb name: " + currentProfile.getName());
            activity.setAuthAccount(currentProfile.getId());
            activity.setUserPass(AccessToken.getCurrentAccessToken().getToken());

            PrefsHelper.saveFacebookUser(currentProfile.getId(), currentProfile.getName());
            // finish login
            ApiClient.getInstance().loginWithFacebook(activity.tag, currentProfile.getId(), AccessToken.getCurrentAccessToken().getToken(), null);
        }
    }
}
