package com.talmetec.sdk.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class NullSafeMap extends ConcurrentHashMap {

    public NullSafeMap() {
    }

    public NullSafeMap(Map m) {
        super(m);
    }

    // Null keys or values are ignored instead of throwing.
    @Override
    public Object put(Object key, Object value) {
        // A skipped pair returns null, the same result as a key that had no previous value.
        return (key == null || value == null) ? null : super.put(key, value);
    }
}
