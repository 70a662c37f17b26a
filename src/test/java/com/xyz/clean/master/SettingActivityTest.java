/*
 * Checks that the auto-boost switch in SettingActivity writes auto_boost_enabled and stops or
 * starts AppBehaviourObserverService to match, with the first click turning it off.
 */
package com.xyz.clean.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.bralevo.autoboost.module.service.AppBehaviourObserverService;
import com.xyz.clean.master.utils.ColorUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Test
    public void autoBoostSwitch_stopsAndStartsTheMonitor() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ShadowApplication app = shadowOf(activity.getApplication());
        // Cleared so that services started while the screen opened are not read back as the one
        // the switch started.
        app.clearStartedServices();
        View autoBoostSwitch = activity.findViewById(R.id.autoBoostSwitch);

        autoBoostSwitch.performClick();
        // The default of true makes this fail if the key was never written; the later check uses a
        // default of false for the same reason.
        assertFalse(ColorUtils.getBoolean(activity, true, "auto_boost_enabled"));
        assertEquals(AppBehaviourObserverService.class.getName(),
                app.getNextStoppedService().getComponent().getClassName());

        autoBoostSwitch.performClick();
        assertTrue(ColorUtils.getBoolean(activity, false, "auto_boost_enabled"));
        assertEquals(AppBehaviourObserverService.class.getName(),
                app.getNextStartedService().getComponent().getClassName());
    }
}
