/*
 * Drives the settings screen through its toggles and links. It opens the screen from the main
 * screen's settings button, then turns copy-to-translate off and on, checking both the preference
 * and the notifications. It turns auto-save on while logged out and follows the login prompt, then
 * checks where the contact, pricing and rate links go. The steps run in one order because each
 * check depends on the notification and preference state the step before left behind.
 */
package com.galdatix.translator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;

import com.galdatix.translator.activity.LoginMenuActivity;
import com.galdatix.translator.activity.SettingsActivity;
import com.galdatix.translator.activity.TRWebActivity;
import com.galdatix.translator.global.PrefsHelper;
import com.galdatix.translator.global.TRApplication;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowNotificationManager;

public class SettingsTest extends AppTestCase {

    /**
     * Taps the view, runs the pending work, then takes the next intent the app started.
     * getNextStartedActivity removes that intent from the queue, so each call returns a new one,
     * or null if the tap started nothing.
     */
    private Intent clicked(Activity screen, int id) {
        screen.findViewById(id).performClick();
        idle();
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Fails unless the intent opens TRWebActivity, then returns the page it was given in its "url"
     * extra.
     */
    private static String web(Intent intent) {
        assertEquals(TRWebActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra("url");
    }

    private List<Notification> notifications() {
        ShadowNotificationManager manager = shadowOf(app.getSystemService(NotificationManager.class));
        return manager.getAllNotifications();
    }

    @Test
    public void settingsSwitchesAndLinks() {
        Activity main = launchGranted().get();
        // One notification is expected at launch. Turning copy-to-translate off must remove it,
        // and turning it on again must post one titled with the clip-monitor-enabled string.
        assertEquals(1, notifications().size());
        Intent opened = clicked(main, R.id.button_settings);
        assertEquals(SettingsActivity.class.getName(), opened.getComponent().getClassName());
        Activity settings = open(opened).get();

        settings.findViewById(R.id.button_toggle_copy_to_translate).performClick();
        idle();
        assertFalse(PrefsHelper.isCopyToTranslateEnabled());
        assertTrue(notifications().isEmpty());
        settings.findViewById(R.id.button_toggle_copy_to_translate).performClick();
        idle();
        assertEquals(app.getString(R.string.clip_monitor_service_enabled),
                notifications().get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());

        // Auto-save is not switched on straight away here. The tap opens a dialog asking the user
        // to log in; its positive button starts LoginMenuActivity, and the preference stays off.
        settings.findViewById(R.id.button_toggle_auto_save).performClick();
        SessionTest.dialogTitled(app.getString(R.string.settings_auto_save_login_please_title))
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(LoginMenuActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertFalse(PrefsHelper.isAutoSaveEnabled());

        assertEquals(TRApplication.contactUrl, web(clicked(settings, R.id.layout_contact_us)));
        // The pricing page is opened in the in-app web screen, with a ref=app query added to the
        // address.
        assertEquals("https://www.translator.example/#/main/pricing?ref=app",
                web(clicked(settings, R.id.layout_see_pricing)));
        // Unlike the other two links, rating goes through a plain ACTION_VIEW intent for the store
        // page, not TRWebActivity.
        Intent rate = clicked(settings, R.id.layout_rate_us_on_google_play);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.galdatix.translator", rate.getDataString());
    }
}
