/*
 * Reports storage sizes in bytes for the data partition plus, when external storage is a separate
 * volume, that volume too. Used space is the combined total minus the combined available space.
 */
package com.xyz.clean.system;

import android.os.Environment;
import android.os.StatFs;

public class StorageUtils {

    public static long getTotalSize() {
        StatFs data = new StatFs(Environment.getDataDirectory().getAbsolutePath());
        long totalBlocks = data.getBlockCount();
        // The block count is held in a long before multiplying, so 1,000,000 blocks × 4096 bytes =
        // 4,096,000,000 does not overflow int.
        long totalSize = totalBlocks * data.getBlockSize();
        // Emulated external storage lives on the data partition, so it is only added when not
        // emulated. A failing external read leaves just the data size.
        if (!Environment.isExternalStorageEmulated()) {
            try {
                StatFs external = new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());
                long sdBlocks = external.getBlockCount();
                totalSize += external.getBlockSize() * sdBlocks;
            } catch (Exception e) {

            }
        }
        return totalSize;
    }

    public static long getAvailableSize() {
        StatFs data = new StatFs(Environment.getDataDirectory().getAbsolutePath());
        long availableBlocks = data.getAvailableBlocks();
        long availableSize = availableBlocks * data.getBlockSize();
        if (!Environment.isExternalStorageEmulated()) {
            try {
                StatFs external = new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());
                long available = external.getAvailableBlocks();
                availableSize += available * external.getBlockSize();
            } catch (Exception e) {

            }
        }
        return availableSize;
    }

    public static long getUsedSize() {
        return getTotalSize() - getAvailableSize();
    }
}
