/*
 * TRService creates one instance and starts it from showFloatingView, after the clipboard manager
 * and preferences are set; onDestroy stops it. Each pass reads the primary clip and compares it
 * with the last text seen. When copy-to-translate is on and the network is up, a new text triggers
 * a local broadcast and a CopiedTextRunnable posted to the main looper. The running flag, together
 * with an interrupt, ends the sleep loop.
 */
package com.galdatix.translator.service;

import android.content.ClipData;
import android.content.ClipDescription;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.galdatix.translator.api.ApiClient;
import com.galdatix.translator.broadcast.LocalBroadcaster;
import com.galdatix.translator.global.PrefsHelper;
import com.galdatix.translator.global.TRApplication;
import com.galdatix.translator.i.DebugLogger;

/**
 * Polls the clipboard and hands each new non-empty text to the bubble. The polling runs on this
 * thread; the bubble gets the text on the main thread.
 */
class ClipboardMonitorThread extends Thread {

    final TRService service;

    /**
     * Written by stopMonitoring on another thread and read by the loop, so volatile makes the
     * change visible to this thread.
     */
    private volatile boolean running = false;
    /**
     * Null until the first check stores the baseline, which may be an empty string.
     */
    private String lastText = null;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public ClipboardMonitorThread(TRService service) {
        super("ClipboardMonitor");
        this.service = service;
    }

    /**
     * The interrupt cuts a pending sleep short, so the loop exits without waiting out the
     * interval.
     */
    public void stopMonitoring() {
        running = false;
        this.interrupt();
    }

    @Override
    public void run() {
        running = true;
        do {
            checkClipboard();
            try {
                // Interval in milliseconds, read again on each pass from the monitor.interval
                // preference, or 1000 when unset.
                Thread.sleep(service.preferences.getInt("monitor.interval", 1000));
            } catch (InterruptedException e) {
                // Not a problem.
            }
        } while (running);
    }

    private void checkClipboard() {
        if (service.clipboardManager.hasPrimaryClip()) {
            // On API level M and later, a missing overlay permission only sends a broadcast on
            // each pass; the clip is still read.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!Settings.canDrawOverlays(TRApplication.appContext)) {
                    LocalBroadcaster.send("system.window.permission.denied");
                }
            }
            String text = "";
            String sourceLanguage = "";
            ClipData clip = service.clipboardManager.getPrimaryClip();
            final ClipDescription description = clip.getDescription();
            // Only plain-text or HTML clips yield text. Any other clip leaves text empty, and
            // empty text is never acted on.
            if (description.hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN) || description.hasMimeType(ClipDescription.MIMETYPE_TEXT_HTML)) {
                text = clip.getItemAt(0).coerceToText(service).toString().trim();
                if (description != null && description.hasMimeType(ClipDescription.MIMETYPE_TEXT_HTML) && description.getLabel() != null) {
                    // For HTML clips, the description label, when present, is passed on as the
                    // source language.
                    sourceLanguage = description.getLabel().toString();
                }
            }

            // The first check only records the current clip as the baseline
            if (lastText == null) {
                lastText = text;
            } else {
                // While the setting is off, lastText is not updated. A clip copied during that
                // time is handled on the first pass after the setting is turned back on, if it
                // differs from the last handled text.
                if (!text.equals("") && PrefsHelper.isCopyToTranslateEnabled()) {
                    if (!text.equals(lastText)) {
                        DebugLogger.log(getClass(), "detect new text clip: " + text);
                        lastText = text;
                        // lastText is already updated here, so text copied while offline is not
                        // retried when the network returns.
                        if (ApiClient.isNetworkAvailable()) {
                            LocalBroadcaster.send("user.copied.a.new.string");

                            mainHandler.post(new CopiedTextRunnable(service, text, sourceLanguage));
                        }
                    }
                }
            }
        }
    }

}
