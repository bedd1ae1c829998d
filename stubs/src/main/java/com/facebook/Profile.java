/*
 * Stand-in for the Facebook SDK's Profile. There is no current profile until one is set; setting
 * it notifies the live ProfileTrackers.
 */
package com.facebook;

public class Profile {
    private static Profile current;

    private final String id;
    private final String name;

    public Profile(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public static Profile getCurrentProfile() {
        return current;
    }

    public static void setCurrentProfile(Profile profile) {
        Profile old = current;
        current = profile;
        ProfileTracker.notifyTrackers(old, profile);
    }

    /**
     * Nothing can be fetched from Facebook here: the trackers hear of the current profile only
     * when both a current token and a current profile exist.
     */
    public static void fetchProfileForCurrentAccessToken() {
        if (AccessToken.getCurrentAccessToken() != null && current != null) {
            ProfileTracker.notifyTrackers(current, current);
        }
    }
}
