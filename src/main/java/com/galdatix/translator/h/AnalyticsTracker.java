package com.galdatix.translator.h;

import com.a.a.a_2;
import com.a.a.ap;
import com.a.a.bd;
import com.galdatix.translator.database.model.User;
import com.galdatix.translator.global.TRApplication;
import com.galdatix.translator.session.SessionManager;

/**
 * Event names and tracking through the analytics client. init() must run first; TRApplication
 * runs it at start.
 */
public class AnalyticsTracker {
    /**
     * Sent for a property that has no value on the current screen.
     */
    public static final String screenNotAvailable = "not available";

    public static final String eventLaunchApp = "Launch App";
    public static final String eventGoToNotebook = "Go To Notebook";
    public static final String eventClickHook = "Click Hook";
    public static final String eventCompleteTutorialStep = "Complete Tutorial Step";
    public static final String eventVisitFaqContact = "Visit FAQ Contact";
    public static final String eventSeeDuplicateSavingAlert = "See Duplicate Saving Alert";
    public static final String eventLogin = "Login";
    public static final String eventContinueLogin = "Continue Login";
    public static final String eventClickFaqContact = "Click FAQ Contact";
    public static final String eventRegister = "Register";
    public static final String eventChangeConfiguration = "Change Configuration";
    public static final String eventGoToProductIntro = "Go To Product Intro";
    public static final String eventCheckWordInfo = "Check Word Info";
    public static final String eventQuery = "Query";
    public static final String eventSave = "Save";

    private static a_2 analytics;

    private AnalyticsTracker() {
    }

    public static void init() {
        analytics = a_2.a(TRApplication.appContext);
    }

    /**
     * With identify true the stored user is identified first, with traits merged into its own.
     * properties and traits may be null.
     */
    public static void track(String event, ap properties, boolean identify, bd traits) {
        if (identify) {
            identify(traits);
        }
        analytics.track(event, properties);
    }

    /**
     * Identifies the stored user again, e.g. right after it was saved.
     */
    public static void refreshUser() {
        identify(null);
    }

    /**
     * Forgets the user on logout.
     */
    public static void reset() {
        analytics.reset();
    }

    /**
     * A new properties object for a tutorial step; callers add the step details.
     */
    public static ap tutorialProperties() {
        return new ap();
    }

    /**
     * Identifies the stored user by its user_id, with its name and email plus the extra traits.
     * Without a stored user nothing is sent.
     */
    private static void identify(bd extraTraits) {
        User user = SessionManager.getUser();
        if (user == null) {
            return;
        }
        bd traits = new bd().d(user.getName()).c(user.getEmail());
        if (extraTraits != null) {
            traits.putAll(extraTraits);
        }
        analytics.identify(user.getUser_id(), traits);
    }
}
