/*
 * Base for integrations that receive analytics messages. A subclass must supply getKey and setup,
 * and it overrides only the activity lifecycle hooks and payload handlers it needs, because every
 * one of them does nothing by default. The identify, group, track, alias and screen handlers each
 * receive the matching payload type.
 */
package com.talmetec.sdk.core;

import android.app.Activity;
import android.os.Bundle;

import com.a.a.bg;
import com.talmetec.sdk.core.integration.payload.AliasPayload;
import com.talmetec.sdk.core.integration.payload.GroupPayload;
import com.talmetec.sdk.core.integration.payload.IdentifyPayload;
import com.talmetec.sdk.core.integration.payload.ScreenPayload;
import com.talmetec.sdk.core.integration.payload.TrackPayload;

/**
 * The base class for a plugin that can receive messages.
 */
public abstract class Plugin {

    /**
     * Returns null unless a subclass overrides it to provide settings.
     */
    public Object getSettings() {
        return null;
    }

    public abstract String getKey();

    public abstract void setup(com.a.a.a_2 analytics, bg settings);

    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    public void onActivityStarted(Activity activity) {
    }

    public void onActivityResumed(Activity activity) {
    }

    public void onActivityPaused(Activity activity) {
    }

    public void onActivityStopped(Activity activity) {
    }

    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    public void onActivityDestroyed(Activity activity) {
    }

    public void identify(IdentifyPayload identify) {
    }

    public void group(GroupPayload group) {
    }

    public void track(TrackPayload track) {
    }

    public void alias(AliasPayload alias) {
    }

    public void screen(ScreenPayload screen) {
    }

    /**
     * flush and reset are likewise no-ops unless a subclass overrides them.
     */
    public void flush() {
    }

    public void reset() {
    }

}
