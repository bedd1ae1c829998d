/*
 * Sets the version that the server's store page reports, then opens the main screen. It waits on
 * the network queue until the store page request is done, and only then looks for a dialog. A
 * newer version must offer an update that opens the store page, and the same version must show
 * none. Version strings are compared number by number.
 */
package com.galdatix.translator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;

import com.android.volley.RequestQueue;
import com.galdatix.translator.api.ExternalApiClient;
import com.galdatix.translator.i.AppVersion;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** The new-version check that the main screen runs on every resume. */
public class VersionCheckTest extends AppTestCase {

    @Test
    public void newerStoreVersionOffersAnUpdateThatOpensTheStorePage() throws Exception {
        openMainScreenWithStoreVersion("9.9.9");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.suggest_update), shadowOf(dialog).getTitle().toString());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.galdatix.translator"), store.getData());
    }

    @Test
    public void sameStoreVersionShowsNoDialog() throws Exception {
        openMainScreenWithStoreVersion(AppVersion.getVersion());
        // No dialog was shown during this test, so the latest one is null.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void versionsCompareByNumberPartByPart() {
        // "10" is greater than "9" as a number, though it sorts lower as text.
        assertTrue(AppVersion.compareVersions("1.10.0", "1.9.3") > 0);
        assertTrue(AppVersion.compareVersions("1.0.0", "1.0.1") < 0);
        assertEquals(0, AppVersion.compareVersions("2.1", "2.1.0"));
        assertTrue(AppVersion.compareVersions("2.1.0.1", "2.1") > 0);
    }

    /** Opens the main screen and waits until the store page's reply has been handled. */
    private void openMainScreenWithStoreVersion(String version) throws Exception {
        server.setLatestVersion(version);
        // getInstance is called first so that the static queue field is set before it is read by
        // reflection. Passing null to field.get works because the field is static.
        ExternalApiClient.getInstance();
        Field field = ExternalApiClient.class.getDeclaredField("queue");
        field.setAccessible(true);
        AtomicBoolean handled = new AtomicBoolean();
        ((RequestQueue) field.get(null)).addRequestEventListener((request, event) -> {
            // Volley reports REQUEST_FINISHED after a request's reply has been delivered. Only the
            // store page request counts here.
            if (event == RequestQueue.RequestEvent.REQUEST_FINISHED && request.getUrl().contains("/store/apps/")) {
                handled.set(true);
            }
        });
        launchGranted();
        assertTrue(idleUntil(handled::get));
    }
}
