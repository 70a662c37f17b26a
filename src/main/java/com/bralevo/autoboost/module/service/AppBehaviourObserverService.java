package com.bralevo.autoboost.module.service;

import android.app.Service;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.bralevo.autoboost.module.core.AutoBoostLog;
import com.bralevo.autoboost.module.core.AutoBoostScheduler;
import com.zendanex.base.utils.PreferenceUtils;

/**
 * Reads the usage events every few seconds. The first time another app leaves the foreground
 * while a boost is due, it records the time, opens the auto boost screen and stops.
 */
public class AppBehaviourObserverService extends Service {

    /**
     * How often the events are read, and how far back each read looks.
     */
    private static final long POLL_INTERVAL = 3000L;

    private Handler handler = new Handler(Looper.getMainLooper());

    private Runnable pollTask = new Runnable() {
        @Override
        public void run() {
            Context context = AppBehaviourObserverService.this;
            if (AutoBoostScheduler.isBoostDue(context) && hasOtherAppLeft()) {
                AutoBoostLog.info("app moved to background, auto boost");
                PreferenceUtils.putLong(context, System.currentTimeMillis(), "last_auto_time");
                AutoBoostScheduler.openAutoBoostActivity(context);
                stopSelf();
            } else {
                handler.postDelayed(this, POLL_INTERVAL);
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // Usage events exist from API 21 only.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            stopSelf();
            return;
        }
        handler.postDelayed(pollTask, POLL_INTERVAL);
    }

    private boolean hasOtherAppLeft() {
        UsageStatsManager manager = (UsageStatsManager) getSystemService(Context.USAGE_STATS_SERVICE);
        long now = System.currentTimeMillis();
        UsageEvents events = manager.queryEvents(now - POLL_INTERVAL, now);
        UsageEvents.Event event = new UsageEvents.Event();
        while (events.hasNextEvent()) {
            events.getNextEvent(event);
            // MOVE_TO_BACKGROUND has the value of ACTIVITY_PAUSED, its name from API 29.
            if (event.getEventType() == UsageEvents.Event.MOVE_TO_BACKGROUND
                    && !getPackageName().equals(event.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(pollTask);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
