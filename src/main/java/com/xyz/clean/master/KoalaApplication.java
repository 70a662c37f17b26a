/*
 * Bootstraps the application only in the app's main process: onCreate checks the process name,
 * keeps a static instance and runs init once. init runs analytics, crash reporting and attribution
 * setup before config, plugins, the package-install receiver and start-time recording, in that
 * fixed order. The attribution callback, the version check and the first-open report all read and
 * write small values through ColorUtils under fixed keys. Analytics and the first-open event go
 * through getAnalytics, AnalyticsLogger and EventSender, with the network work posted to
 * ThreadUtils' handler.
 */
package com.xyz.clean.master;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;
import android.util.Log;

import com.bralevo.autoboost.module.AutoBoostManager;
import com.bralevo.autoboost.module.AutoBoostSettings;
import com.bralevo.autoboost.module.core.AutoBoostScheduler;
import com.crashlytics.android.Crashlytics;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.bralevo.analytics.module.EventModel;
import com.bralevo.analytics.module.EventSender;
import com.kochava.base.AttributionUpdateListener;
import com.kochava.base.Tracker;
import com.squareup.leakcanary.LeakCanary;
import com.gallarel.linker.LinkerConfig;
import com.zendanex.base.utils.ThreadUtils;
import io.fabric.sdk.android.Fabric;
import com.xyz.clean.master.config.core.ConfigInitializer;
import com.xyz.clean.master.manager.AdManager;
import com.xyz.clean.master.utils.AnalyticsLogger;
import com.xyz.clean.master.utils.ColorUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KoalaApplication extends MultiDexApplication {

    /**
     * Set only in the main process, so getInstance returns null in any other process of the app.
     */
    private static KoalaApplication instance;

    private FirebaseAnalytics analytics;
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Guards init against a second run; it is set only after every step succeeds, so an exception
     * part way leaves it false.
     */
    private boolean initialized;

    /**
     * First start time, cached from preferences
     */
    private long firstStartTime = 0;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    public boolean ready = true;

    @Override public void onCreate() {
        super.onCreate();
        // LeakCanary runs its heap analysis in a separate process, which must not run the app's
        // own setup.
        if (!LeakCanary.isInAnalyzerProcess(this)) {
            LeakCanary.install(this);
            // only the main process initializes the application
            String currentProcessName = getProcessName(this, Process.myPid());
            // getProcessName can return null, and equals(null) is false, so a process that cannot
            // be found is treated as not the main one.
            if (getPackageName().equals(currentProcessName)) {
                instance = this;
                init();
            }
        }
    }

    /**
     * Firebase is initialised before setUserProperties and checkVersionChange, which both log
     * through analytics.
     */
    public void init() {
        //prevent init execute two times
        if (!initialized) {
            FirebaseApp.initializeApp(this);
            Fabric.with(this, new Crashlytics());
            initTracker();
            setUserProperties();
            checkVersionChange();
            ConfigInitializer.init(this);
            initPlugins();
            initServices();
            initJobs();
            initReceivers();
            initStartup();
            initLater();
            initDeferred();
            LinkerConfig.init(this);
            recordFirstStartTime();
            ThreadUtils.initialize();
            initialized = true;
        }
    }

    public static KoalaApplication getInstance() {
        return instance;
    }

    private void initTracker() {
        // Each attribution update refreshes the user properties; the first-open report is sent
        // only while no install time is stored, so it fires once per stored value.
        Tracker.configure(
                new Tracker.Configuration(getApplicationContext())
                        .setAppGuid("YOUR_KOCHAVA_APP_GUID")
                        .setLogLevel(3)
                        .setAttributionUpdateListener(new AttributionUpdateListener() {
                            @Override
                            public void onAttributionUpdated(String attribution) {
                                Log.d("tracke", "str" + Tracker.getAttribution());
                                setUserProperties();
                                if (TextUtils.isEmpty(
                                        ColorUtils.getString(KoalaApplication.this, "",
                                                "user_first_install_time_key"))) {
                                    // Example: a first callback stores a value such as "03/15/2024
                                    // 09:05:00" and then reports the first open; later callbacks
                                    // find it non-empty and skip both steps.
                                    SimpleDateFormat sdf =
                                            new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
                                    Date resultDate = Calendar.getInstance().getTime();
                                    ColorUtils.putString(KoalaApplication.this,
                                            sdf.format(resultDate), "user_first_install_time_key");
                                    KoalaApplication.this.logFirstOpen();
                                }
                            }

                        })

        );
    }

    public void initPlugins() {
        AutoBoostSettings settings = new AutoBoostSettings();
        // Auto boost defaults to enabled when the "auto_boost_enabled" flag has never been
        // written.
        settings.setEnabled(ColorUtils.getBoolean(this, true, "auto_boost_enabled"));
        AutoBoostManager.setSettings(settings);
        AutoBoostScheduler.startMonitor(this);
    }

    private void initServices() {

    }

    private void initJobs() {

    }

    /**
     * Each newly added package opens the install guide for it.
     */
    private void initReceivers() {
        // Registered on the application itself, so it stays active for the life of the main
        // process.
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        // ACTION_PACKAGE_ADDED broadcasts carry a "package:" data URI, and a filter without this
        // scheme would match none of them.
        filter.addDataScheme("package");
        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Intent guide = new Intent(context, AppInstallActivity.class);
                // For a URI such as "package:com.example.app", the scheme-specific part is the
                // bare package name "com.example.app".
                guide.putExtra("package", intent.getData().getSchemeSpecificPart());
                // The receiver's context is not an Activity, so starting an activity from it needs
                // a new task.
                guide.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(guide);
            }
        }, filter);
    }

    public void initStartup() {
    }

    public void initLater() {
    }

    public void initDeferred() {
    }

    private void recordFirstStartTime() {
        long time = ColorUtils.getLong(this, 0L, "FIRST_START_TIME_KEY");
        // Written once: a stored non-zero time is never overwritten, so it keeps the first start
        // after install.
        if (time == 0) {
            ColorUtils.putLong(this, System.currentTimeMillis(), "FIRST_START_TIME_KEY");
        }
    }

    public long getFirstStartTime() {
        // When nothing was ever recorded the stored value is 0, so the cache stays 0 and the
        // preference is read again on each call.
        if (firstStartTime == 0) {
            firstStartTime = ColorUtils.getLong(this, 0L, "FIRST_START_TIME_KEY");
        }
        return firstStartTime;
    }

    private void setUserProperties() {
        getAnalytics().setUserProperty("channel", ColorUtils.getChannel());
        getAnalytics().setUserProperty("store", "gp");
    }

    /**
     * check every time, not just first time, when app restart
     */
    private void checkVersionChange() {
        String oldVersion = ColorUtils.getString(this, "", "app_version_name");
        // `!"gp".equals("gp")` is false, so the branch depends only on a stored version being
        // present.
        if (!"gp".equals("gp") || !TextUtils.isEmpty(oldVersion)) {
            String newVersion = ColorUtils.getVersionName(this);
            if (TextUtils.isEmpty(oldVersion) || !newVersion.equals(oldVersion)) {
                if (TextUtils.isEmpty(oldVersion)) {
                    oldVersion = newVersion;
                }
                // Example: stored "1.2" and installed "1.3" log event "gp_version_1.2" with value
                // "1.2_1.3" and store "1.3"; equal versions log nothing.
                AnalyticsLogger.logEvent(
                        "gp_version_" + oldVersion,
                        oldVersion + "_" + newVersion, null);
                ColorUtils.putString(this, newVersion, "app_version_name");
            }
        } else {
            // A fresh install reports no change, but keeps its version for the next start.
            ColorUtils.putString(this, ColorUtils.getVersionName(this), "app_version_name");
        }
    }

    private void logFirstOpen() {
        ThreadUtils.getHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    // "gp" when the installer package contains the Play Store's package name,
                    // otherwise "x".
                    String source =
                            ColorUtils.getInstallerPackage(KoalaApplication.this).contains("com.android.vending")
                                    ? "gp" : "x";
                    AnalyticsLogger.logEvent(
                            "CATEGORY_FIRST_OPEN_" + ColorUtils.getVersionName(
                                    KoalaApplication.this), source, null);
                    Map<String, String> params = new HashMap<>();
                    params.put("install_gp", "gp".equals(source) ? "1" : "0");
                    // Ad-related extras are merged last and overwrite "install_gp" if they use the
                    // same key.
                    params.putAll(AdManager.getInstance().getEventExtra());
                    EventSender.send(new EventModel.EventModelBuilder().setName("product_adopen").
                            setExtra(params).build());
                } catch (Exception e) {
                    // ignored
                }
            }
        });
    }

    /**
     * Synchronized so threads calling it at the same time cannot create two instances.
     */
    public synchronized FirebaseAnalytics getAnalytics() {
        if (analytics == null) {
            analytics = FirebaseAnalytics.getInstance(this);
        }
        return analytics;
    }

    /**
     * Returns the name of the running process whose pid matches, or null when the system returns
     * no list or none matches.
     */
    public static String getProcessName(Context context, int currentPid) {
        ActivityManager manager = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningApps =
                manager.getRunningAppProcesses();
        if (runningApps == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
            if (procInfo.pid == currentPid) {
                return procInfo.processName;
            }
        }
        return null;
    }
}
