/*
 * Checks that ByteSizeFormatter splits a byte count into a number and a unit. It either takes the
 * largest unit that keeps the number at 1 or more, or keeps a fixed unit.
 */
package com.zendanex.base.utils;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ByteSizeFormatterTest {

    @Test
    public void formatTakesTheLargestUnitKeepingOneOrMore() {
        // 1023 stays in bytes with no decimal; 1024 is the first count shown in KB, with one
        // decimal.
        assertArrayEquals(new String[]{"1023", "B"}, ByteSizeFormatter.format(1023));
        assertArrayEquals(new String[]{"1.0", "KB"}, ByteSizeFormatter.format(1024));
        // 1572864 is 1.5 × 1024 × 1024, so it formats as 1.5 MB.
        assertArrayEquals(new String[]{"1.5", "MB"}, ByteSizeFormatter.format(1572864));
        assertArrayEquals(new String[]{"2.0", "GB"}, ByteSizeFormatter.format(2147483648L));
    }

    @Test
    public void fixedUnitsKeepTheirUnit() {
        // A fixed unit is kept whatever the size: 1048576 bytes gives 1024.0 KB, and 524288 gives
        // 0.5 MB, below one.
        assertArrayEquals(new String[]{"1024.0", "KB"}, ByteSizeFormatter.formatAsKb(1048576));
        assertArrayEquals(new String[]{"0.5", "MB"}, ByteSizeFormatter.formatAsMb(524288));
    }
}
