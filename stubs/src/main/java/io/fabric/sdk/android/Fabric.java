/*
 * Stand-in for Fabric: keeps the kits it is given, one per class, so that each can be looked up.
 */
package io.fabric.sdk.android;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Fabric {
    private static final Map<Class<?>, Kit> kits = new ConcurrentHashMap<Class<?>, Kit>();

    private Fabric() {
    }

    public static void with(Context context, Kit... newKits) {
        for (Kit kit : newKits) {
            kits.put(kit.getClass(), kit);
        }
    }

    /**
     * The last kit of this class given to with, or null when none was.
     */
    public static <T extends Kit> T getKit(Class<T> kitClass) {
        return kitClass.cast(kits.get(kitClass));
    }
}
