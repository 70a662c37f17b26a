/*
 * Checks that opening CoolerActivity with one user app installed stops that app, marks cooling as
 * done in MemoryManager, and opens OptimizeResultActivity while finishing. No looper is idled, so
 * the test expects all of this to happen within setup.
 */
package com.xyz.clean.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Intent;

import com.xyz.clean.master.manager.MemoryManager;
import com.xyz.clean.ui.OptimizeResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CoolerActivityTest {

    @Test
    public void coolingStopsTheUserAppsAndPlaysTheMemoryClean() {
        Application app = RuntimeEnvironment.getApplication();
        BoostActivityTest.install("com.example.user", 0);
        CoolerActivity activity = Robolectric.buildActivity(CoolerActivity.class).setup().get();

        assertEquals("com.example.user", shadowOf(app.getSystemService(ActivityManager.class)).getBackgroundPackage());
        assertTrue(MemoryManager.isCooled(app));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(OptimizeResultActivity.class.getName(), next.getComponent().getClassName());
        // The type extra is expected to be 1 here, whereas the junk cleaner's result in
        // JunkCleanTest carries 2.
        assertEquals(1, next.getIntExtra("type", 0));
        assertTrue(next.hasExtra("value"));
        assertTrue(activity.isFinishing());
    }
}
