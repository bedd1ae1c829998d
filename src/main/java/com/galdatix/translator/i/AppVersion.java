package com.galdatix.translator.i;

import android.content.pm.PackageManager;

import com.galdatix.translator.global.TRApplication;

public class AppVersion {

    /**
     * The installed versionName from the manifest.
     */
    public static String getVersion() {
        try {
            return TRApplication.appContext.getPackageManager()
                    .getPackageInfo(TRApplication.appContext.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package is always installed.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Compares dotted versions part by part as numbers; a missing part counts as 0, so "2.1" equals
     * "2.1.0". Greater than 0 when a is newer than b.
     */
    public static int compareVersions(String a, String b) {
        String[] partsA = a.split("\\.");
        String[] partsB = b.split("\\.");
        for (int i = 0; i < Math.max(partsA.length, partsB.length); i++) {
            int numA = i < partsA.length ? Integer.parseInt(partsA[i]) : 0;
            int numB = i < partsB.length ? Integer.parseInt(partsB[i]) : 0;
            if (numA != numB) {
                return numA > numB ? 1 : -1;
            }
        }
        return 0;
    }
}
