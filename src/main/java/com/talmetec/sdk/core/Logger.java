/*
 * Tagged wrapper around android.util.Log. Each method logs only when the configured level's
 * ordinal is at least the ordinal of that method's threshold constant.
 */
package com.talmetec.sdk.core;

public final class Logger {

    public final com.a.a.f level;
    private final String tag;

    private Logger(com.a.a.f level, String tag) {
        this.level = level;
        this.tag = tag;
    }

    /**
     * The message is built with String.format, so a placeholder without a matching argument
     * throws.
     */
    public void verbose(String msg, Object... args) {
        if (level.ordinal() >= com.a.a.f.VERBOSE.ordinal()) {
            android.util.Log.v(tag, String.format(msg, args));
        }
    }

    public void info(String msg, Object... args) {
        if (level.ordinal() >= com.a.a.f.INFO.ordinal()) {
            android.util.Log.i(tag, String.format(msg, args));
        }
    }

    public void debug(String msg, Object... args) {
        if (level.ordinal() >= com.a.a.f.DEBUG.ordinal()) {
            android.util.Log.d(tag, String.format(msg, args));
        }
    }

    /**
     * Uses the INFO threshold, so errors are logged whenever info messages are.
     */
    public void error(Throwable error, String msg, Object... args) {
        if (level.ordinal() >= com.a.a.f.INFO.ordinal()) {
            android.util.Log.e(tag, String.format(msg, args), error);
        }
    }

    /**
     * Keeps the same level and sets the tag to "Analytics-" followed by the given tag.
     */
    public Logger subLogger(String tag) {
        return new Logger(level, "Analytics-" + tag);
    }

    public static Logger create(com.a.a.f level) {
        return new Logger(level, "Analytics");
    }

}
