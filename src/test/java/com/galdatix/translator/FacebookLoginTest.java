/*
 * Exercises Facebook login on the login menu under Robolectric, with no button tap needed once a
 * token exists. With no Facebook session, a tap on the Facebook button ends in the failure toast.
 * When a current AccessToken and Profile are set after the screen opens, the screen logs in with
 * the server and ends in one of two ways. With the remember cookie it stores an account, sets the
 * session user and finishes. Without it the failure toast shows and the screen stays open. Each
 * test destroys its controller at the end.
 */
package com.galdatix.translator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.facebook.AccessToken;
import com.facebook.Profile;
import com.galdatix.translator.activity.LoginMenuActivity;
import com.galdatix.translator.session.SessionManager;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class FacebookLoginTest extends AppTestCase {

    @Test
    public void facebookButtonEndsInTheFailurePath() {
        ActivityController<Activity> login = open(new Intent(app, LoginMenuActivity.class));
        View facebook = login.get().findViewById(R.id.button_login_fb);
        facebook.performClick();
        // Runs the queued work from the click so the failure handling has finished before the
        // assertions.
        idle();

        assertEquals(app.getString(R.string.failed_to_login_with_facebook), ShadowToast.getTextOfLatestToast());
        // After the failure both the Facebook button and the e-mail field are enabled again, so
        // the screen accepts another attempt.
        assertTrue(facebook.isEnabled());
        assertTrue(login.get().findViewById(R.id.edittext_email).isEnabled());
        login.destroy();
    }

    @Test
    public void facebookProfileLogsInWithTheServer() throws Exception {
        server.registerFacebookUser("fb-4242", "fb-token-4242", "Fay");
        ActivityController<Activity> login = open(new Intent(app, LoginMenuActivity.class));
        // No click follows: setting the current token and profile after the activity is open is
        // expected to drive the login on its own.
        AccessToken.setCurrentAccessToken(new AccessToken("fb-token-4242"));
        Profile.setCurrentProfile(new Profile("fb-4242", "Fay"));

        // idleUntil is wrapped in assertTrue, so a condition that never becomes true fails the
        // test instead of hanging.
        assertTrue(idleUntil(() -> login.get().isFinishing()));
        // The last request body sent to /login is JSON; the username sent is the Facebook id, not
        // a name or e-mail.
        JSONObject body = new JSONObject(server.lastBody("/login"));
        assertEquals("facebook", body.getString("from"));
        assertEquals("fb-4242", body.getString("username"));
        assertEquals(app.getString(R.string.success_login_with_facebook), ShadowToast.getTextOfLatestToast());
        // The stored account uses the app's account type and is named by the Facebook id;
        // accounts[0] assumes no other account of that type exists.
        Account[] accounts = AccountManager.get(app).getAccountsByType("com.galdatix.translator");
        assertEquals("fb-4242", accounts[0].name);
        // The session user can appear after the activity is already finishing, hence a second
        // wait.
        assertTrue(idleUntil(() -> SessionManager.getUser() != null));
        assertEquals("facebook", SessionManager.getUser().getLogin_from());
        login.destroy();
    }

    @Test
    public void facebookLoginAnsweredWithoutTheRememberCookieFails() {
        server.registerFacebookUser("fb-77", "fb-token-77", "Flo");
        server.setRememberCookie(false);
        ActivityController<Activity> login = open(new Intent(app, LoginMenuActivity.class));
        AccessToken.setCurrentAccessToken(new AccessToken("fb-token-77"));
        Profile.setCurrentProfile(new Profile("fb-77", "Flo"));

        // The wait is on the toast, not on finishing, because a failed login leaves the activity
        // open, as the next line checks.
        assertTrue(idleUntil(() -> app.getString(R.string.failed_to_login_with_facebook).equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(login.get().isFinishing());
        login.destroy();
    }
}
