/*
 * Drives the floating bubble service end to end. A granted launch starts TRService, and its
 * overlay windows are found through Robolectric's window manager shadow. Clipboard copies are
 * picked up by a background thread named ClipboardMonitor, and the replacement server's request
 * log shows whether a copy caused a lookup. Gestures are simulated by dispatching MotionEvents to
 * the bubble's overlay window and then advancing the main looper. launchWithClipboard must run
 * before any copy under test, so the monitor has its starting clip.
 */
package com.galdatix.translator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galdatix.translator.activity.SettingsActivity;
import com.galdatix.translator.api.ApiClient;
import com.galdatix.translator.broadcast.LocalBroadcaster;
import com.galdatix.translator.database.model.Catalog;
import com.galdatix.translator.global.PrefsHelper;
import com.galdatix.translator.i.ScreenMetrics;
import com.galdatix.translator.service.TRService;
import com.galdatix.translator.session.SessionManager;
import com.galdatix.translator.view.bubble.BubbleView;
import com.galdatix.translator.view.panel.AnswerPanel;
import com.galdatix.translator.view.panel.CopySentenceBanner;
import com.galdatix.translator.view.panel.TRPanel;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** The bubble service, copy to translate, the bubble's gestures and sentence mode. */
public class BubbleTest extends AppTestCase {

