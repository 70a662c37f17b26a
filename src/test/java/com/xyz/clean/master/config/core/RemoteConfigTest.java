/*
 * Checks under Robolectric that the remote config is fetched on app start from a local HTTP
 * server, stored in preferences under one key, parsed, and used to decide what the main screen's
 * traffic tile opens. The server is started once for the whole class and serves GUARD. A test that
 * changes its status or body sets it back. Each test first drains the ThreadUtils background
 * handler, because the fetch runs there. clickTrafficTile writes a config straight to preferences,
 * builds a MainActivity, and returns the intent that the tile click started.
 */
package com.xyz.clean.master.config.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.widget.TextView;

import com.xyz.clean.master.MainActivity;
import com.xyz.clean.master.R;
import com.xyz.clean.master.security.AntiVirusActivity;
import com.xyz.clean.master.wifi.WifiOffActivity;
import com.zendanex.base.utils.LocalServer;
import com.zendanex.base.utils.PreferenceUtils;
import com.zendanex.base.utils.ThreadUtils;
import com.zendanex.koala.config.module.RemoteConfigManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {

    /**
     * Preference key the fetched JSON is stored under. The tests read it to see what was kept and
     * write it to force a config.
     */
    private static final String KEY = "KOALA_REMOTE_CONFIG_KEY";
    /**
     * Default served config. The last test derives its Wi-Fi case by replacing true with false,
     * which works because true appears only once here.
     */
    private static final String GUARD = "{\"guide_package\":\"com.guard.app\",\"security_mode\":true}";
    private static LocalServer server;

    @BeforeClass
    public static void serve() throws Exception {
        // The constructor starts the server on a free loopback port and routes https requests for
        // this host to it, so the app's fixed URL reaches it unchanged.
        server = new LocalServer("www.promo.example");
        server.body = GUARD;
    }

    @AfterClass
    public static void stopServing() {
        // Only the listening socket is closed; the URL routing stays installed for the JVM.
        server.stop();
    }

    /** Waits until the background thread has run what was posted to it before. */
    private static void flushBackground() throws InterruptedException {
        // This task is posted after any pending work, so it counts down only once that work has
        // run. The 10 s timeout turns a stuck thread into a failure instead of a hang.
        CountDownLatch done = new CountDownLatch(1);
        ThreadUtils.getHandler().post(done::countDown);
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }

    @Test
    public void appStartFetchesStoresAndAppliesConfig() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Application creation started the fetch, so waiting for it makes the stored-string check
        // deterministic.
        flushBackground();
        assertEquals(GUARD, PreferenceUtils.getString(app, "", KEY));
        // loadConfig reads back and parses the stored string, so this checks the parsed JSON
        // rather than only the raw text.
        assertEquals("com.guard.app", RemoteConfigManager.getInstance().loadConfig(app).getString("guide_package"));
        assertTrue(RemoteConfig.isSecurityMode());
        // The tracker stand-in's attribution records the first install time once.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(PreferenceUtils.getString(app, "", "user_first_install_time_key").isEmpty());
    }

    @Test
    public void failedOrMalformedFetchKeepsStoredConfig() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        flushBackground();
        // Counted before the two failing fetches, so the test can show that each init really
        // reached the server.
        int before = server.requests.get();
        // A 500 answer must leave the stored config untouched.
        server.status = 500;
        ConfigInitializer.init(app);
        flushBackground();
        server.status = 200;
        // A 200 answer whose body is not JSON must also not replace what is stored.
        server.body = "not json";
        ConfigInitializer.init(app);
        flushBackground();
        // Restored at once, since the server is shared by every test in the class.
        server.body = GUARD;
        // Two inits make two requests: for example, 5 before gives 7 after.
        assertEquals(before + 2, server.requests.get());
        assertEquals(GUARD, PreferenceUtils.getString(app, "", KEY));
        // A JSON array rather than an object: loadConfig must give null instead of a config.
        PreferenceUtils.putString(app, "[1]", KEY);
        assertNull(RemoteConfigManager.getInstance().loadConfig(app));
    }

    @Test
    public void securityTileOpensGuideAppOrItsStorePageOrNothing() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        flushBackground();
        // The agreement flag is stored before clickTrafficTile builds any MainActivity.
        PreferenceUtils.putBoolean(app, true, "privacy_policy_agreed");
        ComponentName guard = new ComponentName("com.guard.app", "com.guard.app.Main");
        // The guide package is registered with a launcher activity, making com.guard.app
        // launchable, so the tile can open it directly.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(guard);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(guard, launcher);
        assertEquals(guard, clickTrafficTile(GUARD, R.string.security).getComponent());

        // Same config, but the package is not installed: the tile opens AntiVirusActivity with
        // that package name as an extra.
        Intent antiVirus = clickTrafficTile("{\"guide_package\":\"com.other.app\",\"security_mode\":true}",
                R.string.security);
        assertEquals(AntiVirusActivity.class.getName(), antiVirus.getComponent().getClassName());
        assertEquals("com.other.app", antiVirus.getStringExtra("package_name"));

        // No guide_package, or the value app_lock_guide, means the click starts no activity at
        // all.
        assertNull(clickTrafficTile("{\"security_mode\":true}", R.string.security));
        assertNull(clickTrafficTile("{\"guide_package\":\"app_lock_guide\",\"security_mode\":true}", R.string.security));
        // Out of security mode the tile is the Wi-Fi boost.
        assertEquals(WifiOffActivity.class.getPackage().getName(), clickTrafficTile(GUARD.replace("true", "false"),
                R.string.wifi_boost).getComponent().getClassName().replaceAll("\\.\\w+$", ""));
    }

    /**
     * A fresh MainActivity is built after the config is stored, so it sees that config. Started
     * intents are cleared before the click, so the result is the click's intent, or null if it
     * started none.
     */
    private static Intent clickTrafficTile(String config, int label) {
        Application app = RuntimeEnvironment.getApplication();
        PreferenceUtils.putString(app, config, KEY);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(app.getString(label),
                ((TextView) activity.findViewById(R.id.trafficGuideTV)).getText().toString());
        shadowOf(app).clearNextStartedActivities();
        activity.findViewById(R.id.trafficGuideContainer).performClick();
        return shadowOf(app).getNextStartedActivity();
    }
}
