/*
 * Covers the login session: auto-login from a stored account, e-mail login and its checks,
 * registration, logout and the e-mail rules. Helpers make unique e-mails and read this app's
 * accounts from AccountManager. They also count POST /login requests in the server log, find the
 * login menu page a fragment class shows, and fill and submit its forms. A successful login is
 * expected to leave three things in step. AccountManager holds the account with its password and a
 * "Full access" token. That token equals the cookie in PrefsHelper. SessionManager then holds the
 * user and plan. Logout is expected to clear all three.
 */
package com.galdatix.translator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.galdatix.translator.activity.LoginMenuActivity;
import com.galdatix.translator.database.model.NotePlan;
import com.galdatix.translator.database.model.User;
import com.galdatix.translator.global.PrefsHelper;
import com.galdatix.translator.i.EmailValidator;
import com.galdatix.translator.i.IntentLauncher;
import com.galdatix.translator.login.CreateAccountFragment;
import com.galdatix.translator.login.EmailLoginFragment;
import com.galdatix.translator.login.LoginMenuFragment;
import com.galdatix.translator.session.SessionManager;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SessionTest extends AppTestCase {
    /**
     * The account type this app stores its own accounts under.
     */
    private static final String TYPE = "com.galdatix.translator";
    private static final AtomicInteger serial = new AtomicInteger();

    static String newEmail() {
        return "user" + System.nanoTime() + "-" + serial.incrementAndGet() + "@mail.example";
    }

    private Account[] accounts() {
        return AccountManager.get(app).getAccountsByType(TYPE);
    }

    /**
     * Prefix match, so any query string on /login still counts; tests compare counts before and
     * after to prove whether a request went out.
     */
    private int logins() {
        int n = 0;
        for (String request : server.requests()) {
            if (request.startsWith("POST /login")) {
                n++;
            }
        }
        return n;
    }

    /** The view of the login menu's page that the given fragment class shows. */
    static View page(Class<? extends Fragment> type) {
        // Searches the child fragments of the login menu's single instance; a missing page throws
        // AssertionError, so it fails as a test failure.
        for (Fragment fragment : LoginMenuFragment.getInstance().getChildFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    private static void type(View page, int id, String text) {
        ((TextView) page.findViewById(id)).setText(text);
    }

    static void emailLogin(View page, String email, String password) {
        type(page, R.id.edittext_email, email);
        type(page, R.id.edittext_password, password);
        page.findViewById(R.id.button_login).performClick();
        // idle() only runs work already queued; callers that need a server reply wait further with
        // idleUntil.
        idle();
    }

    private static void register(View page, String email, String password) {
        type(page, R.id.edittext_email, email);
        type(page, R.id.edittext_password, password);
        type(page, R.id.edittext_confirm_password, password);
        page.findViewById(R.id.button_create_account).performClick();
        idle();
    }

    /** The shown dialog with this title (a version check may show another one meanwhile). */
    static AlertDialog dialogTitled(String title) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Only showing AlertDialogs count; the title goes through String.valueOf, so a dialog
            // without a title never matches a real title.
            if (dialog instanceof AlertDialog && dialog.isShowing()
                    && title.equals(String.valueOf(shadowOf((AlertDialog) dialog).getTitle()))) {
                return (AlertDialog) dialog;
            }
        }
        throw new AssertionError("no dialog " + title);
    }

    private boolean toastIs(int res) {
        // Only the latest toast is compared, so a repeated toast with the same text needs
        // ShadowToast.reset first to be seen as new.
        return app.getString(res).equals(ShadowToast.getTextOfLatestToast());
    }

    /** The user's account stored as a login leaves it, then the start's auto-login. */
    private void startLoggedIn(String email) {
        // The password "pw-" + email has to match what the test gave server.addUser for auto-login
        // to succeed.
        AccountManager.get(app).addAccountExplicitly(new Account(email, TYPE), "pw-" + email, null);
        SessionManager.getInstance().autoLogin();
        // The plan arrives after the user, so waiting for it covers both.
        assertTrue(idleUntil(() -> SessionManager.getNotePlan() != null));
    }

    @Test
    public void startWithStoredAccountFetchesUserAndPlan() {
        String email = newEmail();
        int id = server.addUser(email, "pw-" + email);
        server.setPlan(email, "trial-pro", 300);

        startLoggedIn(email);

        User user = SessionManager.getUser();
        assertEquals(String.valueOf(id), user.getUser_id());
        assertEquals(email, user.getEmail());
        assertEquals("native", user.getLogin_from());
        NotePlan plan = SessionManager.getNotePlan();
        assertEquals(String.valueOf(id), plan.getUser_id());
        assertEquals(NotePlan.Plan.TrialPro, plan.getPlan());
        assertEquals(300, plan.getCapacity_total());
        assertTrue(PrefsHelper.getCookie().startsWith("service_auth_remember="));
    }

    @Test
    public void emailLogin() {
        String email = newEmail();
        server.addUser(email, "right-pw");
        Activity activity = open(new Intent(app, LoginMenuActivity.class)).get();
        View page = page(EmailLoginFragment.class);
        int before = logins();

        // An ill-formed e-mail and an empty password are both refused locally: a toast, the button
        // stays enabled, and no login request goes out.
        emailLogin(page, "not an e-mail", "right-pw");
        assertTrue(toastIs(R.string.email_format_incorrect));
        emailLogin(page, email, "");
        assertTrue(toastIs(R.string.please_enter_password));
        assertTrue(page.findViewById(R.id.button_login).isEnabled());
        assertEquals(before, logins());

        emailLogin(page, email, "wrong-pw");
        assertTrue(idleUntil(() -> toastIs(R.string.failed_to_login_with_email)));
        assertFalse(activity.isFinishing());
        // A refused login stores no account.
        assertEquals(0, accounts().length);

        // An answer without the remember-me cookie fails once, as a refused login does.
        server.setRememberCookie(false);
        // Clears the earlier failure toast so the wait below needs a new one.
        ShadowToast.reset();
        int sent = logins();
        emailLogin(page, email, "right-pw");
        assertTrue(idleUntil(() -> toastIs(R.string.failed_to_login_with_email)));
        // Exactly one more login request, so the failed attempt is not retried.
        assertEquals(sent + 1, logins());
        assertTrue(page.findViewById(R.id.button_login).isEnabled());
        server.setRememberCookie(true);

        // Cookie restored, so this attempt succeeds.
        emailLogin(page, email, "right-pw");
        assertTrue(idleUntil(activity::isFinishing));
        assertTrue(toastIs(R.string.success_login_with_email));
        Account[] accounts = accounts();
        assertEquals(1, accounts.length);
        assertEquals(email, accounts[0].name);
        AccountManager manager = AccountManager.get(app);
        // The password is stored as typed, and the "Full access" token is the same cookie string
        // kept in preferences.
        assertEquals("right-pw", manager.getPassword(accounts[0]));
        String token = manager.peekAuthToken(accounts[0], "Full access");
        assertTrue(token.startsWith("service_auth_remember="));
        assertEquals(PrefsHelper.getCookie(), token);
    }

    @Test
    public void loginAsAnotherUserAddsTheirAccount() {
        Account other = new Account(newEmail(), TYPE);
        AccountManager manager = AccountManager.get(app);
        manager.addAccountExplicitly(other, "other-pw", null);
        String email = newEmail();
        server.addUser(email, "right-pw");
        Activity activity = open(new Intent(app, LoginMenuActivity.class)).get();

        emailLogin(page(EmailLoginFragment.class), email, "right-pw");
        assertTrue(idleUntil(activity::isFinishing));
        Account account = new Account(email, TYPE);
        // The earlier account stays, so membership is checked rather than a count; its password is
        // untouched.
        assertTrue(Arrays.asList(accounts()).contains(account));
        assertEquals("right-pw", manager.getPassword(account));
        assertEquals(PrefsHelper.getCookie(), manager.peekAuthToken(account, "Full access"));
        assertEquals("other-pw", manager.getPassword(other));
    }

    @Test
    public void storedCompanionAccountWithoutPasswordAsksForIt() {
        String email = newEmail();
        // An account of the companion app's type with no password. The page offers to log in as
        // it, with #email# in the login_as text replaced by the address.
        AccountManager.get(app).addAccountExplicitly(new Account(email, "com.galdatix.galdatix"), null, null);
        open(new Intent(app, LoginMenuActivity.class));
        View page = page(EmailLoginFragment.class);
        assertTrue(texts(page).contains(app.getString(R.string.login_as).replace("#email#", email)));
        int before = logins();

        page.findViewById(R.id.button_login).performClick();
        idle();
        // Without a typed password the tap only shows a toast and sends no request.
        assertTrue(toastIs(R.string.please_enter_password));
        assertEquals(before, logins());
    }

    @Test
    public void registerCreatesAndLogsInTheAccount() {
        String taken = newEmail();
        server.addUser(taken, "pw");
        // openLoginMenu only records the intent; opened with "register", the pager starts on page
        // 1, the create-account page.
        IntentLauncher.openLoginMenu(app, "register");
        Activity activity = open(shadowOf(app).getNextStartedActivity()).get();
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.viewpager)).getCurrentItem());
        View page = page(CreateAccountFragment.class);

        register(page, taken, "new-pw");
        // An e-mail the server already has gives the already-used toast and no account.
        assertTrue(idleUntil(() -> toastIs(R.string.cannot_email_already_used)));
        assertEquals(0, accounts().length);

        String email = newEmail();
        register(page, email, "new-pw");
        assertTrue(idleUntil(activity::isFinishing));
        assertEquals(email, accounts()[0].name);
        assertEquals("new-pw", AccountManager.get(app).getPassword(accounts()[0]));
        // After registering, the plan and user arrive as after a login.
        assertTrue(idleUntil(() -> SessionManager.getNotePlan() != null));
        assertEquals(email, SessionManager.getUser().getEmail());
    }

    @Test
    public void logoutClearsTheSession() {
        String email = newEmail();
        server.addUser(email, "pw-" + email);
        startLoggedIn(email);
        AtomicInteger planSaves = new AtomicInteger();
        // Counts broadcasts of the plan-refresh action. At least one must arrive, so logout runs
        // on a screen that already has its plan.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                planSaves.incrementAndGet();
            }
        }, new IntentFilter("did.refresh.noteplan"));
        Activity main = launchGranted().get();
        assertTrue(idleUntil(() -> planSaves.get() > 0));

        main.findViewById(R.id.textview_logout).performClick();
        // Found by title because another dialog can be showing too; the positive button confirms
        // logout.
        dialogTitled(app.getString(R.string.logout_hint_title)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        // Logout removes the account, the user, the plan and the cookie, which becomes "".
        assertEquals(0, accounts().length);
        assertNull(SessionManager.getUser());
        assertNull(SessionManager.getNotePlan());
        assertEquals("", PrefsHelper.getCookie());
        // The screen is back in its logged-out state, with the same texts and hidden quota as at
        // first start.
        assertTrue(texts(main.getWindow().getDecorView()).containsAll(List.of(
                app.getString(R.string.direct_login), app.getString(R.string.bubble_hint_see_here))));
        assertEquals(View.GONE, main.findViewById(R.id.layout_membership_quota).getVisibility());
    }

    @Test
    public void emailRules() {
        // Dots and '+' are allowed in the local part. Empty input, a missing domain, a missing '@'
        // and a domain without a dot are all rejected.
        assertTrue(EmailValidator.isValid("ann.lee+tr@mail.example"));
        assertFalse(EmailValidator.isValid(""));
        assertFalse(EmailValidator.isValid("ann@"));
        assertFalse(EmailValidator.isValid("ann mail.example"));
        assertFalse(EmailValidator.isValid("ann@mail"));
    }
}
