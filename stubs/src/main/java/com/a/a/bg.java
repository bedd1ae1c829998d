/*
 * Stand-in for the analytics library's value map (shrunk name bg): a string-keyed map that
 * ignores null keys and values.
 */
package com.a.a;

import java.util.concurrent.ConcurrentHashMap;

public class bg extends ConcurrentHashMap<String, Object> {

    public bg() {
    }

    public bg(bg map) {
        super(map);
    }

    // A null key or value is skipped and returns null, as for a key that had no value.
    @Override
    public Object put(String key, Object value) {
        return (key == null || value == null) ? null : super.put(key, value);
    }

    /**
     * Stores a value and returns this map.
     */
    public bg b(String key, Object value) {
        put(key, value);
        return this;
    }

    /**
     * Stores a value and returns the previous one.
     */
    public Object c(String key, Object value) {
        return put(key, value);
    }

    /**
     * The value as a string, or null when there is none.
     */
    public String e(String key) {
        Object value = get(key);
        return value == null ? null : String.valueOf(value);
    }

    /**
     * The nested map under this key, or null when the value is not one.
     */
    public bg a(String key) {
        Object value = get(key);
        return value instanceof bg ? (bg) value : null;
    }

    /**
     * The enum constant under this key, stored either as the constant or as its name.
     */
    public <T extends Enum<T>> T a(Class<T> enumClass, String key) {
        Object value = get(key);
        if (enumClass.isInstance(value)) {
            return enumClass.cast(value);
        }
        return value instanceof String ? Enum.valueOf(enumClass, (String) value) : null;
    }
}
