/*
 * Stand-in for the analytics library's event properties (shrunk name ap).
 */
package com.a.a;

public class ap extends bg {

    public ap a(String key, Object value) {
        b(key, value);
        return this;
    }
}
