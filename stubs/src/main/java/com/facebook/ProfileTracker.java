/*
 * Stand-in for the Facebook SDK's ProfileTracker: tracks from construction until stopTracking.
 */
package com.facebook;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class ProfileTracker {
    private static final List<ProfileTracker> trackers = new CopyOnWriteArrayList<ProfileTracker>();

    public ProfileTracker() {
        trackers.add(this);
    }

    protected abstract void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile);

    public void stopTracking() {
        trackers.remove(this);
    }

    static void notifyTrackers(Profile oldProfile, Profile currentProfile) {
        for (ProfileTracker tracker : trackers) {
            // Runs at once on the caller's thread, unlike the SDK's local broadcast.
            tracker.onCurrentProfileChanged(oldProfile, currentProfile);
        }
    }
}
