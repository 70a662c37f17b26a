/*
 * Robolectric test that installs one other app, opens AutoBoostActivity, and checks three things:
 * that app is stopped, the result text shows a count of one, and the activity closes itself after
 * a short delay.
 */
package com.bralevo.autoboost.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.TextView;

import com.xyz.clean.master.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AutoBoostActivityTest {

    @Test
    public void stopsTheUserAppsShowsHowManyAndCloses() {
        Context app = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.other";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        // This package is the only other app present, so it is the one the shadow ActivityManager
        // records and the expected count is 1.
        shadowOf(app.getPackageManager()).installPackage(info);

        AutoBoostActivity activity =
                Robolectric.buildActivity(AutoBoostActivity.class).setup().get();

        ActivityManager manager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // The shadow ActivityManager records the package last passed to killBackgroundProcesses,
        // which shows the activity stopped this app.
        assertEquals("com.example.other", shadowOf(manager).getBackgroundPackage());
        assertEquals(activity.getString(R.string.auto_boost_result, 1),
                ((TextView) activity.findViewById(R.id.autoBoostResult)).getText().toString());
        // The activity is still open right after setup. Advancing the main looper's clock by two
        // seconds runs its delayed close, so the test requires the close to be scheduled within
        // that time.
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(activity.isFinishing());
    }
}
