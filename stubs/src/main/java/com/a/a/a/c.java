/*
 * Stand-in for the analytics library's utilities (shrunk name com.a.a.a.c).
 */
package com.a.a.a;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class c {
    private c() {
    }

    /**
     * True for null or "".
     */
    public static boolean a(String text) {
        return text == null || text.length() == 0;
    }

    /**
     * The date as ISO-8601 in UTC, e.g. 2016-01-02T03:04:05.006Z.
     */
    public static String a(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }
}
