package com.galdatix.translator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.a.a.a_2;
import com.a.a.ap;
import com.a.a.bd;
import com.a.a.bg;
import com.galdatix.translator.database.DatabaseManager;
import com.galdatix.translator.database.model.User;
import com.galdatix.translator.h.AnalyticsTracker;
import com.talmetec.sdk.core.Plugin;
import com.talmetec.sdk.core.integration.payload.BasePayload;
import com.talmetec.sdk.core.integration.payload.IdentifyPayload;
import com.talmetec.sdk.core.integration.payload.TrackPayload;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.Test;

public class AnalyticsTest extends AppTestCase {
    private final List<BasePayload> received = new CopyOnWriteArrayList<>();

    /** Adds a plugin that keeps what it gets, leaving out the app start event. */
    private void listen() {
        a_2.a(app).add(new Plugin() {
            @Override
            public String getKey() {
                return "test";
            }

            @Override
            public void setup(a_2 analytics, bg settings) {
            }

            @Override
            public void identify(IdentifyPayload identify) {
                received.add(identify);
            }

            @Override
            public void track(TrackPayload track) {
                if (!AnalyticsTracker.eventLaunchApp.equals(track.event())) {
                    received.add(track);
                }
            }
        });
    }

    @Test
    public void trackedEventReachesTheClient() {
        listen();
        AnalyticsTracker.track(AnalyticsTracker.eventQuery, new ap().a("word", "apple"), false, null);

        assertTrue(idleUntil(() -> !received.isEmpty()));
        TrackPayload track = (TrackPayload) received.get(0);
        assertEquals(AnalyticsTracker.eventQuery, track.event());
        assertEquals("apple", track.a("properties").e("word"));
    }

    @Test
    public void trackWithIdentifyIdentifiesTheStoredUserFirst() throws Exception {
        DatabaseManager.getInstance().saveUser(new User(new JSONObject()
                .put("id", "7001").put("name", "Ann").put("email", "ann@example.com")));
        listen();
        AnalyticsTracker.track(AnalyticsTracker.eventLogin, null, true, new bd().a("plan", "plus"));

        assertTrue(idleUntil(() -> received.size() == 2));
        IdentifyPayload identify = (IdentifyPayload) received.get(0);
        assertEquals("7001", identify.userId());
        bg traits = identify.a("traits");
        assertEquals("Ann", traits.e("name"));
        assertEquals("ann@example.com", traits.e("email"));
        assertEquals("plus", traits.e("plan"));
        assertEquals("7001", ((TrackPayload) received.get(1)).userId());
    }
}
