/*
 * Checks what the main screen shows for a logged-out user, for a user with a plan, and for each
 * plan name. It also checks the overlay-permission gate that comes before the main fragment and
 * the bubble window. Small helpers read a TextView's text, the resource id the membership icon was
 * built from, and the intent a click starts. Plan data reaches the screen by two routes. One is
 * the server plus an auto-login from a stored account. The other is saving User and NotePlan rows
 * straight into the database and letting the screen refresh after idle().
 */
package com.galdatix.translator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdatix.translator.activity.LoginMenuActivity;
import com.galdatix.translator.database.DatabaseManager;
import com.galdatix.translator.database.model.NotePlan;
import com.galdatix.translator.database.model.User;
import com.galdatix.translator.global.PrefsHelper;
import com.galdatix.translator.login.MainFragment;
import com.galdatix.translator.login.PermissionFragment;
import com.galdatix.translator.service.TRService;
import com.galdatix.translator.session.SessionManager;
import com.galdatix.translator.view.bubble.BubbleView;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

public class MainScreenTest extends AppTestCase {

    /**
     * Casts the view with this id to TextView, so the id must name a TextView in the activity.
     */
    private static String text(Activity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /**
     * Robolectric records which drawable resource built the image, so the result compares directly
     * with R.drawable ids.
     */
    private static int icon(Activity main) {
        return shadowOf(((ImageView) main.findViewById(R.id.imageview_membership_icon)).getDrawable())
                .getCreatedFromResId();
    }

    /**
     * Returns and removes the next intent recorded on the application, or null if the click
     * started nothing.
     */
    private Intent clicked(Activity main, int id) {
        main.findViewById(id).performClick();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void mainScreenShowsLoggedOutThenTheMembership() {
        Activity main = launchGranted().get();
        // Any one of the five tips is accepted; the test does not fix which one the screen picks.
        List<String> tips = List.of(app.getString(R.string.bubble_tip1), app.getString(R.string.bubble_tip2),
                app.getString(R.string.bubble_tip3), app.getString(R.string.bubble_tip4),
                app.getString(R.string.bubble_tip5));
        assertTrue(tips.contains(text(main, R.id.textview_tip_content)));
        // Logged out: the quota block is hidden and the two buttons carry the hint and
        // direct-login texts.
        assertEquals(View.GONE, main.findViewById(R.id.layout_membership_quota).getVisibility());
        assertEquals(app.getString(R.string.bubble_hint_see_here), text(main, R.id.button_long_deep_green));
        assertEquals(app.getString(R.string.direct_login), text(main, R.id.textview_long_white));
        assertEquals(LoginMenuActivity.class.getName(),
                clicked(main, R.id.textview_long_white).getComponent().getClassName());

        String email = SessionTest.newEmail();
        server.addUser(email, "pw");
        server.setPlan(email, "plus", 500);
        // Stores the account the way a login leaves it, password matching the server's, and then
        // auto-login starts the session.
        AccountManager.get(app).addAccountExplicitly(new Account(email, "com.galdatix.translator"), "pw", null);
        SessionManager.getInstance().autoLogin();
        // Waits until any text in the window shows the plus label, which only appears after the
        // user and plan have arrived.
        assertTrue(idleUntil(() -> texts(main.getWindow().getDecorView()).contains(app.getString(R.string.membership_plus))));

        assertEquals(email.substring(0, email.indexOf('@')), text(main, R.id.textview_email));
        assertEquals(R.drawable.membership_plus, icon(main));
        assertEquals("0", text(main, R.id.textview_num_of_saved_words));
        // 500 is the total set by setPlan above; nothing has been saved yet, so the saved count is
        // 0.
        assertEquals("500", text(main, R.id.textview_num_of_total_words));
        assertEquals(app.getString(R.string.go_to_my_notebook), text(main, R.id.button_long_deep_green));
        assertEquals(app.getString(R.string.know_more_about_this_app), text(main, R.id.textview_long_white));
        // Once logged in, the green button opens the companion app's store page.
        assertEquals("https://play.google.com/store/apps/details?id=com.galdatix.galdatix",
                clicked(main, R.id.button_long_deep_green).getDataString());
    }

    @Test
    public void permissionScreenUntilGrantedThenMainScreenAndBubble() {
        // Tutorial flag set and overlay permission withheld before launch, so the first fragment
        // placed is the permission page.
        PrefsHelper.setTutorialSeen(true);
        setOverlayPermission(false);
        ActivityController<Activity> controller = launch();
        FragmentActivity main = (FragmentActivity) controller.get();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container_main) instanceof PermissionFragment);
        assertTrue(texts(main.getWindow().getDecorView()).contains(app.getString(R.string.label_permission)));

        main.findViewById(R.id.layout_go_to_setting).performClick();
        Intent settings = shadowOf(main).getNextStartedActivity();
        // The settings intent targets this package's overlay-permission page through the
        // "package:" data URI.
        assertEquals("android.settings.action.MANAGE_OVERLAY_PERMISSION", settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());

        setOverlayPermission(true);
        // Cycles the activity as a return from settings would, so the resume path sees the
        // now-granted permission.
        controller.pause().stop().restart().start().resume();
        idle();
        // Started services are only recorded under Robolectric, so they are created here before
        // TRService.getInstance is used.
        createRequestedServices();

        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container_main) instanceof MainFragment);
        BubbleView bubble = TRService.getInstance().getFloatingView();
        assertNotNull(bubble);
        // The bubble must be one of the views added to the window manager, not just a view inside
        // the activity.
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
        assertTrue(windows.contains(bubble));
        assertTrue(bubble.isBubbleShown());
    }

    @Test
    public void planNamesAndUnlimitedQuota() throws Exception {
        // A user row is saved directly with no plan, so the screen shows the stored e-mail in full
        // and no quota.
        DatabaseManager.getInstance().saveUser(new User(new JSONObject()
                .put("id", "0").put("name", "").put("email", "ann@mail.example").put("from", "native")));
        Activity main = launchGranted().get();
        assertEquals("ann@mail.example", text(main, R.id.textview_email));
        assertEquals(View.GONE, main.findViewById(R.id.layout_membership_quota).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_hint_how_to_take_note).getVisibility());
        // Rows give a plan name, the expected label and the expected icon; "gold" is expected to
        // fall back to the free label and icon.
        Object[][] plans = {
                {"free", R.string.membership_free, R.drawable.membership_free},
                {"trial-plus", R.string.membership_plus_trial, R.drawable.membership_plus},
                {"trial-pro", R.string.membership_pro_trial, R.drawable.membership_pro},
                {"pro", R.string.membership_pro, R.drawable.membership_pro},
                {"gold", R.string.membership_free, R.drawable.membership_free},
        };
        for (Object[] plan : plans) {
            // Each pass saves a plan with 7 saved and total 0, and idle() lets the screen redraw
            // before the checks.
            DatabaseManager.getInstance().saveNotePlan(new NotePlan(new JSONObject().put("name", plan[0])
                    .put("capacity", new JSONObject().put("current", 7).put("total", 0))));
            idle();
            // The plan name is the assertion message, so a failure names the row.
            assertEquals(plan[0].toString(), app.getString((Integer) plan[1]), text(main, R.id.textview_membership));
            assertEquals(plan[0].toString(), plan[2], icon(main));
        }
        assertEquals("7", text(main, R.id.textview_num_of_saved_words));
        // A total of 0 is shown as the infinite text rather than "0".
        assertEquals(app.getString(R.string.infinite), text(main, R.id.textview_num_of_total_words));
    }
}
