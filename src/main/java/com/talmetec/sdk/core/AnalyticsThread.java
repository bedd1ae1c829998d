/*
 * Worker thread for analytics tasks. Its name ends with a counter shared by all instances, so the
 * first thread gets suffix 1 and the next gets 2.
 */
package com.talmetec.sdk.core;

import java.util.concurrent.atomic.AtomicInteger;

class AnalyticsThread extends Thread {

    private static final AtomicInteger threadCounter = new AtomicInteger(1);

    public AnalyticsThread(Runnable runnable) {
        super(runnable, "SegmentAnalytics-" + threadCounter.getAndIncrement());
    }

    @Override
    public void run() {
        // Set inside run because the one-argument setThreadPriority changes the priority of the
        // calling thread.
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        super.run();
    }
}
