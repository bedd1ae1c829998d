package com.galdatix.translator;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.facebook.AccessToken;
import com.facebook.Profile;
import com.galdatix.translator.api.ApiClient;
import com.galdatix.translator.api.ExternalApiClient;
import com.galdatix.translator.global.PrefsHelper;
import com.galdatix.translator.global.TRApplication;
import com.galdatix.translator.login.LoginMenuFragment;
import com.galdatix.translator.service.TRService;
import com.galdatix.translator.session.SessionManager;
import com.galdatix.translator.session.ToastManager;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSettings;

import replacement.ReplacementServer;

/**
 * Base of the app's tests: Robolectric hosts the app from its manifest, the replacement servers
 * answer its requests, and the helpers here do the host's part (services, looper, permission).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected static ReplacementServer server;
    protected TRApplication app;
    private final List<ServiceController<?>> services = new ArrayList<>();

    @BeforeClass
    public static void startServers() {
        if (server == null) {
            server = ReplacementServer.start();
        }
    }

    /**
     * The app keeps singletons in statics, which outlive one test's application in this JVM: they
     * are cleared and the application's onCreate runs again, as at a fresh process start.
     */
    @Before
    public void freshApp() throws Exception {
        app = (TRApplication) RuntimeEnvironment.getApplication();
        // The store offers the installed version: no update dialog unless a test asks for one.
        server.setLatestVersion("1.0.0");
        server.setRememberCookie(true);
        clear(LocalBroadcastManager.class, "mInstance", null);
        clear(ApiClient.class, "instance", null);
        clear(ExternalApiClient.class, "instance", null);
        clear(SessionManager.class, "inst", null);
        clear(SessionManager.class, "loginInProgress", false);
        clear(ToastManager.class, "instance", null);
        clear(TRService.class, "instance", null);
        clear(LoginMenuFragment.class, "instance", null);
        clear(PrefsHelper.class, "prefs", app.getSharedPreferences("tr_pref", 0));
        clear(PrefsHelper.class, "prefsEditor", app.getSharedPreferences("tr_pref", 0).edit());
        clear(Class.forName("com.galdatix.translator.broadcast.LocalBroadcaster"), "context", app);
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
        app.onCreate();
        clear(PrefsHelper.class, "prefs", TRApplication.prefs);
        clear(PrefsHelper.class, "prefsEditor", TRApplication.prefsEditor);
    }

    /** Ends the test's services, and its pending requests, whose replies would reach the next test. */
    @After
    public void stopServices() throws Exception {
        for (ServiceController<?> service : services) {
            service.destroy();
        }
        for (Class<?> owner : new Class<?>[] {ApiClient.class, ExternalApiClient.class}) {
            for (Field field : owner.getDeclaredFields()) {
                if (field.getType() == RequestQueue.class) {
                    field.setAccessible(true);
                    RequestQueue queue = (RequestQueue) field.get(null);
                    if (queue != null) {
                        queue.cancelAll(request -> true);
                        queue.stop();
                    }
                }
            }
        }
    }

    private static void clear(Class<?> owner, String name, Object value) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** The user's answer in the system's "draw over other apps" settings. */
    protected static void setOverlayPermission(boolean granted) {
        ShadowSettings.setCanDrawOverlays(granted);
    }

    /** Opens the launcher activity as the home screen does. */
    protected ActivityController<Activity> launch() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<Activity> controller = open(intent);
        createRequestedServices();
        return controller;
    }

    /** Creates the activity that an intent names, as the system would. */
    @SuppressWarnings("unchecked")
    protected ActivityController<Activity> open(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<Activity> controller = (ActivityController<Activity>) Robolectric.buildActivity(type, intent).setup();
            idle();
            return controller;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The host's part: creates each service that the app asked to start. */
    protected void createRequestedServices() {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (TRService.class.getName().equals(intent.getComponent().getClassName())
                    && TRService.getInstance() == null) {
                services.add(Robolectric.buildService(TRService.class, intent).create().startCommand(0, 1));
            }
        }
        idle();
    }

    /** Runs what is due on the main thread. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the given time pass on the main thread. */
    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until the condition holds: replies arrive from Volley's threads. */
    protected static boolean idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return false;
    }

    /** Every text that a view tree shows, in order. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Launches the app with the overlay permission, as a user who granted it. */
    protected ActivityController<Activity> launchGranted() {
        setOverlayPermission(true);
        PrefsHelper.setTutorialSeen(true);
        return launch();
    }
}
