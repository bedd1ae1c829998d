/*
 * Runs a long-lived Android service that owns the floating bubble, the clipboard monitor thread, a
 * text-to-speech engine and seven local broadcast receivers. onCreate registers the receivers,
 * starts TTS, shows the bubble when overlays are allowed, and requests catalogs for a signed-in
 * user; onDestroy undoes these steps. showFloatingView creates the bubble, clipboard manager and
 * preferences together. The monitor thread reads the last two, so it is started only there.
 * Receivers in this package call back into the service to show the bubble or to toggle the
 * foreground notification.
 */
package com.galdatix.translator.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Toast;

import com.galdatix.translator.R;
import com.galdatix.translator.activity.MainActivity;
import com.galdatix.translator.api.ApiClient;
import com.galdatix.translator.api.ArrayResultCallback;
import com.galdatix.translator.global.PrefsHelper;
import com.galdatix.translator.global.TRApplication;
import com.galdatix.translator.i.DebugLogger;
import com.galdatix.translator.session.SessionManager;
import com.galdatix.translator.state.SyncState;
import com.galdatix.translator.view.bubble.BubbleView;
import com.galdatix.translator.view.bubble.DragCallback;

import java.util.Locale;

public class TRService extends Service implements TextToSpeech.OnInitListener, DragCallback {

    private static final String TAG = TRService.class.getSimpleName();

    /**
     * Set in onCreate, so getInstance returns null before the first service instance is created.
     */
    private static TRService instance;

    public static synchronized TRService getInstance() {
        return instance;
    }

    /**
     * Package-visible so receivers can reach it. It is null until showFloatingView runs, and null
     * again after onCancel.
     */
    BubbleView floatingView;

    private NotificationManager notificationManager;

    private BroadcastReceiver disableCopyReceiver;
    private BroadcastReceiver enableCopyReceiver;
    private BroadcastReceiver loginMenuShowReceiver;
    private BroadcastReceiver loginMenuDestroyReceiver;
    private BroadcastReceiver tutorialReceiver;
    private BroadcastReceiver noInternetReceiver;
    private BroadcastReceiver permissionReceiver;

    private ArrayResultCallback catalogListener;
    private TextToSpeech tts;
    /**
     * Set by onInit; it stays false until the engine reports success.
     */
    private boolean ttsReady = false;

    @Override
    public IBinder onBind(Intent intent) {
        DebugLogger.log(getClass(), "onBind");
        // Returning null means clients cannot bind to this service.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed, possibly with a
        // null intent, which this method does not read.
        return START_STICKY;
    }

    /**
     * Only landscape and portrait are forwarded to the bubble, when there is one; any other
     * orientation value is ignored.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (floatingView != null && newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            DebugLogger.log(getClass(), "Change to SCREEN_ORIENTATION_LANDSCAPE");
            floatingView.setOrientation(Configuration.ORIENTATION_LANDSCAPE);
        } else if (floatingView != null && newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            DebugLogger.log(getClass(), "Change to SCREEN_ORIENTATION_PORTRAIT");
            floatingView.setOrientation(Configuration.ORIENTATION_PORTRAIT);
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        DebugLogger.log(getClass(), "onCreate");
        // Set first, so getInstance is non-null for the rest of setup.
        instance = this;
        // Receivers are registered before the overlay check, so a later permission-granted
        // broadcast can still create the bubble.
        registerReceivers();
        // Passing this as the listener makes the engine call onInit later; until then ttsReady
        // stays false.
        tts = new TextToSpeech(this, this);
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // Without overlay permission on API level M and later, no bubble is made and the monitor
        // thread does not start yet.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.canDrawOverlays(TRApplication.appContext)) {
                showFloatingView();
            }
        } else {
            showFloatingView();
        }

        initCatalogListener();
        // The request is tagged with TAG so onDestroy can cancel it while it is pending; with no
        // user, no request is sent.
        if (SessionManager.hasUser()) {
            ApiClient.getInstance().getCatalogs(catalogListener, 0, TAG);
        }
    }

    @Override
    public void onDestroy() {

        // Cancels queued requests that carry this service's tag.
        ApiClient.getInstance().getRequestQueue().cancelAll(TAG);

        // Runs even when the bubble never appeared; interrupting a thread that was never started
        // has no effect.
        clipboardMonitor.stopMonitoring();

        unregisterReceivers();

        // Also shows the disabled toast, even if the service was never in the foreground.
        hideForegroundNotification();
        tts.shutdown();
        Toast.makeText(this, (getString(R.string.app_name_long) + getString(R.string.closed)), Toast.LENGTH_SHORT).show();
        super.onDestroy();
    }

    /**
     * Created with the service but started only in showFloatingView. A Java thread can be started
     * at most once, hence the isAlive check there.
     */
    private ClipboardMonitorThread clipboardMonitor = new ClipboardMonitorThread(this);

    /**
     * Both are assigned in showFloatingView before the monitor thread starts, and that thread
     * reads both.
     */
    ClipboardManager clipboardManager;
    SharedPreferences preferences;

