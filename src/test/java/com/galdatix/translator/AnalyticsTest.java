/*
 * Checks that events sent through AnalyticsTracker.track reach the analytics client's plugins. A
 * collecting plugin is registered first, then the test runs the main looper until the expected
 * TrackPayload turns up in the shared list. In the second test a user is stored first and the
 * identify flag is true. It then expects an IdentifyPayload with that user's id and traits
 * directly before the track payload, and the track payload carries the same id.
 */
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

import org.junit.Test;

public class AnalyticsTest extends AppTestCase {
    /**
     * A copy-on-write list, so find can walk it by index while payloads are still being appended.
     */
    private final List<BasePayload> received = new CopyOnWriteArrayList<>();

    /** Adds a plugin that keeps every payload it gets. */
    private void listen() {
        a_2.a(app).add(new PayloadCollector(received));
    }

    /** A plugin that keeps every identify and track payload the client hands it. */
    static class PayloadCollector extends Plugin {
        final List<BasePayload> received;

        PayloadCollector(List<BasePayload> received) {
            this.received = received;
        }

        @Override
        public String getKey() {
            return "test";
        }

        /**
         * The collector needs no settings, so setup does nothing; only identify and track are
         * overridden to keep payloads.
         */
        @Override
        public void setup(a_2 analytics, bg settings) {
        }

        @Override
        public void identify(IdentifyPayload identify) {
            received.add(identify);
        }

        @Override
        public void track(TrackPayload track) {
            received.add(track);
        }
    }

    /** Waits for the event's TrackPayload; other tests' logins may still deliver payloads. */
    private int indexOfTrack(String event) {
        // idleUntil gives up after 15 seconds and returns false. The assertion then fails, instead
        // of find's -1 being used as a list index.
        assertTrue(idleUntil(() -> find(event) >= 0));
        return find(event);
    }

    private int find(String event) {
        for (int i = 0; i < received.size(); i++) {
            // Only track payloads whose event name matches exactly are counted; identify payloads
            // and other events are skipped, and the earliest match wins.
            if (received.get(i) instanceof TrackPayload && event.equals(((TrackPayload) received.get(i)).event())) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void trackedEventReachesTheClient() {
        listen();
        // The identify flag is false, so only a track payload is expected for this event.
        AnalyticsTracker.track(AnalyticsTracker.eventQuery, new ap().a("word", "apple"), false, null);

        TrackPayload track = (TrackPayload) received.get(indexOfTrack(AnalyticsTracker.eventQuery));
        // The word property handed to track must come back under the payload's properties.
        assertEquals("apple", track.a("properties").e("word"));
    }

    @Test
    public void trackWithIdentifyIdentifiesTheStoredUserFirst() throws Exception {
        User user = new User();
        user.setUser_id("7001");
        user.setName("Ann");
        user.setEmail("ann@example.com");
        // The user is saved before the plugin starts listening, so the identify that track sends
        // can use the stored user's details.
        DatabaseManager.getInstance().saveUser(user);
        listen();
        AnalyticsTracker.track(AnalyticsTracker.eventSave, null, true, new bd().a("plan", "plus"));

        int track = indexOfTrack(AnalyticsTracker.eventSave);
        // The identify must come directly before the track in delivery order, so index track - 1
        // holds it; any other payload in between would make this cast fail.
        IdentifyPayload identify = (IdentifyPayload) received.get(track - 1);
        assertEquals("7001", identify.userId());
        bg traits = identify.a("traits");
        assertEquals("Ann", traits.e("name"));
        assertEquals("ann@example.com", traits.e("email"));
        // The extra trait passed to track is merged with the stored user's name and email in one
        // traits object.
        assertEquals("plus", traits.e("plan"));
        // The track payload itself is stamped with the same user id as the identify.
        assertEquals("7001", received.get(track).userId());
    }
}
