/*
 * Launches the app under Robolectric and checks which fragment fills the main container, depending
 * on the overlay permission. It also checks that the manifest's application class is the one
 * created, and that it is stored as the app context.
 */
package com.galdatix.translator;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.galdatix.translator.global.TRApplication;
import com.galdatix.translator.login.MainFragment;
import com.galdatix.translator.login.PermissionFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class AppStartTest extends AppTestCase {

    private Fragment shownAfterLaunch(boolean overlayGranted) {
        setOverlayPermission(overlayGranted);
        FragmentActivity main = (FragmentActivity) launch().get();
        // Reads the fragment after launch, once open has already idled the main looper, so the
        // fragment transaction has run.
        return main.getSupportFragmentManager().findFragmentById(R.id.container_main);
    }

    @Test
    public void applicationComesFromTheManifest() {
        assertSame(TRApplication.class, RuntimeEnvironment.getApplication().getClass());
        assertSame(RuntimeEnvironment.getApplication(), TRApplication.appContext);
    }

    @Test
    public void mainScreenWithOverlayPermission() {
        assertTrue(shownAfterLaunch(true) instanceof MainFragment);
    }

    @Test
    public void permissionScreenWithoutOverlayPermission() {
        assertTrue(shownAfterLaunch(false) instanceof PermissionFragment);
    }
}
