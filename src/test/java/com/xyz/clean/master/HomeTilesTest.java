package com.xyz.clean.master;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.xyz.clean.master.manager.MemoryManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
// Instrumented so MemoryManager reads the clock the looper advances.
@Config(instrumentedPackages = "com.xyz.clean.master.manager")
public class HomeTilesTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private String open(MainActivity main, int tile) {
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

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        assertEquals(BoostActivity.class.getName(), open(main, R.id.boostContainer));
        assertEquals(CoolerActivity.class.getName(), open(main, R.id.coolerContainer));
    }
}
