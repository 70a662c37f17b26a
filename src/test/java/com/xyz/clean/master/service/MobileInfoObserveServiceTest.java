/*
 * Tests the foreground service that watches memory and the app in front. Once created, it posts an
 * ongoing notification, adds a boost notification when memory use passes a threshold, and opens an
 * unlock screen when a locked app comes to the front. Memory info and usage events come from
 * Robolectric shadows. Idling the main looper for three seconds runs whatever the service has
 * scheduled. Each test destroys the service it created.
 */
package com.xyz.clean.master.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;

import com.xyz.clean.master.BoostActivity;
import com.xyz.clean.master.MainActivity;
import com.xyz.clean.master.applock.AppLockChecker;
import com.xyz.clean.master.applock.ui.AppLockUnlockActivity;
import com.xyz.clean.master.manager.ProtectionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MobileInfoObserveServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Total memory is 100, so the argument is the used percentage: 80 gives availMem 20, that is,
     * 80 % used.
     */
    private void setMemoryUsed(long percent) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        info.totalMem = 100;
        info.availMem = 100 - percent;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(info);
    }

    /**
     * Robolectric keeps the intent a PendingIntent was built from, so a tap's target can be
     * checked without sending it.
     */
    private static Intent tapIntent(Notification notification) {
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void ongoingNotificationAlwaysBoostOneAboveSeventyPercent() {
        // 60 % is below the threshold, so only the main notification may appear.
        setMemoryUsed(60);
        ServiceController<MobileInfoObserveService> controller =
                Robolectric.buildService(MobileInfoObserveService.class).create();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification main = shadowOf(manager).getNotification(MobileInfoObserveService.NOTIFICATION_ID);
        // The matching id shows the main notification was the one passed to startForeground.
        assertEquals(MobileInfoObserveService.NOTIFICATION_ID,
                shadowOf(controller.get()).getLastForegroundNotificationId());
        assertTrue((main.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals(MainActivity.class.getName(), tapIntent(main).getComponent().getClassName());
        assertEquals("NOTIFICATION_MAIN_CLICK", tapIntent(main).getStringExtra("NOTIFICATION_NAME"));
        assertNull(shadowOf(manager).getNotification(MobileInfoObserveService.BOOST_NOTIFICATION_ID));

        // 80 % is above the seventy percent in the test's name. Three seconds of main-looper time
        // must then produce the boost notification.
        setMemoryUsed(80);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Notification boost = shadowOf(manager).getNotification(MobileInfoObserveService.BOOST_NOTIFICATION_ID);
        // Unlike the main notification, the boost notification clears itself when tapped.
        assertTrue((boost.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        assertEquals(BoostActivity.class.getName(), tapIntent(boost).getComponent().getClassName());
        assertEquals("NOTIFICATION_BOOST_CLICK", tapIntent(boost).getStringExtra("NOTIFICATION_NAME"));
        controller.destroy();
    }

    @Test
    public void lockedAppComingToFrontOpensUnlockScreenOnce() {
        // The locked-app check is switched on and given a single locked package.
        ProtectionManager.getInstance().setEnabled(app, true);
        AppLockChecker.saveLockedApps(app, Collections.singleton("com.example.locked"));
        ShadowUsageStatsManager usage = shadowOf((UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE));
        // An unlocked package in front when the service is created must start nothing.
        usage.addEvent("com.example.open", System.currentTimeMillis() - 1000, UsageEvents.Event.MOVE_TO_FOREGROUND);
        ServiceController<MobileInfoObserveService> controller =
                Robolectric.buildService(MobileInfoObserveService.class).create();
        assertNull(shadowOf(app).getNextStartedActivity());

        // An event one second old puts the locked package in front. The next check must start the
        // unlock screen carrying that package's name.
        usage.addEvent("com.example.locked", System.currentTimeMillis() - 1000, UsageEvents.Event.MOVE_TO_FOREGROUND);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Intent unlock = shadowOf(app).getNextStartedActivity();
        assertEquals(AppLockUnlockActivity.class.getName(), unlock.getComponent().getClassName());
        assertEquals("com.example.locked", unlock.getStringExtra(AppLockUnlockActivity.EXTRA_PACKAGE));

        // Still in front: not asked again.
        usage.addEvent("com.example.locked", System.currentTimeMillis() - 1000, UsageEvents.Event.MOVE_TO_FOREGROUND);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // getNextStartedActivity removes what it returns, so null here means nothing new started
        // after the unlock intent was read.
        assertNull(shadowOf(app).getNextStartedActivity());
        controller.destroy();
    }
}
