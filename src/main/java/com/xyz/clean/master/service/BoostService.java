/*
 * Runs a scan and a boost for a bound client. startScan builds an AppItem for each user app that
 * MemoryManager returns and reports each one, then the whole list. startBoost stops the given apps
 * one by one, adds up the memory freed and records the boost time. Both post their work to the
 * ThreadUtils handler and come back through mainHandler for every callback. setListener must be
 * called before either start method, and setting the listener to null stops any further callbacks.
 */
package com.xyz.clean.master.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.xyz.clean.master.manager.MemoryManager;
import com.xyz.clean.master.model.AppItem;
import com.zendanex.base.utils.ThreadUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Finds the user apps a boost can stop and stops them. The work runs on the background thread;
 * the listener hears of it on the main thread.
 */
public class BoostService extends Service {

    public interface BoostListener {
        void onScanStarted(Context context);

        /**
         * scanned of total apps are done; app is the one just scanned.
         */
        void onScanProgress(Context context, int scanned, int total, AppItem app);

        void onScanFinished(Context context, List<AppItem> result);

        void onCleanStarted(Context context);

        /**
         * cleanSize bytes freed so far by stopping count apps.
         */
        void onCleanProgress(long cleanSize, long count);

        void onCleanFinished(Context context, long result);
    }

    /**
     * Returned from onBind so a client in the same process can get this service directly and call
     * setListener and the start methods.
     */
    public class LocalBinder extends Binder {
        public BoostService getService() {
            return BoostService.this;
        }
    }

    private final IBinder binder = new LocalBinder();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private BoostListener listener;

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public void setListener(BoostListener listener) {
        this.listener = listener;
    }

    public void startScan() {
        // Called on the caller's thread before the background work is posted, so the listener
        // hears of the start first.
        listener.onScanStarted(this);
        ThreadUtils.getHandler().post(new Runnable() {
            @Override
            public void run() {
                PackageManager pm = getPackageManager();
                List<ApplicationInfo> apps = MemoryManager.getUserApps(BoostService.this);
                final List<AppItem> items = new ArrayList<>();
                for (ApplicationInfo info : apps) {
                    final AppItem item = new AppItem(info.loadIcon(pm), info.loadLabel(pm).toString(), info.packageName);
                    items.add(item);
                    // Copied into final locals because the posted runnable runs later; for 3 apps
                    // the progress calls carry 1 of 3, 2 of 3 and then 3 of 3.
                    final int scanned = items.size();
                    final int total = apps.size();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The screen may have gone (listener cleared) while the scan ran.
                            if (listener != null) {
                                listener.onScanProgress(BoostService.this, scanned, total, item);
                            }
                        }
                    });
                }
                // Posted after every progress runnable on the same main handler, so it reaches the
                // listener after the last progress call; items is the same list the progress items
                // were added to.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onScanFinished(BoostService.this, items);
                        }
                    }
                });
            }
        });
    }

    public void startBoost(final List<AppItem> apps) {
        listener.onCleanStarted(this);
        ThreadUtils.getHandler().post(new Runnable() {
            @Override
            public void run() {
                long freed = 0;
                // Each package goes through stopBackgroundApps on its own so the freed memory can
                // be reported per app. That result is never below zero, so the total only grows:
                // 12 MB and then 0 gives progress (12 MB, 1) and then (12 MB, 2).
                for (int i = 0; i < apps.size(); i++) {
                    freed += MemoryManager.stopBackgroundApps(BoostService.this,
                            Collections.singletonList(apps.get(i).getPackageName()));
                    final long cleanSize = freed;
                    final long count = i + 1;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onCleanProgress(cleanSize, count);
                            }
                        }
                    });
                }
                // Recorded once all apps are stopped, even for an empty list, so isBoosted counts
                // as fresh for the next five minutes.
                MemoryManager.setBoosted(BoostService.this);
                final long result = freed;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onCleanFinished(BoostService.this, result);
                        }
                    }
                });
            }
        });
    }
}
