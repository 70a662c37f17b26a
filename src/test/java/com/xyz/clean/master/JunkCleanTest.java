/*
 * Covers the home junk tile, whose target depends on the usage-stats app-op. Without access, a
 * permission guide opens and leads to the usage access settings; on returning with access granted,
 * the cleaner opens once. With access, CleanerActivity finds one package whose StorageStats report
 * 13107200 cache bytes, plus a file in the app's own cache dir. The test expects the result to
 * carry that size, the file to be removed, and the tile then to go straight to ResultActivity.
 */
package com.xyz.clean.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.Process;
import android.os.storage.StorageManager;
import android.provider.Settings;

import com.xyz.clean.ui.OptimizeResultActivity;
import com.xyz.clean.ui.OptimizeResultActivityTest;
import com.xyz.permission.guide.ui.AppUsagePermissionInstructionActivity;
import com.zendanex.base.utils.ThreadUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class JunkCleanTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Kept across steps so the first test can pause and resume the same home screen after changing
     * the permission.
     */
    private ActivityController<MainActivity> home;

    private void setUsageAccess(int usageAccess) {
        // Sets the OPSTR_GET_USAGE_STATS mode for this process's uid and package in the shadow
        // AppOpsManager; MODE_IGNORED means no access and MODE_ALLOWED means granted.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(), app.getPackageName(), usageAccess);
    }

    private Intent clickJunkTile(int usageAccess) {
        setUsageAccess(usageAccess);
        home = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(app).clearNextStartedActivities();
        home.get().findViewById(R.id.junkContainer).performClick();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void withoutUsageAccessTheGuideOpensTheSettingsAndBackWithAccessTheCleanerOpens() {
        Intent guide = clickJunkTile(AppOpsManager.MODE_IGNORED);
        assertEquals(AppUsagePermissionInstructionActivity.class.getName(), guide.getComponent().getClassName());

        AppUsagePermissionInstructionActivity screen =
                Robolectric.buildActivity(AppUsagePermissionInstructionActivity.class, guide).setup().get();
        screen.findViewById(R.id.usage_guide_open_btn).performClick();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());

        setUsageAccess(AppOpsManager.MODE_ALLOWED);
        // The resume after granting access is expected to open the cleaner, and the second resume
        // to open nothing, so returning again does not reopen it.
        home.pause().resume();
        assertEquals(CleanerActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        home.pause().resume();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void withUsageAccessTheCacheFoundIsCleanedAndPlayed() throws Exception {
        PackageInfo game = new PackageInfo();
        game.packageName = "com.example.game";
        shadowOf(app.getPackageManager()).installPackage(game);
        // StorageStats has no public constructor, so it is built by reflection and its cacheBytes
        // field is set directly.
        StorageStats stats = ReflectionHelpers.callConstructor(StorageStats.class);
        ReflectionHelpers.setField(stats, "cacheBytes", 13107200L);
        shadowOf(app.getSystemService(StorageStatsManager.class)).addStorageStats(StorageManager.UUID_DEFAULT,
                game.packageName, Process.myUserHandle(), stats);
        File ownJunk = new File(app.getCacheDir(), "old.tmp");
        assertTrue(ownJunk.createNewFile());

        Intent cleaner = clickJunkTile(AppOpsManager.MODE_ALLOWED);
        assertEquals(CleanerActivity.class.getName(), cleaner.getComponent().getClassName());
        Robolectric.buildActivity(CleanerActivity.class, cleaner).setup();
        // Same order as BoostActivityTest.settle: the background looper first, then the main
        // looper so that the posted result arrives.
        shadowOf(ThreadUtils.getHandler().getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        Intent result = shadowOf(app).getNextStartedActivity();
        assertEquals(2, result.getIntExtra("type", 0));
        // The expected value is exactly the other package's 13107200 cache bytes; old.tmp was
        // created empty and adds nothing.
        assertEquals(13107200L, result.getLongExtra("value", 0));
        assertFalse(ownJunk.exists());

        OptimizeResultActivity screen = Robolectric.buildActivity(OptimizeResultActivity.class, result).setup().get();
        // 13107200 / 1048576 = 12.5, so the result screen is expected to show 12.5 MB.
        assertEquals("12.5 MB", OptimizeResultActivityTest.awaitResult(screen)[0]);

        // Cleaned a moment ago: the tile goes straight to the result.
        assertEquals(ResultActivity.class.getName(), clickJunkTile(AppOpsManager.MODE_ALLOWED).getComponent().getClassName());
    }
}
