/*
 * Supplies AnalyticsThread instances, so pool workers get the analytics naming and background
 * priority.
 */
package com.talmetec.sdk.core;

import java.util.concurrent.ThreadFactory;

public class AnalyticsThreadFactory implements ThreadFactory {
    @Override
    public Thread newThread(final Runnable runnable) {
        return new AnalyticsThread(runnable);
    }
}
