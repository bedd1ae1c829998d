/*
 * Drives three screens through their visible controls and checks the intents and requests that
 * result. Most tests first add a user to the server and log in through logIn. That helper fills
 * the form on whichever login screen an intent opens, then waits for that screen to finish.
 * Intents started by taps are read back in order from the application's shadow. Reading one
 * removes it, so each assertion sees the intent from the tap just before it.
 */
package com.galdatix.translator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;

import com.galdatix.translator.activity.LoginMenuActivity;
import com.galdatix.translator.activity.ProductDetailActivity;
import com.galdatix.translator.global.PrefsHelper;
import com.galdatix.translator.global.TRApplication;
import com.galdatix.translator.i.IntentLauncher;

import org.junit.Test;

/** The product intro page, the in-app web page and the admin sudo screen. */
public class PagesTest extends AppTestCase {

    @Test
    public void productPageOffersLoginAndClosesWhenTheLoginRefreshesThePlan() {
        // Before login the deep button offers registering and starts the login menu with action
        // "register"; the light button starts it with action "login".
        server.addUser("t3-product@mail.example", "secret1");
        Activity page = open(new Intent(app, ProductDetailActivity.class)).get();
        Button deep = (Button) page.findViewById(R.id.button_deep_green);
        assertEquals(app.getString(R.string.i_wanna_register), deep.getText().toString());
        deep.performClick();
        assertEquals("register", shadowOf(app).getNextStartedActivity().getStringExtra("action"));
        page.findViewById(R.id.button_light_green).performClick();
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginMenuActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("login", login.getStringExtra("action"));

        // Logging in through the intent the page started is expected to close the product page as
        // well.
        logIn(login, "t3-product@mail.example");
        assertTrue(idleUntil(page::isFinishing));

        // Reopened while logged in: the login button is gone and the deep button opens the store
        // page.
        Activity again = open(new Intent(app, ProductDetailActivity.class)).get();
        assertEquals(View.GONE, again.findViewById(R.id.button_light_green).getVisibility());
        again.findViewById(R.id.button_deep_green).performClick();
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.galdatix.galdatix"),
                shadowOf(app).getNextStartedActivity().getData());
    }

    @Test
    public void webPageLoadsWithTheSessionCookieAndOpensInABrowser() {
        server.addUser("t3-web@mail.example", "secret1");
        logIn(new Intent(app, LoginMenuActivity.class), "t3-web@mail.example");
        // openWebUrl only records an intent on the application; opening that intent builds the web
        // activity.
        IntentLauncher.openWebUrl(app);
        Activity web = open(shadowOf(app).getNextStartedActivity()).get();

        WebView view = (WebView) web.findViewById(R.id.webView);
        assertEquals(TRApplication.contactUrl, shadowOf(view).getLastLoadedUrl());
        // The stored cookie is "name=value; attributes", so the first piece is the pair, e.g.
        // "service_auth_remember=abc; Path=/" gives "service_auth_remember=abc".
        String session = PrefsHelper.getCookie().split(";")[0];
        assertTrue(session.startsWith("service_auth_remember="));
        // The WebView cookie store must hold that pair for the contact URL, so the page is loaded
        // with the session.
        assertTrue(CookieManager.getInstance().getCookie(TRApplication.contactUrl).contains(session));

        // The menu item opens the same URL with ACTION_VIEW, leaving the choice of browser to the
        // system.
        shadowOf(web).clickMenuItem(R.id.action_open_browser);
        Intent browser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Uri.parse(TRApplication.contactUrl), browser.getData());
    }

    @Test
    public void sudoScreenSendsTheUserIdAndCloses() {
        server.addUser("t3-admin@mail.example", "secret1");
        // addUser returns the new user's id, which is typed into the sudo field as text.
        int target = server.addUser("t3-target@mail.example", "secret1");
        logIn(new Intent(app, LoginMenuActivity.class), "t3-admin@mail.example");
        // The activity is named by string and must be exported, so it can be started from outside
        // the app.
        Intent intent = new Intent().setComponent(
                new ComponentName(app.getPackageName(), "com.galdatix.translator.activity.SudoActivity"));
        assertTrue(app.getPackageManager().resolveActivity(intent, 0).activityInfo.exported);
        Activity sudo = open(intent).get();

        ((EditText) sudo.findViewById(R.id.edittext_sudo_user_id)).setText(String.valueOf(target));
        sudo.findViewById(R.id.button_sudo).performClick();
        assertTrue(idleUntil(sudo::isFinishing));
        // The server's request log keeps lines as "METHOD path", so the id shows as "GET
        // /sudo/<id>".
        assertTrue(server.requests().contains("GET /sudo/" + target));
    }

    /** Types the e-mail and password on the login screen the intent opens, taps login, waits until it closes. */
    private void logIn(Intent intent, String email) {
        Activity login = open(intent).get();
        View button = login.findViewById(R.id.button_login);
        // Walks up from the login button to the first ancestor holding an e-mail field, so both
        // fields filled belong to the same page as the button. findViewById on the whole activity
        // could return a field with the same id on another page.
        View page = (View) button.getParent();
        while (page.findViewById(R.id.edittext_email) == null) {
            page = (View) page.getParent();
        }
        ((EditText) page.findViewById(R.id.edittext_email)).setText(email);
        ((EditText) page.findViewById(R.id.edittext_password)).setText("secret1");
        button.performClick();
        assertTrue(idleUntil(login::isFinishing));
    }
}
