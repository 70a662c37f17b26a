/*
 * Drives the home screen: it shows a memory-use gauge and entries for junk cleaning, boost,
 * cooling, Wi-Fi or security, app lock and drawer items, each opening a feature activity. On
 * creation it starts the monitoring service and asks for privacy consent if it was never given,
 * closing itself if the answer is not agreement. onResume re-reads memory use and mode, recolours
 * the header and animates the gauge, while onPause and onDestroy stop the animators onResume
 * started. The junk cleaner on Android O and later may first send the user to grant usage access;
 * a pending flag makes onResume open the cleaner once on return if access was granted.
 */
package com.xyz.clean.master;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.xyz.clean.master.applock.AppLockChecker;
import com.xyz.clean.master.applock.ui.AppLockSelectActivity;
import com.xyz.clean.master.applock.ui.AppLockUnlockActivity;
import com.xyz.clean.master.base.BaseActivity;
import com.xyz.clean.master.config.core.ConfigUpdater;
import com.xyz.clean.master.config.core.RemoteConfig;
import com.xyz.clean.master.manager.AdManager;
import com.xyz.clean.master.manager.MemoryManager;
import com.xyz.clean.master.manager.ProtectionManager;
import com.xyz.clean.master.security.AntiVirusActivity;
import com.xyz.clean.master.service.MobileInfoObserveService;
import com.xyz.clean.master.utils.AnalyticsLogger;
import com.xyz.clean.master.utils.ColorUtils;
import com.xyz.clean.master.utils.IntentResolver;
import com.xyz.clean.master.utils.StatusBarTinter;
import com.xyz.clean.master.utils.StoreLauncher;
import com.xyz.clean.master.utils.ViewAnimUtils;
import com.xyz.clean.master.view.StatusView;
import com.xyz.clean.master.wifi.WifiOffActivity;
import com.xyz.clean.master.wifi.WifiScanResultActivity;
import com.xyz.permission.guide.UsagePermissionChecker;
import com.xyz.permission.guide.ui.AppUsagePermissionInstructionActivity;
import com.xyz.wifi.util.WifiChecker;

