/*
 * Checks a cold start through the real application and its home screen under Robolectric. The
 * first test reads what the application's start wrote to preferences, then opens MainActivity with
 * consent preset. It expects the gauge and the four tiles to be shown and MobileInfoObserveService
 * to be started. The second test feeds memory figures into the shadow ActivityManager and reads
 * the header colour on either side of a 70 percent threshold.
 */
package com.xyz.clean.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;

import com.xyz.clean.master.service.MobileInfoObserveService;
import com.xyz.clean.master.utils.ColorUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Presets the consent flag so that MainActivity opens straight to the home screen rather than
     * first asking for the privacy policy, then runs the full lifecycle up to resume.
     */
    private MainActivity openHome() {
        ColorUtils.putBoolean(app, true, "privacy_policy_agreed");
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void appStartsAndHomeShowsGaugeAndTiles() {
        // The application ran its main-process start.
        assertSame(app, KoalaApplication.getInstance());
        assertNotEquals(0L, ColorUtils.getLong(app, 0L, "FIRST_START_TIME_KEY"));
        // A fresh install stores its version, so a later update is seen as a version change.
        assertEquals("1.0", ColorUtils.getString(app, "", "app_version_name"));
        // Cleared here so that the next started service read below is one started while the home
        // screen opens, not one queued during the application start.
        shadowOf(app).clearStartedServices();
        MainActivity home = openHome();
        for (int id : new int[]{R.id.statusView, R.id.junkContainer, R.id.trafficGuideContainer,
                R.id.boostContainer, R.id.coolerContainer}) {
            assertTrue(home.findViewById(id).isShown());
        }
        assertEquals(MobileInfoObserveService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void headerTurnsRedOnlyAboveSeventyPercentMemory() {
        assertEquals(ContextCompat.getColor(app, R.color.home_blue), headerColor(70));
        assertEquals(ContextCompat.getColor(app, R.color.home_red), headerColor(71));
    }

    /**
     * Memory use is set through availMem out of a total of 1000. For example, 70 gives 300
     * available (70 percent used, expected blue) and 71 gives 290 (71 percent, expected red). The
     * toolbar and the drawer header are required to share the colour.
     */
    private int headerColor(int usedPercent) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        info.totalMem = 1000L;
        info.availMem = 1000L - usedPercent * 10;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(info);
        MainActivity home = openHome();
        int color = ((ColorDrawable) home.findViewById(R.id.toolbar).getBackground()).getColor();
        assertEquals(color, ((ColorDrawable) home.findViewById(R.id.navHeaderContainer).getBackground()).getColor());
        return color;
    }
}
