/*
 * Executor for analytics work that runs on threads from AnalyticsThreadFactory.
 */
package com.talmetec.sdk.core;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class AnalyticsThreadPool extends ThreadPoolExecutor {
    public AnalyticsThreadPool() {
        // The queue is unbounded and never fills, so the pool never grows past its single core
        // thread and tasks run one at a time in submission order.
        super(1, 2, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(), new AnalyticsThreadFactory());
    }
}
