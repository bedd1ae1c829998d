/*
 * Stand-in for the analytics library's client (shrunk name a_2). It builds the project's payloads
 * from the current user traits, then logs them and hands them to the added plugins on an
 * AnalyticsThreadPool. It sends nothing anywhere.
 */
package com.a.a;

import android.content.Context;

import com.talmetec.sdk.core.AnalyticsThreadPool;
import com.talmetec.sdk.core.Logger;
import com.talmetec.sdk.core.Plugin;
import com.talmetec.sdk.core.integration.payload.IdentifyPayload;
import com.talmetec.sdk.core.integration.payload.TrackPayload;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;

public class a_2 {
    private static a_2 instance;

    private final Logger logger = Logger.create(f.DEBUG);
    private final ExecutorService executor = new AnalyticsThreadPool();
    private final al options = new al();
    private final List<Plugin> plugins = new CopyOnWriteArrayList<Plugin>();
    private volatile bd traits = anonymousTraits();

    private a_2() {
    }

    /**
     * The one client.
     */
    public static synchronized a_2 a(Context context) {
        if (instance == null) {
            instance = new a_2();
        }
        return instance;
    }

    /**
     * Sets the plugin up with its settings (empty when it has none); from then on it gets every
     * message.
     */
    public void add(Plugin plugin) {
        Object settings = plugin.getSettings();
        plugin.setup(this, settings instanceof bg ? (bg) settings : new bg());
        plugins.add(plugin);
    }

    /**
     * Keeps the user id and merges the traits into the current ones, then sends an identify.
     */
    public synchronized void identify(String userId, bd newTraits) {
        bd merged = new bd(traits);
        if (newTraits != null) {
            merged.putAll(newTraits);
        }
        merged.a("userId", userId);
        traits = merged;

        final IdentifyPayload payload = new IdentifyPayload(new g(merged), options, new bd(merged));
        executor.execute(() -> {
            logger.debug("Created payload %s.", payload);
            for (Plugin plugin : plugins) {
                plugin.identify(payload);
            }
        });
    }

    /**
     * Sends an event for the current user; null properties are sent as empty ones.
     */
    public void track(String event, ap properties) {
        final TrackPayload payload = new TrackPayload(new g(traits), options, event,
                properties == null ? new ap() : properties);
        executor.execute(() -> {
            logger.debug("Created payload %s.", payload);
            for (Plugin plugin : plugins) {
                plugin.track(payload);
            }
        });
    }

    /**
     * Forgets the user: later messages carry a new anonymous id and no user id.
     */
    public synchronized void reset() {
        traits = anonymousTraits();
        executor.execute(() -> {
            logger.debug("Reset the user.");
            for (Plugin plugin : plugins) {
                plugin.reset();
            }
        });
    }

    private static bd anonymousTraits() {
        return new bd().a("anonymousId", UUID.randomUUID().toString());
    }
}
