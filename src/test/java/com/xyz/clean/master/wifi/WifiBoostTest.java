/*
 * Exercises the Wi-Fi boost flow. When Wi-Fi is off, the main screen's tile leads to
 * WifiOffActivity. That screen turns Wi-Fi on and moves to WifiScanResultActivity once a
 * connection with an SSID is seen. WifiScanResultActivity plays BoostAnimView and then shows
 * result cards. connect fakes the connection through the connectivity and Wi-Fi shadows. Frames
 * are paused before each test, so animations move only through idleFor, which advances the main
 * looper in 10 ms steps. next returns, and removes, the latest activity start.
 */
package com.xyz.clean.master.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xyz.clean.master.BoostActivity;
import com.xyz.clean.master.CleanerActivity;
import com.xyz.clean.master.CoolerActivity;
import com.xyz.clean.master.MainActivity;
import com.xyz.clean.master.R;
import com.xyz.clean.master.fragment.ResultFlowFragment;
import com.xyz.clean.master.manager.MemoryManager;
import com.xyz.clean.master.utils.ColorUtils;
import com.xyz.permission.guide.ui.AppUsagePermissionInstructionActivity;
import com.xyz.view.BoostAnimView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.time.Duration;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class WifiBoostTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final WifiManager wifi = (WifiManager) app.getSystemService(Application.WIFI_SERVICE);

    /**
     * Reports an active, connected Wi-Fi network and sets the SSID the screens show; for example,
     * Home gives the title Connected to Home.
     */
    private void connect(String ssid) {
        shadowOf((ConnectivityManager) app.getSystemService(Application.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI,
                        0, true, NetworkInfo.State.CONNECTED));
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(wifi).setConnectionInfo(info);
    }

    /** Frames come only as the test moves the clock, so the endless orbit cannot run it away. */
    @Before
    public void pauseFrames() {
        ShadowChoreographer.setPaused(true);
    }

    /** Moves the clock at least one step: a pending layout holds posted work until its frame. */
    private static void idleFor(long ms) {
        // step runs from 0 to ms inclusive, so idleFor(0) still advances 10 ms and idleFor(300)
        // advances 310 ms.
        for (long step = 0; step <= ms; step += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    private Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    private Intent clickWifiTile() {
        ColorUtils.putBoolean(app, true, "privacy_policy_agreed");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Clears the starts made while building MainActivity, so next returns only the click's
        // intent.
        shadowOf(app).clearNextStartedActivities();
        main.findViewById(R.id.trafficGuideContainer).performClick();
        return next();
    }

    @Test
    public void wifiOffTurnsWifiOnAndMovesOnOnceConnected() {
        // With Wi-Fi off, the tile must open the off screen first.
        wifi.setWifiEnabled(false);
        Intent off = clickWifiTile();
        assertEquals(WifiOffActivity.class.getName(), off.getComponent().getClassName());
        WifiOffActivity activity = Robolectric.buildActivity(WifiOffActivity.class, off).setup().get();
        // The button must turn Wi-Fi on through WifiManager.
        activity.findViewById(R.id.turn_on_wifi).performClick();
        assertTrue(wifi.isWifiEnabled());

        // SupplicantState is an enum, so it is both Parcelable and Serializable; the cast picks
        // the Parcelable putExtra overload.
        Intent completed = new Intent(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_NEW_STATE, (Parcelable) SupplicantState.COMPLETED);
        // A completed handshake without a connected network is not enough, so the screen must stay
        // open.
        app.sendBroadcast(completed);
        idleFor(0);
        assertFalse(activity.isFinishing());

        // Once the network and SSID are set, the same broadcast moves on to the boost and finishes
        // the off screen.
        connect("Home");
        app.sendBroadcast(completed);
        idleFor(0);
        assertEquals(WifiScanResultActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // With Wi-Fi on, the tile goes straight to the boost.
        assertEquals(WifiScanResultActivity.class.getName(), clickWifiTile().getComponent().getClassName());
    }

    @Test
    public void connectionSeenOnResumeSkipsTheOffScreen() {
        // Already connected when the off screen resumes, so it forwards with no broadcast at all.
        connect("Home");
        WifiOffActivity activity = Robolectric.buildActivity(WifiOffActivity.class).setup().get();
        assertEquals(WifiScanResultActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void boostRunsUntilBothAdsSettleThenShowsTheOpenTasks() throws Exception {
        // Usage access is allowed by default and memory was just boosted: junk and CPU stay open.
        MemoryManager.setBoosted(app);
        connect("Home");
        WifiScanResultActivity activity = Robolectric.buildActivity(WifiScanResultActivity.class).setup().get();
        activity.onWindowFocusChanged(true);
        BoostAnimView anim = activity.findViewById(R.id.boostAnimView);
        // The icons load on a worker thread, which then posts the start to the main thread.
        for (int i = 0; i < 400 && !anim.isAnimating(); i++) {
            // The real sleeps give the worker thread time to load the icons, and each idle runs
            // the start it posted. 400 tries of 20 ms bound the wait at about 8 s.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        }
        assertEquals("Connected to Home", anim.getTitleTV().getText().toString());
        assertEquals("Boosting", anim.getStatusTV().getText().toString());
        // At 310 ms the ad requests have not yet failed, so the animation must still be turning.
        idleFor(300);
        assertTrue(anim.isAnimating());
        // Both requests fail at 500 ms; the turn under way then completes.
        idleFor(3000);
        // Once the turn under way has ended, the result flow replaces the animation.
        assertFalse(anim.isAnimating());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.wifiResultFlowContainer).getVisibility());
        assertEquals("Wi-Fi boosted", ((TextView) activity.findViewById(R.id.resultFlowInfoSizeTV)).getText().toString());

        ViewGroup cards = activity.findViewById(R.id.resultFlowCards);
        // Two cards, junk and CPU, as the setup comment expects; memory is left out because it was
        // just boosted.
        assertEquals(2, cards.getChildCount());
        assertEquals(CleanerActivity.class.getName(), clickCard(cards, 0));
        assertEquals(CoolerActivity.class.getName(), clickCard(cards, 1));
    }

    /**
     * Clears earlier starts, clicks the card's button, and returns the class name of the activity
     * the click started.
     */
    private String clickCard(ViewGroup cards, int index) {
        shadowOf(app).clearNextStartedActivities();
        cards.getChildAt(index).findViewById(R.id.resultCardButton).performClick();
        return next().getComponent().getClassName();
    }

    @Test
    public void memoryCardShowsMemoryInUseAndCardsOpenTheirScreens() {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        // 4 GiB total and 3 GiB free leaves 1 GiB in use, which the memory card must show as 1.0
        // GB.
        memoryInfo.totalMem = 4L << 30;
        memoryInfo.availMem = 3L << 30;
        // The activity is only created and started, so the fragment is added by hand and committed
        // at once with commitNow.
        WifiScanResultActivity host = Robolectric.buildActivity(WifiScanResultActivity.class).create().start().get();
        host.getSupportFragmentManager().beginTransaction().add(R.id.wifiResultFlowContainer,
                ResultFlowFragment.newInstance(memoryInfo, true, true, false, false, "wifi_oid")).commitNow();

        ViewGroup cards = host.findViewById(R.id.resultFlowCards);
        assertEquals(2, cards.getChildCount());
        assertTrue(((TextView) cards.getChildAt(1).findViewById(R.id.resultCardTextTV)).getText().toString()
                .startsWith("1.0 GB"));
        // With these arguments, the first card leads to the usage-access guide and the memory card
        // leads to BoostActivity.
        assertEquals(AppUsagePermissionInstructionActivity.class.getName(), clickCard(cards, 0));
        assertEquals(BoostActivity.class.getName(), clickCard(cards, 1));
    }

    @Test
    public void boostViewTurnsUntilFinishedThenEndsOnce() {
        BoostAnimView view = new BoostAnimView(app, null);
        // Twenty icons give only 15 children beside the 2 fixed ones, so the view keeps at most 15
        // icons.
        view.setPackages(Collections.<Drawable>nCopies(20, new ColorDrawable()));
        assertEquals(2 + 15, view.getChildCount());
        // An array lets the anonymous listener count; the end callback must fire exactly once.
        final int[] ends = {0};
        view.setAnimatorEndListener(new BoostAnimView.AnimatorEndListener() {
            @Override
            public void onEnd() {
                ends[0]++;
            }
        });
        view.initAnimation();
        view.startAnimation();
        // Five seconds with no finishAnimation call: the turning continues on its own.
        idleFor(5000);
        assertTrue(view.isAnimating());
        view.finishAnimation();
        // After finishAnimation, the turn under way completes within 3 s and the end listener
        // fires.
        idleFor(3000);
        assertFalse(view.isAnimating());
        assertEquals(1, ends[0]);
    }
}
