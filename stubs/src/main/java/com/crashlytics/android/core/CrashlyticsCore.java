/*
 * Stand-in for CrashlyticsCore: keeps the user values that crash reports would be tagged with.
 */
package com.crashlytics.android.core;

public class CrashlyticsCore {
    String userIdentifier;
    String userName;
    String userEmail;

    public void setUserIdentifier(String identifier) {
        userIdentifier = identifier;
    }

    public void setUserName(String name) {
        userName = name;
    }

    public void setUserEmail(String email) {
        userEmail = email;
    }
}
