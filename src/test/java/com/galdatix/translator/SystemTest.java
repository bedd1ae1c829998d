/*
 * Starts app components the way the system does, not through the UI. The authenticator service is
 * bound and called through its binder interface, with a response object that collects each answer.
 * The boot broadcast is sent, the active network is removed, and the application is terminated.
 * networkToastShown finds the overlay toast among the window manager's views, and cacheFile makes
 * the empty files the sweep should act on.
 */
package com.galdatix.translator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.IAccountAuthenticator;
import android.accounts.IAccountAuthenticatorResponse;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galdatix.translator.activity.LoginMenuActivity;
import com.galdatix.translator.authenticator.PTAuthenticatorService;
import com.galdatix.translator.broadcast.LocalBroadcaster;
import com.galdatix.translator.global.PrefsHelper;
import com.galdatix.translator.login.EmailLoginFragment;
import com.galdatix.translator.service.TRService;
import com.galdatix.translator.session.SessionManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** The parts Android starts: the account authenticator, the boot receiver, the offline toast, the cache sweep. */
public class SystemTest extends AppTestCase {

    @Test
    public void authenticatorSendsAddAccountToLoginAndAnswersTheStoredToken() throws Exception {
        // AbstractAccountAuthenticator checks that its caller holds ACCOUNT_MANAGER. Without this
        // grant, every authenticator call below would throw a SecurityException.
        shadowOf(app).grantPermissions(Manifest.permission.ACCOUNT_MANAGER);
        Intent bind = new Intent(AccountManager.ACTION_AUTHENTICATOR_INTENT);
        // Binding with ACTION_AUTHENTICATOR_INTENT returns the authenticator's binder. The test
        // calls it through the same interface AccountManager uses.
        IAccountAuthenticator authenticator = IAccountAuthenticator.Stub.asInterface(
                Robolectric.buildService(PTAuthenticatorService.class, bind).create().get().onBind(bind));
        // Answers are stored in the order they arrive: index 0 is addAccount's, and 1 and 2 are
        // the two getAuthToken answers. onError records nothing, so an error shows up later as an
        // index that is out of range.
        List<Bundle> results = new ArrayList<>();
        IAccountAuthenticatorResponse response = new IAccountAuthenticatorResponse.Stub() {
            public void onResult(Bundle result) { results.add(result); }
            public void onRequestContinued() {}
            public void onError(int code, String message) {}
        };

        // addAccount does not create an account. It answers with an intent for the login screen,
        // marked with IS_ADDING_ACCOUNT.
        authenticator.addAccount(response, "com.galdatix.translator", "Full access", null, new Bundle());
        Intent login = results.get(0).getParcelable(AccountManager.KEY_INTENT);
        assertEquals(LoginMenuActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("IS_ADDING_ACCOUNT", false));

        String email = SessionTest.newEmail();
        // The server must know this user so that the login with the stored password, done later,
        // can succeed.
        server.addUser(email, "secret1");
        Account account = new Account(email, "com.galdatix.translator");
        AccountManager.get(app).addAccountExplicitly(account, "secret1", null);
        AccountManager.get(app).setAuthToken(account, "Full access", "service_auth_remember=t3");
        // With a token cached for this type, getAuthToken answers with that token in
        // KEY_AUTHTOKEN.
        authenticator.getAuthToken(response, account, "Full access", new Bundle());
        assertEquals("service_auth_remember=t3", results.get(1).getString(AccountManager.KEY_AUTHTOKEN));

        // No token left: getAuthToken logs in with the stored password and hands back the login
        // screen, which is open when that login answers.
        AccountManager manager = AccountManager.get(app);
        // Invalidating the cached token makes the next getAuthToken take the login path.
        manager.invalidateAuthToken(account.type, "service_auth_remember=t3");
        authenticator.getAuthToken(response, account, "Full access", new Bundle());
        open(results.get(2).getParcelable(AccountManager.KEY_INTENT));
        assertTrue(idleUntil(() -> SessionManager.getUser() != null));

        // Without a stored password the screen waits for the user, whose login there answers the token.
        manager.clearPassword(account);
        // The list is cleared so the answers to this call start again at index 0.
        results.clear();
        authenticator.getAuthToken(response, account, "Full access", new Bundle());
        open(results.get(0).getParcelable(AccountManager.KEY_INTENT));
        SessionTest.emailLogin(SessionTest.page(EmailLoginFragment.class), email, "secret1");
        // Two answers are expected: first the intent for the login screen, then the token once the
        // user's login succeeds.
        assertTrue(idleUntil(() -> results.size() == 2));
        // The token handed back is the cookie saved by the login, and the typed password is stored
        // on the account again.
        assertEquals(PrefsHelper.getCookie(), results.get(1).getString(AccountManager.KEY_AUTHTOKEN));
        assertEquals("secret1", manager.getPassword(account));
    }

    @Test
    public void bootCompletedStartsTheBubbleService() {
        // The overlay permission is off, so the service can start but cannot show its bubble yet.
        setOverlayPermission(false);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        // Robolectric does not create a service when startService is called. The service the
        // receiver asked for must therefore be created before getInstance can return it.
        createRequestedServices();
        TRService service = TRService.getInstance();
        assertNotNull(service);

        // Without the overlay permission there is no bubble yet: a rotation and the tutorial's
        // call to show it wait for the permission.
        RuntimeEnvironment.setQualifiers("+land");
        service.onConfigurationChanged(app.getResources().getConfiguration());
        LocalBroadcaster.send("did.show.tutorial");
        idle();
        // The permission is set before the broadcast, so the service finds it granted when it
        // reacts to that broadcast.
        setOverlayPermission(true);
        LocalBroadcaster.send("system.window.permission.granted");
        idle();
        assertTrue(service.getFloatingView().isBubbleShown());
    }

    @Test
    public void offlineCallShowsTheOverlayToastUntilItsTimeIsUp() {
        ActivityController<Activity> main = launchGranted();
        // No active network. Pausing and resuming makes the main screen run its resume work again
        // while offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        main.pause().resume();
        idle();
        assertTrue(networkToastShown());
        // The toast must disappear by itself after its time is up. idleUntil lets time pass until
        // the window is gone.
        assertTrue(idleUntil(() -> !networkToastShown()));
    }

    @Test
    public void terminationSweepsCachedAudioAndImages() throws IOException {
        File audio = cacheFile("word.mpeg");
        File image = cacheFile("card.jpg");
        File other = cacheFile("notes.txt");
        app.onTerminate();
        // The sweep finishes after onTerminate returns, so the test waits. The .mpeg and .jpg
        // files are removed, while the .txt file must stay.
        assertTrue(idleUntil(() -> !audio.exists() && !image.exists()));
        assertTrue(other.exists());
    }

    private boolean networkToastShown() {
        String text = app.getString(R.string.please_check_network);
        // The toast is a TextView added straight to the window manager, not a Toast. It is found
        // by matching its text.
        for (View window : ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews()) {
            if (window instanceof TextView && text.equals(((TextView) window).getText().toString())) {
                return true;
            }
        }
        return false;
    }

    private File cacheFile(String name) throws IOException {
        File file = new File(app.getCacheDir(), name);
        // Closing the stream at once leaves an empty file that exists on disk.
        new FileOutputStream(file).close();
        return file;
    }
}
