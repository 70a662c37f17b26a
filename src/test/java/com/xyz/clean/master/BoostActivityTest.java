/*
 * Drives the memory boost flow against a faked package list. One user app and one app flagged as
 * system are installed, BoostService is bound through Robolectric, and BoostActivity scans and
 * then boosts when its button is pressed. The static install and settle helpers are shared with
 * CoolerActivityTest. The scan works on the ThreadUtils handler's looper and reports to the main
 * looper, so each step idles both loopers before asserting.
 */
package com.xyz.clean.master;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.xyz.clean.master.manager.MemoryManager;
import com.xyz.clean.master.service.BoostService;
import com.xyz.clean.master.service.MobileInfoObserveService;
import com.zendanex.base.utils.ThreadUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class BoostActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Registers a package with the given ApplicationInfo flags in the current test application's
     * shadow package manager; 0 makes a user app and FLAG_SYSTEM a system one.
     */
    static void install(String pkg, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.flags = flags;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** Waits for the background work, then delivers its callbacks. */
    static void settle() {
        // The background looper goes first so that any results it posts to the main looper are
        // already queued when the main looper is idled on the next line.
        shadowOf(ThreadUtils.getHandler().getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Adds a user app before scanning so the result list has one entry; scanInstalled on its own
     * leaves only the system app.
     */
    private BoostActivity scan(Intent intent) {
        install("com.example.user", 0);
        return scanInstalled(intent);
    }

    private BoostActivity scanInstalled(Intent intent) {
        install("com.example.system", ApplicationInfo.FLAG_SYSTEM);
        BoostService service = Robolectric.setupService(BoostService.class);
        // Under Robolectric a bindService call has nothing to connect to unless told; this hands
        // it the binder of the service instance created just above.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, BoostService.class), service.onBind(null));
        BoostActivity activity = Robolectric.buildActivity(BoostActivity.class, intent).setup().get();
        settle();
        // Also runs main-looper tasks posted with a delay of up to 100 ms, so the assertions see
        // the state after them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return activity;
    }

    @Test
    public void scanListsOnlyTheUserAppsAndEndsOnTheEndColours() {
        BoostActivity activity = scan(new Intent());
        RecyclerView list = activity.findViewById(R.id.scanBoostResultRV);
        // The system-flagged package is expected to be filtered out, leaving one row.
        assertEquals(1, list.getAdapter().getItemCount());
        TextView name = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.appNameTV);
        assertEquals("com.example.user", name.getText().toString());
        GradientDrawable header = (GradientDrawable) activity.findViewById(R.id.topContainer).getBackground();
        assertArrayEquals(new int[]{ContextCompat.getColor(app, R.color.scan_end_top),
                ContextCompat.getColor(app, R.color.scan_end_bottom)}, header.getColors());
    }

    @Test
    public void boostStopsTheAppsAndOpensTheResult() {
        BoostActivity activity = scan(new Intent());
        activity.findViewById(R.id.boostFAB).performClick();
        settle();
        // Advances the main looper's clock by 2 seconds so delayed steps between the boost and the
        // result screen have run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        // getBackgroundPackage reports the last package passed to killBackgroundProcesses, so this
        // checks that the user app was the one stopped.
        assertEquals("com.example.user", shadowOf((ActivityManager) app.getSystemService(ActivityManager.class)).getBackgroundPackage());
        assertTrue(MemoryManager.isBoosted(app));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(BoostResultActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.hasExtra("result"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void boostWithNoUserAppToStopStillOpensTheResult() {
        // Only the system app is installed, so there is nothing to stop; the result screen is
        // still expected to open.
        BoostActivity activity = scanInstalled(new Intent());
        activity.findViewById(R.id.boostFAB).performClick();
        settle();
        assertEquals(BoostResultActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void openingFromTheBoostNotificationDismissesIt() {
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        manager.notify(MobileInfoObserveService.BOOST_NOTIFICATION_ID, new Notification());
        // The extra marks a launch from the boost notification; the manager's count of posted
        // notifications is expected to drop to zero.
        scan(new Intent().putExtra("NOTIFICATION_NAME", "NOTIFICATION_BOOST_CLICK"));
        assertEquals(0, shadowOf(manager).size());
    }
}
