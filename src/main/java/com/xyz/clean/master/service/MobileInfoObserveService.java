package com.xyz.clean.master.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;

import com.xyz.clean.master.BoostActivity;
import com.xyz.clean.master.MainActivity;
import com.xyz.clean.master.R;
import com.xyz.clean.master.applock.AppLockChecker;
import com.xyz.clean.master.applock.ui.AppLockUnlockActivity;
import com.xyz.clean.master.manager.MemoryManager;
import com.xyz.clean.master.manager.ProtectionManager;

/**
 * Keeps the memory use in an ongoing notification, suggests a boost when memory runs high, and,
 * while protection is on, puts the passcode screen over locked apps that come to the front.
 */
public class MobileInfoObserveService extends Service {

    public static final int NOTIFICATION_ID = 1;
    public static final int BOOST_NOTIFICATION_ID = 2;

    private static final String CHANNEL_ID = "memory_info";
    private static final long REFRESH_INTERVAL = 3000L;
    // Longer than the refresh interval so no app switch falls between two reads.
    private static final long FOREGROUND_WINDOW = 5000L;
    private static final int BOOST_THRESHOLD = 70;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            refresh();
            handler.postDelayed(this, REFRESH_INTERVAL);
        }
    };

    // Posted once each time memory goes above the threshold, so a dismissed one stays away.
    private boolean boostShown;
    private String foregroundPackage;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, getString(R.string.notification_channel_memory),
                            NotificationManager.IMPORTANCE_LOW));
            // startForegroundService requires this soon after the start.
            startForeground(NOTIFICATION_ID, buildMemoryNotification(MemoryManager.getMemoryUsage(this)));
        }
        refreshTask.run();
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(refreshTask);
        super.onDestroy();
    }

    private void refresh() {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        int usage = MemoryManager.getMemoryUsage(this);
        manager.notify(NOTIFICATION_ID, buildMemoryNotification(usage));
        if (usage > BOOST_THRESHOLD && !boostShown) {
            manager.notify(BOOST_NOTIFICATION_ID, new NotificationCompat.Builder(this, CHANNEL_ID)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setContentTitle(getString(R.string.notification_boost_title, usage))
                    .setContentText(getString(R.string.notification_boost_text))
                    .setContentIntent(buildContentIntent(BoostActivity.class, "NOTIFICATION_BOOST_CLICK", BOOST_NOTIFICATION_ID))
                    .setAutoCancel(true)
                    .build());
        }
        boostShown = usage > BOOST_THRESHOLD;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && ProtectionManager.getInstance().isEnabled(this)) {
            checkForegroundApp();
        }
    }

    private Notification buildMemoryNotification(int usage) {
        return new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(getString(R.string.notification_memory_title, usage))
                .setContentText(getString(R.string.notification_memory_text))
                .setContentIntent(buildContentIntent(MainActivity.class, "NOTIFICATION_MAIN_CLICK", NOTIFICATION_ID))
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .build();
    }

    private PendingIntent buildContentIntent(Class<?> activity, String notificationName, int requestCode) {
        Intent intent = new Intent(this, activity);
        intent.putExtra("NOTIFICATION_NAME", notificationName);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // FLAG_IMMUTABLE is required from API 31; older versions ignore it.
        return PendingIntent.getActivity(this, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Asks for the passcode when a locked app has newly come to the front. This app's own screens
     * (the passcode screen among them) do not count as a change, so closing the passcode screen
     * over the locked app does not ask again.
     */
    private void checkForegroundApp() {
        UsageStatsManager usageStats = (UsageStatsManager) getSystemService(Context.USAGE_STATS_SERVICE);
        long now = System.currentTimeMillis();
        UsageEvents events = usageStats.queryEvents(now - FOREGROUND_WINDOW, now);
        UsageEvents.Event event = new UsageEvents.Event();
        String latest = null;
        while (events.hasNextEvent()) {
            events.getNextEvent(event);
            // The same value as ACTIVITY_RESUMED from API 29.
            if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                latest = event.getPackageName();
            }
        }
        if (latest == null || latest.equals(getPackageName()) || latest.equals(foregroundPackage)) {
            return;
        }
        foregroundPackage = latest;
        if (AppLockChecker.isLocked(this, latest)) {
            Intent intent = new Intent(this, AppLockUnlockActivity.class);
            intent.putExtra(AppLockUnlockActivity.EXTRA_PACKAGE, latest);
            // A task of its own, so finishing it shows the locked app rather than this app's screens.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            startActivity(intent);
        }
    }
}