/**
 * 首页
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code that links the consent screen started in initOptional to its answer in
     * onActivityResult.
     */
    private static final int REQUEST_PRIVACY_POLICY = 1;

    /**
     * Set when the user is sent to grant usage access for the cleaner; onResume clears it on the
     * next resume whether or not access was granted, so there is one retry.
     */
    private boolean pendingCleanerStart;

    private DrawerLayout drawerLayout;

    private View navHeaderContainer;
    private View statusContainer;
    private ImageView navHeaderImage;

    private ViewGroup guideContainer;

    private StatusView statusView;

    private View junkContainer;
    private AppCompatImageView junkImage;

    private View trafficGuideContainer;
    private AppCompatImageView trafficGuideImage;
    private View trafficGuideTipImage;
    private TextView trafficGuideText;

    private View boostContainer;
    private AppCompatImageView boostImage;

    private View coolerContainer;
    private AppCompatImageView coolerImage;

    /**
     * Mirrors the stored "traffic_tip_clicked" flag; once the entry has been tapped the blinking
     * tip stays hidden.
     */
    private boolean trafficTipClicked;

    /**
     * Infinite blink of the tip icon, created on the first resume and then paused and resumed with
     * the activity.
     */
    private Animator tipAnimator;

    /**
     * Gauge animation kept across resumes and reused with new end values, so only one update
     * listener is ever attached.
     */
    private ValueAnimator progressAnimator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // ColorUtils.setupActivity runs before setContentView, and initViews runs after it because
        // it looks up views from that layout.
        ColorUtils.setupActivity(this);
        ConfigUpdater.update(this);
        setContentView(R.layout.activity_main);

        initViews();
        bindClickListeners();
        startMobileInfoService();
        initOptional();
        String notificationName = getIntent().getStringExtra("NOTIFICATION_NAME");
        if (!TextUtils.isEmpty(notificationName)) {
            AnalyticsLogger.logEvent("CATEGORY_CLICK", "NOTIFICATION_MAIN_CLICK", null);
        }

        showInterstitial();
        // The guide flag is stored at most once, the first time MemoryManager says the locker
        // guide applies.
        if (MemoryManager.shouldGuideLocker(getApplicationContext()) && !ColorUtils.getBoolean(
                getApplicationContext(), false, "locker_guided")) {
            ColorUtils.putBoolean(getApplicationContext(), true, "locker_guided");
        }
    }

    private void initViews() {
        drawerLayout = findViewById(R.id.drawer_layout);
        navHeaderContainer = findViewById(R.id.navHeaderContainer);
        statusContainer = findViewById(R.id.statusContainer);

        navHeaderImage = findViewById(R.id.navHeaderIV);
        statusView = findViewById(R.id.statusView);

        junkContainer = findViewById(R.id.junkContainer);
        junkImage = findViewById(R.id.junkIV);

        trafficGuideContainer = findViewById(R.id.trafficGuideContainer);
        trafficGuideImage = findViewById(R.id.trafficGuideIV);
        trafficGuideTipImage = findViewById(R.id.trafficGuideTipIV);
        trafficGuideText = findViewById(R.id.trafficGuideTV);

        boostContainer = findViewById(R.id.boostContainer);
        boostImage = findViewById(R.id.boostIV);

        coolerContainer = findViewById(R.id.coolerContainer);
        coolerImage = findViewById(R.id.coolerIV);
        guideContainer = findViewById(R.id.guideContainer);
        statusView.setProgressText("0");
        statusView.setSuffixText("%");
        statusView.setInfoText(getString(R.string.memory_used));
        // toolbar is inherited from BaseActivity; the toggle wires the drawer to the toolbar's
        // navigation button, and syncState draws the icon in the drawer's current state.
        ActionBarDrawerToggle toggle =
                new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.app_name, R.string.app_name);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();

    }

    @Override
    protected boolean isNavigationHidden() {
        return false;
    }

    /**
     * Turns protection on before starting the service. From Android O a background-started service
     * must be started as a foreground service, and it then has to call startForeground soon after
     * starting.
     */
    private void startMobileInfoService() {
        ProtectionManager.getInstance().setEnabled(getApplicationContext(), true);
        KoalaApplication.getInstance().ready = true;
        Intent intent = new Intent(this, MobileInfoObserveService.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(intent);
        } else {
            startService(intent);
        }
    }

    /**
     * Asks for policy consent until it was given once; the answer arrives in onActivityResult.
     */
    private void initOptional() {
        if (!ColorUtils.getBoolean(getApplicationContext(), false, "privacy_policy_agreed")) {
            startActivityForResult(new Intent(this, PrivacyPolicyActivity.class), REQUEST_PRIVACY_POLICY);
        }
    }

    /**
     * Agreeing is kept; any other answer closes the app.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PRIVACY_POLICY) {
            if (resultCode == RESULT_OK) {
                ColorUtils.putBoolean(getApplicationContext(), true, "privacy_policy_agreed");
            } else {
                finish();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateHeaderState();
        trafficTipClicked = ColorUtils.getBoolean(
                getApplicationContext(), false, "traffic_tip_clicked");
        // Finding the tip visible, onResume then starts the blink animator the first time or
        // resumes it later.
        trafficGuideTipImage.setVisibility(trafficTipClicked ? View.GONE : View.VISIBLE);
        if (trafficGuideTipImage.getVisibility() == View.VISIBLE) {
            if (tipAnimator == null) {
                tipAnimator = ViewAnimUtils.createAnimator(trafficGuideTipImage, ValueAnimator.INFINITE,
                        1500, 0);
                tipAnimator.start();
            } else {
                // Animator.pause and resume exist from KitKat on; older versions restart instead,
                // matching the cancel that onPause uses there.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    tipAnimator.resume();
                } else {
                    tipAnimator.start();
                }
            }
        }

        if (pendingCleanerStart) {
            pendingCleanerStart = false;
            // Opens the cleaner only if usage access was granted on the settings screen the user
            // just left.
            if (UsagePermissionChecker.hasPermission(this)) {
                startActivity(new Intent(this, CleanerActivity.class));
            }
        }
    }

    private void releaseAnimator() {
        if (progressAnimator != null) {
            // Listeners are removed before end(), which jumps to the final value and would
            // otherwise push it into statusView once more.
            progressAnimator.removeAllUpdateListeners();
            if (progressAnimator.isRunning()) {
                progressAnimator.end();
            }
            progressAnimator = null;
        }
    }

    /**
     * Counts the gauge from 0 to value in one second, linearly; for 65 the text shows the numbers
     * rising to "65" while the ring fills.
     */
    private void animateProgress(int value) {
        if (progressAnimator == null) {
            progressAnimator = ValueAnimator.ofInt(0, value);
            progressAnimator.setDuration(1000);
            progressAnimator.setInterpolator(new LinearInterpolator());
            progressAnimator.addUpdateListener(
                    new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            // Updates may still arrive while the activity is closing, and are then
                            // skipped rather than touching its views.
                            if (!MainActivity.this.isFinishing()) {
                                int animatedValue = (Integer) animation.getAnimatedValue();
                                statusView.setProgress(animatedValue);
                                statusView.setProgressText(String.valueOf(animatedValue));
                            }
                        }
                    });
        } else {
            // Reuses the existing animator and its listener, changing only the end value.
            progressAnimator.setIntValues(0, value);
        }
        progressAnimator.start();
    }

    private void cancelAnimation() {
        if (progressAnimator != null) {
            if (progressAnimator.isRunning()) {
                progressAnimator.cancel();
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (tipAnimator != null) {
            tipAnimator.cancel();
        }
        releaseAnimator();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (trafficGuideTipImage.getVisibility() == View.VISIBLE
                && tipAnimator != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                tipAnimator.pause();
            } else {
                tipAnimator.cancel();
            }
        }
        // Stops the gauge count while paused; the next onResume restarts it from 0 through
        // updateHeaderState.
        cancelAnimation();
    }

    /**
     * The mode picks both the entry's icon and text and what tapping it opens (security guide or
     * Wi-Fi tool). Memory use above 70 percent turns the status bar, header, toolbar and gauge
     * red; 70 and below stays blue.
     */
    private void updateHeaderState() {
        boolean security = MemoryManager.isSecurityMode();
        if (security) {
            trafficGuideImage.setImageResource(R.drawable.home_virus);
            trafficGuideText.setText(getResources().getString(R.string.security));
        } else {
            trafficGuideImage.setImageResource(R.drawable.ic_wifi_boost);
            trafficGuideText.setText(getResources().getString(R.string.wifi_boost));
        }
        int progress = MemoryManager.getMemoryUsage(
                getApplicationContext());
        if (progress > 70) {
            int color =
                    ContextCompat.getColor(getApplicationContext(), R.color.home_red);
            StatusBarTinter.setColor(this, color);
            navHeaderContainer.setBackgroundColor(
                    color);
            toolbar.setBackgroundColor(color);
            statusView.setProgressColor(color);
        } else {
            int color =
                    ContextCompat.getColor(getApplicationContext(), R.color.home_blue);
            StatusBarTinter.setColor(this, color);
            navHeaderContainer.setBackgroundColor(color);
            toolbar.setBackgroundColor(color);
            statusView.setProgressColor(color);
        }
        animateProgress(progress);
    }

    private void bindClickListeners() {
        junkContainer.setOnClickListener(this);
        trafficGuideContainer.setOnClickListener(this);
        boostContainer.setOnClickListener(this);
        coolerContainer.setOnClickListener(this);
        statusView.setOnClickListener(this);

        findViewById(R.id.settingsContainer).setOnClickListener(this);
        findViewById(R.id.updateContainer).setOnClickListener(this);
        findViewById(R.id.rateContainer).setOnClickListener(this);
        findViewById(R.id.feedbackContainer).setOnClickListener(this);
        findViewById(R.id.policyContainer).setOnClickListener(this);
        findViewById(R.id.appLockContainer).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        Context context = getApplicationContext();
        switch (view.getId()) {
            // Settings, rate, feedback and policy close the drawer after starting their action;
            // update and app lock leave it as it is.
            case R.id.settingsContainer:
                openSettings();
                drawerLayout.closeDrawer(GravityCompat.START);
                break;

            case R.id.updateContainer:
                StoreLauncher.openStore(context);
                break;

            case R.id.rateContainer:
                RatingStarActivity.start(this, 4, "");
                drawerLayout.closeDrawer(GravityCompat.START);
                break;

            case R.id.feedbackContainer:
                ColorUtils.sendFeedback(context,
                        getResources().getStringArray(R.array.feedback_email),
                        getString(R.string.menu_feedback));
                drawerLayout.closeDrawer(GravityCompat.START);
                break;

            case R.id.policyContainer:
                ColorUtils.openUrl(context, getString(R.string.terms_privacy));
                drawerLayout.closeDrawer(GravityCompat.START);
                break;

            case R.id.appLockContainer:
                openAppLock();
                break;

            case R.id.junkContainer:
                openJunkCleaner();
                break;

            case R.id.trafficGuideContainer:
                if (MemoryManager.isSecurityMode()) {
                    openTrafficGuide();
                } else {
                    openWifiTool();
                }
                // Stored after either target opens, so the tip is hidden on the next onResume.
                ColorUtils.putBoolean(getApplicationContext(), true,
                        "traffic_tip_clicked");
                break;

            case R.id.boostContainer:
                openBoost();
                break;

            case R.id.coolerContainer:
                openCooler();
                break;

            // Tapping the gauge does the same as the boost entry.
            case R.id.statusView:
                openBoost();
                break;

            default:
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer and only leaves the screen when it is already closed.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    private void showInterstitial() {
        if (AdManager.getInstance().isAdReady("native_interstitial_open_self_oid")) {
            AdManager.getInstance().showAd(this, "native_interstitial_open_self_oid");
        }
    }

    private void openJunkCleaner() {
        // A finished clean goes straight to the results; otherwise, from Android O, missing usage
        // access sends the user to the instructions and marks the cleaner to open in onResume.
        if (MemoryManager.isJunkCleaned(getApplicationContext())) {
            startActivity(new Intent(this, ResultActivity.class));
            AnalyticsLogger.logEvent("CATEGORY_CLICK", "CLICK_JUNK_FILE_TO_RESULT", null);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !UsagePermissionChecker.hasPermission(
                    this)) {
                pendingCleanerStart = true;
                AppUsagePermissionInstructionActivity.start(this,
                        AppUsagePermissionInstructionActivity.TYPE_CLEANER, 0);
            } else {
                startActivity(new Intent(this, CleanerActivity.class));
            }
            AnalyticsLogger.logEvent("CATEGORY_CLICK",
                    "CLICK_JUNK_FILE_TO_SCANNING", null);
        }
    }

    private void openTrafficGuide() {
        AnalyticsLogger.logEvent("CATEGORY_GUIDE", "click_icon", null);
        String packageName = RemoteConfig.getGuidePackage();
        // Nothing opens when remote config gives an empty name or "app_lock_guide". A package with
        // a launch intent is started directly; one without goes to AntiVirusActivity with the name
        // in "package_name".
        if (!TextUtils.isEmpty(packageName) && !"app_lock_guide".equals(packageName)) {
            Intent intent = IntentResolver.getLaunchIntent(this, packageName);
            if (intent == null) {
                Intent antiVirusIntent = new Intent(this, AntiVirusActivity.class);
                antiVirusIntent.putExtra("package_name", packageName);
                startActivity(antiVirusIntent);
            } else {
                startActivity(intent);
            }
        }
    }

    private void openBoost() {
        // Each feature shows its result screen when its job is already done and its scanning
        // screen otherwise, logging which path was taken.
        if (MemoryManager.isBoosted(getApplicationContext())) {
            startActivity(new Intent(this, BoostResultActivity.class));
            AnalyticsLogger.logEvent("CATEGORY_CLICK", "CLICK_BOOST_TO_RESULT", null);
        } else {
            AnalyticsLogger.logEvent("CATEGORY_CLICK",
                    "CLICK_BOOST_TO_SCANNING", null);
            startActivity(new Intent(this, BoostActivity.class));
        }
    }

    private void openAppLock() {
        if (AppLockChecker.shouldSelectApps(
                getApplicationContext())) {
            startActivity(new Intent(this, AppLockSelectActivity.class));
            AnalyticsLogger.logEvent("CATEGORY_CLICK", "CLICK_APP_LOCK_TO_APPS", null);
        } else {
            startActivity(new Intent(this, AppLockUnlockActivity.class));
            AnalyticsLogger.logEvent("CATEGORY_CLICK", "CLICK_APP_LOCK_TO_PASSCODE", null);
        }
    }

    private void openCooler() {
        if (MemoryManager.isCooled(getApplicationContext())) {
            startActivity(new Intent(this, CoolerResultActivity.class));
            AnalyticsLogger.logEvent("CATEGORY_CLICK", "CLICK_COOL", "CLICK_COOL_TO_RESULT");
        } else {
            AnalyticsLogger.logEvent("CATEGORY_CLICK", "CLICK_COOL", "CLICK_COOL_TO_SCANNING");
            startActivity(new Intent(this, CoolerActivity.class));
        }
    }

    private void openSettings() {
        startActivity(new Intent(this, SettingActivity.class));
    }

    private void openWifiTool() {
        // Wi-Fi on shows the scan results; Wi-Fi off shows the screen for that state.
        if (WifiChecker.isWifiEnabled(getApplicationContext())) {
            startActivity(new Intent(this, WifiScanResultActivity.class));
        } else {
            startActivity(new Intent(this, WifiOffActivity.class));
        }
    }
}
