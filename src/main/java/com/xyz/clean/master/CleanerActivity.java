package com.xyz.clean.master;

import android.app.Activity;
import android.app.usage.StorageStatsManager;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.os.storage.StorageManager;

import com.xyz.clean.master.manager.MemoryManager;
import com.xyz.clean.ui.OptimizeResultActivity;
import com.zendanex.base.utils.ThreadUtils;

import java.io.File;

/**
 * Finds the junk (the installed apps' cache), frees what this app may free, and plays the storage
 * clean screen with the size found.
 */
public class CleanerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Asking every package for its stats takes a while, so it runs off the main thread.
        ThreadUtils.getHandler().post(new Runnable() {
            @Override
            public void run() {
                final long junkSize = findJunkSize();
                // Other apps' caches need a system permission to delete; only this app's own go.
                deleteContents(getCacheDir());
                deleteContents(getExternalCacheDir());
                MemoryManager.setJunkCleaned(getApplicationContext());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(CleanerActivity.this, OptimizeResultActivity.class);
                        intent.putExtra("type", 2);
                        intent.putExtra("value", junkSize);
                        startActivity(intent);
                        finish();
                    }
                });
            }
        });
    }

    /**
     * Sum of the installed apps' cache bytes. Before API 26 there are no storage stats to read, so
     * nothing is found.
     */
    private long findJunkSize() {
        long size = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            StorageStatsManager statsManager = (StorageStatsManager) getSystemService(STORAGE_STATS_SERVICE);
            for (ApplicationInfo info : getPackageManager().getInstalledApplications(0)) {
                try {
                    size += statsManager.queryStatsForPackage(StorageManager.UUID_DEFAULT,
                            info.packageName, Process.myUserHandle()).getCacheBytes();
                } catch (Exception e) {
                    // A package without stats (or gone meanwhile) adds nothing.
                }
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            deleteContents(file);
            file.delete();
        }
    }
}
