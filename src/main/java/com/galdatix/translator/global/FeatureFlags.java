/*
 * Holds one app-wide on/off switch, off until some code sets it.
 */
package com.galdatix.translator.global;

public class FeatureFlags {
    public static boolean featureEnabled = false;
}
