/*
 * Checks the two conditions under which AutoBoostScheduler.startMonitor starts
 * AppBehaviourObserverService: usage access must be granted, and enough time must have passed
 * since the time stored under last_auto_time. Each test reads the shadow application's queue of
 * started services, which setUp empties first.
 */
package com.bralevo.autoboost.module.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.os.Process;

import com.bralevo.autoboost.module.service.AppBehaviourObserverService;
import com.zendanex.base.utils.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class AutoBoostSchedulerTest {

    private Application app;
    private ShadowApplication shadowApp;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowApp = shadowOf(app);
        // The application's own start may already have started the monitor.
        shadowApp.clearStartedServices();
    }

    private void setUsageAccess(int mode) {
        AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        // Sets the usage-stats app-op for this app's uid and package: MODE_IGNORED stands for
        // denied and MODE_ALLOWED for granted.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(),
                app.getPackageName(), mode);
    }

    @Test
    public void startMonitor_needsUsageAccess() {
        setUsageAccess(AppOpsManager.MODE_IGNORED);
        AutoBoostScheduler.startMonitor(app);
        // getNextStartedService takes the entry off the queue, so null means nothing was started
        // and the later check sees only new starts.
        assertNull(shadowApp.getNextStartedService());

        setUsageAccess(AppOpsManager.MODE_ALLOWED);
        // With no last_auto_time stored, granted access alone is enough to start the monitor.
        AutoBoostScheduler.startMonitor(app);
        assertEquals(AppBehaviourObserverService.class.getName(),
                shadowApp.getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void startMonitor_waitsForTheIntervalSinceTheLastAutoBoost() {
        setUsageAccess(AppOpsManager.MODE_ALLOWED);
        long now = System.currentTimeMillis();
        // 29 minutes ago must block and 31 minutes ago must start, so the required gap lies
        // between those two values.
        PreferenceUtils.putLong(app, now - 29 * 60000L, "last_auto_time");
        AutoBoostScheduler.startMonitor(app);
        assertNull(shadowApp.getNextStartedService());

        PreferenceUtils.putLong(app, now - 31 * 60000L, "last_auto_time");
        AutoBoostScheduler.startMonitor(app);
        assertEquals(AppBehaviourObserverService.class.getName(),
                shadowApp.getNextStartedService().getComponent().getClassName());
    }
}