    /**
     * Does nothing while a bubble exists. After onCancel clears the bubble, the next call builds a
     * new one while the monitor thread keeps running.
     */
    public void showFloatingView() {
        if (floatingView == null) {
            floatingView = new BubbleView(this);
            clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            preferences = getSharedPreferences("AppPrefs", MODE_PRIVATE);
            // Copies the stored clipboard preference into SyncState, using 1 when it is unset.
            SyncState.syncState = preferences.getInt("clipboard", 1);
            if (!clipboardMonitor.isAlive()) {
                // Start clipboard monitoring thread.
                clipboardMonitor.start();
            }
            // The foreground notification appears only when copy-to-translate is on. The thread
            // starts regardless and checks the setting itself on each pass.
            if (PrefsHelper.isCopyToTranslateEnabled()) {
                showForegroundNotification();
            }

            Toast.makeText(this, (getString(R.string.opened) + getString(R.string.app_name_long)), Toast.LENGTH_SHORT).show();
            floatingView.showBubble();
        }
    }

    @Override
    public void onRelease() {
        DebugLogger.log(getClass(), "onFlingAway");
    }

    @Override
    public void onDrag(View v, float dragDistanceRatio, float relY) {
        DebugLogger.log(getClass(), "onIconClick");
    }

    /**
     * Clearing the reference lets the next showFloatingView build a fresh bubble.
     */
    @Override
    public void onCancel() {
        DebugLogger.log(getClass(), "onIconDestroyed");
        floatingView = null;
    }

    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            ttsReady = true;
            // The speech language is set to US English once the engine is up.
            tts.setLanguage(Locale.US);
        } else {
            ttsReady = false;
        }
    }

    private void initCatalogListener() {
        catalogListener = new CatalogSyncCallback(this);
    }

    /**
     * Tapping the notification opens MainActivity. Repeated calls reuse the same notification id,
     * so the notification is replaced rather than duplicated.
     */
    final void showForegroundNotification() {
        Intent notificationIntent = new Intent(this, MainActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);

        Notification notification = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.notif_icon)
                .setContentIntent(pendingIntent)
                .setContentTitle(getText(R.string.clip_monitor_service_enabled))
                .setContentText(getText(R.string.tap_here_to_open_main_page))
                .build();

        // The ongoing and no-clear flags stop the user from swiping the notification away.
        notification.flags |= Notification.FLAG_NO_CLEAR | Notification.FLAG_ONGOING_EVENT;

        // The string resource id doubles as the notification id.
        startForeground(R.string.clip_monitor_service_enabled, notification);
        Toast.makeText(this, getString(R.string.clip_monitor_service_enabled), Toast.LENGTH_SHORT).show();
    }

    final void hideForegroundNotification() {
        // Passing true removes the notification as well as leaving the foreground state.
        stopForeground(true);
        Toast.makeText(this, getString(R.string.clip_monitor_service_disabled), Toast.LENGTH_SHORT).show();
    }

    /**
     * Each receiver listens for one action on the app-local broadcast manager; unregisterReceivers
     * must release the same seven objects.
     */
    private void registerReceivers() {
        disableCopyReceiver = new StopMonitorReceiver(this);
        enableCopyReceiver = new StartMonitorReceiver(this);
        loginMenuShowReceiver = new LoginMenuShowReceiver(this);
        loginMenuDestroyReceiver = new LoginMenuDestroyReceiver(this);
        tutorialReceiver = new ShowTutorialReceiver(this);
        noInternetReceiver = new NoInternetReceiver(this);
        permissionReceiver = new PermissionGrantedReceiver(this);

        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(this);
        broadcastManager.registerReceiver(enableCopyReceiver, new IntentFilter("did.enable.copy.to.translate"));
        broadcastManager.registerReceiver(disableCopyReceiver, new IntentFilter("did.disable.copy.to.translate"));
        broadcastManager.registerReceiver(loginMenuShowReceiver, new IntentFilter("did.show.login.menu.fragment"));
        broadcastManager.registerReceiver(loginMenuDestroyReceiver, new IntentFilter("did.destroy.login.menu.fragment"));
        broadcastManager.registerReceiver(tutorialReceiver, new IntentFilter("did.show.tutorial"));
        broadcastManager.registerReceiver(noInternetReceiver, new IntentFilter("no.internet"));
        broadcastManager.registerReceiver(permissionReceiver, new IntentFilter("system.window.permission.granted"));
    }

    private void unregisterReceivers() {
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(this);
        broadcastManager.unregisterReceiver(disableCopyReceiver);
        broadcastManager.unregisterReceiver(enableCopyReceiver);
        broadcastManager.unregisterReceiver(loginMenuShowReceiver);
        broadcastManager.unregisterReceiver(loginMenuDestroyReceiver);
        broadcastManager.unregisterReceiver(tutorialReceiver);
        broadcastManager.unregisterReceiver(noInternetReceiver);
        broadcastManager.unregisterReceiver(permissionReceiver);
    }

    /**
     * Returns the engine even before it is ready; isTtsReady tells whether onInit reported
     * success.
     */
    public TextToSpeech getTextToSpeech() {
        return tts;
    }

    public BubbleView getFloatingView() {
        return floatingView;
    }

    public boolean isTtsReady() {
        return ttsReady;
    }

}
