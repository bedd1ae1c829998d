/*
 * Starts CacheCleanTask on a new thread; start returns without waiting for it.
 */
package com.galdatix.translator.session;

public class CacheCleaner {
    private static final String TAG = CacheCleaner.class.getSimpleName();

	public CacheCleaner() {}

    public static void start() {
        new Thread(new CacheCleanTask()).start();
    }
}
