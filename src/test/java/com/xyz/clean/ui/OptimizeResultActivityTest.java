/*
 * Opens OptimizeResultActivity with a type and a byte value, and checks what it shows. For type 1,
 * a memory-clean animation runs, and then a result page shows the value as a size with a hint.
 * Type 3 is not shown; the screen finishes with no fragment.
 */
package com.xyz.clean.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.xyz.clean.R;
import com.xyz.clean.ui.progress.MemoryCleanFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class OptimizeResultActivityTest {

    /**
     * Runs the clean animation (the icons load on a thread of their own) until the result page
     * shows, and gives its size and hint.
     */
    public static String[] awaitResult(OptimizeResultActivity screen) throws InterruptedException {
        // The sleeps give the icon thread real time, and each pass moves the clock 1 s. After 200
        // passes, the lookups below fail with a NullPointerException instead of waiting forever.
        for (int i = 0; i < 200 && screen.findViewById(R.id.resultSizeTV) == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        return new String[]{((TextView) screen.findViewById(R.id.resultSizeTV)).getText().toString(),
                ((TextView) screen.findViewById(R.id.resultHintTV)).getText().toString()};
    }

    /**
     * type and value go in as int and long extras, and setup then runs the activity to resumed.
     */
    private OptimizeResultActivity open(int type, long value) {
        Intent intent = new Intent().putExtra("type", type).putExtra("value", value);
        return Robolectric.buildActivity(OptimizeResultActivity.class, intent).setup().get();
    }

    @Test
    public void memoryCleanPlaysThenShowsTheMemoryFreed() throws Exception {
        // Frames wait for the clock, so the 10 s run can be watched.
        ShadowChoreographer.setPaused(true);
        // 1536 bytes is 1.5 × 1024, so the result page must show 1.5 KB.
        OptimizeResultActivity screen = open(1, 1536);
        // Nine seconds into the ten-second run, the clean fragment must still fill the container.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertTrue(screen.getSupportFragmentManager().findFragmentById(R.id.contentContainer)
                instanceof MemoryCleanFragment);
        String[] result = awaitResult(screen);
        assertEquals("1.5 KB", result[0]);
        assertEquals(screen.getString(R.string.clean_memory_cleaned), result[1]);
    }

    @Test
    public void unknownTypeClosesTheScreen() {
        // Type 3 is not one the screen shows, so it must close at once.
        OptimizeResultActivity screen = open(3, 1536);
        assertTrue(screen.isFinishing());
        assertNull(screen.getSupportFragmentManager().findFragmentById(R.id.contentContainer));
    }
}
