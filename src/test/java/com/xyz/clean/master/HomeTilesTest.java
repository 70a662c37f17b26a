/*
 * Checks that the home boost and cooler tiles choose their target from the stored last boost and
 * cool times. Fresh times open the result screens, and times five minutes old open the scans
 * again.
 */
package com.xyz.clean.master;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import com.xyz.clean.master.manager.MemoryManager;
import com.xyz.clean.master.utils.ColorUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeTilesTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private String open(MainActivity main, int tile) {
        // Clearing first makes getNextStartedActivity return the screen this click opened rather
        // than one started earlier.
        shadowOf(app).clearNextStartedActivities();
        main.findViewById(tile).performClick();
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void tilesOpenTheResultWhileTheBoostAndCoolingAreFresh() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MemoryManager.setBoosted(app);
        MemoryManager.setCooled(app);
        assertEquals(BoostResultActivity.class.getName(), open(main, R.id.boostContainer));
        assertEquals(CoolerResultActivity.class.getName(), open(main, R.id.coolerContainer));

        // Both times are written five minutes back, directly over the last_boost_time and
        // last_cool_time entries, which the tiles are then expected to treat as stale.
        long expired = System.currentTimeMillis() - 5 * 60 * 1000L;
        ColorUtils.putLong(app, expired, "last_boost_time");
        ColorUtils.putLong(app, expired, "last_cool_time");
        assertEquals(BoostActivity.class.getName(), open(main, R.id.boostContainer));
        assertEquals(CoolerActivity.class.getName(), open(main, R.id.coolerContainer));
    }
}
