package com.galdatix.translator.i;

import android.util.Log;

/**
 * Debug log tagged with the calling class's simple name.
 */
public class DebugLogger {

    public static void log(Class<?> source, String message) {
        Log.d(source.getSimpleName(), message);
    }
}