    /**
     * Every view currently added to the window manager, including the activity's decor view and
     * each overlay the service adds.
     */
    static List<View> windows() {
        return ((ShadowWindowManagerImpl) Shadow.extract(RuntimeEnvironment.getApplication()
                .getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    /**
     * The first window of the given type, or null when none is added; tests rely on null to assert
     * that a window was removed.
     */
    static <T extends View> T window(Class<T> type) {
        for (View window : windows()) {
            if (type.isInstance(window)) {
                return type.cast(window);
            }
        }
        return null;
    }

    static BubbleView bubble() {
        return TRService.getInstance().getFloatingView();
    }

    private static View bubbleImage() {
        return bubble().getBubbleView();
    }

    /**
     * The bubble's progress spinner, found as its first ProgressBar child; null if the bubble has
     * none.
     */
    static ProgressBar spinner() {
        for (int i = 0; i < bubble().getChildCount(); i++) {
            if (bubble().getChildAt(i) instanceof ProgressBar) {
                return (ProgressBar) bubble().getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Builds a single-pointer event with down time and event time both set to now and meta state
     * 0, and recycles it after dispatch.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Touches the bubble's overlay window at the bubble's centre, as a finger does. */
    private static void touchBubble(int action) {
        // Coordinates are in the overlay window's space: the image's x/y plus half its size gives
        // its centre. For example, an image at (0, 300) that is 120 wide and high is touched at
        // (60, 360).
        touch(window(ImageView.class), action, bubbleImage().getX() + bubbleImage().getWidth() / 2f,
                bubbleImage().getY() + bubbleImage().getHeight() / 2f);
    }

    static void tapBubble() {
        touchBubble(MotionEvent.ACTION_DOWN);
        touchBubble(MotionEvent.ACTION_UP);
        // Half a second of looper time lets any animation or delayed message started by the tap
        // finish before the test checks state.
        idleFor(500);
    }

    /** Keeps the finger moving to (x, y) until the close button has shown up. */
    private static void dragTo(float x, float y) {
        touchBubble(MotionEvent.ACTION_DOWN);
        // Moves are repeated on every poll rather than sent once. The appearance of the close
        // button's window marks the drag as recognised.
        assertTrue(idleUntil(() -> {
            touch(window(ImageView.class), MotionEvent.ACTION_MOVE, x, y);
            return closeButton() != null;
        }));
        idleFor(500);
    }

    private static View closeButton() {
        for (View window : windows()) {
            // The close button lives in its own overlay window, so every window is searched by id.
            if (window.findViewById(R.id.xButton) != null) {
                return window.findViewById(R.id.xButton);
            }
        }
        return null;
    }

    private void copy(String text) {
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("", text));
    }

    private static List<Thread> monitors() {
        List<Thread> monitors = new ArrayList<>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // Monitors are recognised only by thread name. Threads from earlier launches may still
            // be alive, which is why launchWithClipboard compares against a before list.
            if (thread.getName().equals("ClipboardMonitor")) {
                monitors.add(thread);
            }
        }
        return monitors;
    }

    /** Starts the app with a clip already on the clipboard, and waits until the monitor has taken it as its baseline. */
    private void launchWithClipboard() {
        // Copying before launch means the copies a test makes later are the first changes the new
        // monitor sees.
        copy("hello");
        List<Thread> before = monitors();
        launchGranted();
        assertTrue(idleUntil(() -> {
            for (Thread monitor : monitors()) {
                // A new monitor found in TIMED_WAITING is taken as sleeping between polls, so it
                // has finished its first read of the clipboard.
                if (!before.contains(monitor) && monitor.getState() == Thread.State.TIMED_WAITING) {
                    return true;
                }
            }
            return false;
        }));
    }

    /** English lookups of a word that the server has received since the given request count. */
    private static int lookups(int since, String word) {
        List<String> requests = server.requests();
        int n = 0;
        for (String request : requests.subList(since, requests.size())) {
            // Counts only request lines that start with the English-source translation path and
            // end with this exact input, so other endpoints and other words are ignored.
            if (request.startsWith("GET /translation?source=en&") && request.endsWith("input=" + word)) {
                n++;
            }
        }
        return n;
    }

    /** Runs the main looper for a few monitor polls, or until the condition holds. */
    private static void pollsOrUntil(BooleanSupplier condition) {
        // 2.5 seconds bounds the wait when the condition is expected to stay false, so the caller
        // can then assert that nothing was requested.
        long end = System.currentTimeMillis() + 2500;
        idleUntil(() -> condition.getAsBoolean() || System.currentTimeMillis() > end);
    }

    /** Registers a user on the server and logs in through the app, until the user and the plan are stored. */
    static String logIn(String name) {
        // The address is built from the name, so each test registers its own account on the
        // server.
        String email = "t4-" + name + "@mail.example";
        server.addUser(email, "secret1");
        ApiClient.getInstance().loginWithNative("t4", email, "secret1", null);
        // Login counts as finished only once both the user and the note plan are stored in the
        // session.
        assertTrue(idleUntil(() -> SessionManager.getUser() != null && SessionManager.getNotePlan() != null));
        return email;
    }

    static String text(View root, int id) {
        // Assumes the view with this id is a TextView; the edit-text fields are read through it
        // too.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void serviceShowsBubbleAndNotificationSyncsNotebooksAndRelaysOnRotation() {
        // The notebook is registered before launch, so the service's sync can fetch it alongside
        // the default notebook.
        server.addNotebook(logIn("service"), "Travel");

        launchGranted();
        TRService service = TRService.getInstance();
        assertTrue(bubble().isBubbleShown());
        assertTrue(window(ImageView.class).isShown());
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals(app.getString(R.string.clip_monitor_service_enabled), shadowOf(notification).getContentTitle());
        // Polls the local database for notebook catalogs (is_note = 1) until both the default
        // notebook and the server's notebook are present.
        assertTrue(idleUntil(() -> {
            List<String> names = new ArrayList<>();
            for (Catalog catalog : DataSupport.where("is_note = ?", "1").find(Catalog.class)) {
                names.add(catalog.getName());
            }
            return names.contains("My words") && names.contains("Travel");
        }));

        // Disabling copy to translate through the local broadcast must take the service out of the
        // foreground.
        LocalBroadcaster.send("did.disable.copy.to.translate");
        idle();
        assertTrue(shadowOf(service).isForegroundStopped());

        // The service gets the landscape configuration, and the bubble must settle at the bottom
        // edge, one bubble size above the screen height.
        RuntimeEnvironment.setQualifiers("+land");
        service.onConfigurationChanged(app.getResources().getConfiguration());
        idleFor(500);
        DisplayMetrics metrics = app.getResources().getDisplayMetrics();
        int size = bubbleImage().getWidth();
        assertTrue(metrics.widthPixels > metrics.heightPixels);
        assertEquals(metrics.heightPixels - size, bubbleImage().getY(), 0);
        WindowManager.LayoutParams overlay = (WindowManager.LayoutParams) window(ImageView.class).getLayoutParams();
        // The overlay window is placed relative to the screen centre. For example, with width
        // 1920, bubble size 120 and bubble x 0, the overlay x is 0 - 960 + 60 = -900.
        assertEquals((int) bubbleImage().getX() - metrics.widthPixels / 2 + size / 2, overlay.x);
        assertEquals((int) bubbleImage().getY() - metrics.heightPixels / 2 + size / 2, overlay.y);
    }

    @Test
    public void copiedWordShowsSpinnerThenAnswerOnce() {
        launchWithClipboard();
        // Requests made before this point are left out of every lookups count in this test.
        int since = server.requests().size();
        ProgressBar spinner = spinner();

        copy("apple");
        assertTrue(idleUntil(spinner::isShown));
        AnswerPanel answer = window(AnswerPanel.class);
        // The answer panel must show the translation the server returns, and the spinner must be
        // hidden once it appears.
        assertTrue(idleUntil(() -> answer.isShown() && text(answer, R.id.textview_answer).startsWith("蘋果")));
        assertFalse(spinner.isShown());

        copy("apple");
        // Copying the same word again must not cause a second lookup.
        pollsOrUntil(() -> lookups(since, "apple") > 1);
        assertEquals(1, lookups(since, "apple"));

        // While copy to translate is disabled, a new clip causes no lookup. After it is
        // re-enabled, the pending clip is looked up exactly once.
        PrefsHelper.setCopyToTranslateEnabled(false);
        copy("book");
        pollsOrUntil(() -> lookups(since, "book") > 0);
        assertEquals(0, lookups(since, "book"));
        PrefsHelper.setCopyToTranslateEnabled(true);
        assertTrue(idleUntil(() -> lookups(since, "book") == 1));
    }

    @Test
    public void tapOpensPanelDragSnapsAndDropOnCloseButtonStopsService() {
        launchWithClipboard();
        copy("apple");
        AnswerPanel answer = window(AnswerPanel.class);
        assertTrue(idleUntil(() -> answer.isShown()));
        DisplayMetrics metrics = app.getResources().getDisplayMetrics();

        // Tapping the bubble opens the main panel and hides the answer panel. It also parks the
        // bubble at the right edge, just below the status bar.
        tapBubble();
        TRPanel panel = window(TRPanel.class);
        assertTrue(panel.isShown());
        assertFalse(answer.isShown());
        assertEquals(metrics.widthPixels - bubbleImage().getWidth(), bubbleImage().getX(), 0);
        assertEquals(ScreenMetrics.getStatusBarHeight(), bubbleImage().getY(), 0);
        // The phonetic and the example sentence arrive asynchronously from the server, so the test
        // waits for both before checking the query and the result.
        assertTrue(idleUntil(() -> text(panel, R.id.textview_phonetic).equals("[ˈæpəl]")
                && text(panel, R.id.edittext_sentence).equals("I ate an apple after lunch.")));
        assertEquals("apple", text(panel, R.id.edittext_query));
        assertTrue(text(panel, R.id.edittext_translated_result).startsWith("蘋果"));

        // A tap near the panel window's top-left corner closes the panel.
        touch(panel, MotionEvent.ACTION_DOWN, 1, 1);
        touch(panel, MotionEvent.ACTION_UP, 1, 1);
        idleFor(500);
        assertFalse(panel.isShown());

        tapBubble();
        // Drains the activities started so far, so the next one read is the one the settings
        // button starts.
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
        ImageView settings = null;
        for (View window : windows()) {
            // The settings button is the ImageView window that is not the bubble's own overlay.
            if (window instanceof ImageView && window != window(ImageView.class)) {
                settings = (ImageView) window;
            }
        }
        settings.performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), started.getComponent().getClassName());
        idleFor(500);
        assertFalse(panel.isShown());

        // A drop near the left edge snaps the bubble to x 0 and keeps its vertical centre at the
        // drop point, within one pixel.
        dragTo(60, metrics.heightPixels / 3f);
        touch(window(ImageView.class), MotionEvent.ACTION_UP, 60, metrics.heightPixels / 3f);
        idleFor(500);
        assertEquals(0, bubbleImage().getX(), 0);
        assertEquals(metrics.heightPixels / 3f - bubbleImage().getHeight() / 2, bubbleImage().getY(), 1);

        dragTo(metrics.widthPixels / 2f, metrics.heightPixels / 2f);
        View close = closeButton();
        float x = close.getX() + close.getWidth() / 2f;
        // The drop point sits 20 dp above the button's centre, converted to pixels with the screen
        // density; at density 2 that is 40 px higher.
        float y = close.getY() + close.getHeight() / 2f - 20 * metrics.density;
        ImageView overlay = window(ImageView.class);
        touch(overlay, MotionEvent.ACTION_MOVE, x, y);
        touch(overlay, MotionEvent.ACTION_UP, x, y);
        idle();
        // Only the main screen's window is left.
        assertEquals(1, windows().size());
        assertEquals("DecorView", windows().get(0).getClass().getSimpleName());
        // A drop on the close button removes every overlay, clears the floating view and stops the
        // service.
        assertNull(TRService.getInstance().getFloatingView());
        assertEquals(TRService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());

        // A copy made before the service has stopped finds no bubble to show it.
        int since = server.requests().size();
        copy("water");
        pollsOrUntil(() -> lookups(since, "water") > 0);
        // No lookup of the new word may reach the server within the poll window.
        assertEquals(0, lookups(since, "water"));
    }

    @Test
    public void sentenceBannerTakesNextCopyIntoPanel() {
        launchWithClipboard();
        tapBubble();
        TRPanel panel = window(TRPanel.class);
        // Choosing copy sentence swaps the bubble for a banner that waits for the next clip.
        panel.findViewById(R.id.textview_copy_sentence).performClick();
        idle();
        CopySentenceBanner banner = window(CopySentenceBanner.class);
        assertTrue(banner.isShown());
        assertFalse(bubble().isBubbleShown());

        // The next copy fills the panel's sentence field and reopens the panel. The banner is then
        // removed and the bubble comes back.
        copy("I ate an apple after lunch.");
        assertTrue(idleUntil(panel::isShown));
        assertEquals("I ate an apple after lunch.", text(panel, R.id.edittext_sentence));
        assertNull(window(CopySentenceBanner.class));
        assertTrue(bubble().isBubbleShown());

        panel.findViewById(R.id.textview_copy_sentence).performClick();
        idle();
        // Closing the banner without copying also removes it and brings the bubble back.
        window(CopySentenceBanner.class).findViewById(R.id.button_close).performClick();
        idleFor(500);
        assertNull(window(CopySentenceBanner.class));
        assertTrue(bubble().isBubbleShown());
    }
}
