package com.galdatix.translator;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * The start command (mvn -B test -Dtest=AppLaunch): Robolectric hosts the app as Android would,
 * against the replacement servers, and this prints what the user then sees. Not a test: the
 * default run leaves it out.
 */
public class AppLaunch extends AppTestCase {
    @Test
    public void start() {
        System.out.println("Application: " + app.getClass().getName());
        // The user grants "draw over other apps" in the system settings, then opens the app.
        setOverlayPermission(true);
        Activity main = launch().get();
        idleUntil(() -> false);
        System.out.println("Launcher activity: " + main.getClass().getName());
        System.out.println("Main screen shows:");
        for (String text : texts(main.getWindow().getDecorView())) {
            System.out.println("  " + text);
        }
        WindowManager windows = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        System.out.println("Windows added by the bubble service:");
        for (View window : ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews()) {
            if (window != main.getWindow().getDecorView())
                System.out.println("  " + window.getClass().getName() + " " + texts(window));
        }
    }
}
