/*
 * Drives AppBehaviourObserverService with fake usage events. It checks that this app moving to the
 * background is ignored, while another app doing so opens AutoBoostActivity, stops the service and
 * stores the current time under last_auto_time.
 */
package com.bralevo.autoboost.module.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.os.Looper;

import com.bralevo.autoboost.module.AutoBoostActivity;
import com.zendanex.base.utils.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AppBehaviourObserverServiceTest {

    @Test
    public void otherAppGoingToBackground_opensAutoBoostAndStops() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowUsageStatsManager usage = shadowOf(
                (UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE));
        AppBehaviourObserverService service =
                Robolectric.buildService(AppBehaviourObserverService.class).create().get();
        // Taken before any event, so the stored time can be bounded below by it at the end.
        long before = System.currentTimeMillis();

        // This app leaving the foreground is no reason to boost.
        usage.addEvent(app.getPackageName(), before - 1, UsageEvents.Event.MOVE_TO_BACKGROUND);
        // Three seconds of main-looper time gives the service the chance to read the usage events;
        // the test expects it to look at least once in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(shadowOf(service).isStoppedBySelf());

        // The event is stamped a millisecond before now, so it is already in the past when the
        // service next reads events.
        usage.addEvent("com.example.other", System.currentTimeMillis() - 1,
                UsageEvents.Event.MOVE_TO_BACKGROUND);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(AutoBoostActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(shadowOf(service).isStoppedBySelf());
        long lastAutoTime = PreferenceUtils.getLong(app, 0L, "last_auto_time");
        // The stored time must fall between the start of the test and now, so it must have been
        // written during this run.
        assertTrue(lastAutoTime >= before && lastAutoTime <= System.currentTimeMillis());
    }
}
