package com.zendanex.base.utils;

import java.util.Locale;

/**
 * Formats a byte count as {number, unit}. format picks the largest unit of B, KB, MB and GB that
 * keeps the number at 1 or more; formatAsKb and formatAsMb fix the unit.
 */
public class ByteSizeFormatter {

    private static final String[] UNITS = {"B", "KB", "MB", "GB"};

    public static String[] format(long bytes) {
        int unit = 0;
        double value = bytes;
        while (value >= 1024 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        return format(bytes, unit);
    }

    public static String[] formatAsKb(long bytes) {
        return format(bytes, 1);
    }

    public static String[] formatAsMb(long bytes) {
        return format(bytes, 2);
    }

    private static String[] format(long bytes, int unit) {
        double value = bytes / Math.pow(1024, unit);
        String number = unit == 0 ? String.valueOf(bytes) : String.format(Locale.US, "%.1f", value);
        return new String[]{number, UNITS[unit]};
    }
}
