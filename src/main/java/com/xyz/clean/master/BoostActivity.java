/*
 * Runs the memory boost screen: it binds BoostService, starts one scan and reacts to the service's
 * scan and clean callbacks. During the scan, progress tints the header and status bar from start
 * colours toward end colours and shows a scaled memory figure plus the app being scanned. The
 * finished result fills the list and reveals the boost button. Tapping it hands the scanned items
 * to startBoost, after which the visible rows slide out and BoostResultActivity opens with the
 * cleaned size. appItems, animators and endAnimator are shared between the clean callbacks and
 * onDestroy.
 */
package com.xyz.clean.master;

import android.animation.Animator;
import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.xyz.clean.master.model.AppItem;
import com.xyz.clean.master.model.adapter.BoostAdapter;
import com.xyz.clean.master.base.BaseActivity;
import com.xyz.clean.master.service.MobileInfoObserveService;
import com.xyz.clean.master.utils.AnalyticsLogger;
import com.xyz.clean.master.utils.ColorUtils;
import com.xyz.clean.master.utils.StatusBarTinter;
import com.xyz.clean.master.utils.ViewAnimUtils;
import com.xyz.clean.master.manager.MemoryManager;
import com.xyz.clean.master.service.BoostService;
import com.xyz.clean.master.view.CustomLinearLayoutManager;
import com.xyz.clean.master.view.ScanItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 加速页面
 */
public class BoostActivity extends BaseActivity implements View.OnClickListener, BoostService.BoostListener {

    private View topContainer;
    private ImageView fanIcon;
    private TextView memoryText;
    private View boostButton;
    private RecyclerView resultList;

    private View scanningContainer;
    private ImageView scanningAppIcon;
    private TextView scanningAppName;

    private BoostAdapter adapter;
    private CustomLinearLayoutManager layoutManager;

    private BoostService boostService;

    /**
     * Guards against a second scan when the service connects again, such as after the rebind in
     * onActivityResult.
     */
    private boolean scanStarted = false;

    private Animator endAnimator;
    /**
     * Row animators started by the clean callbacks, which cancel them or end them as a group when
     * cleaning finishes.
     */
    private final List<Animator> animators = new ArrayList<>();

    /**
     * Null until onScanFinished. The boost button only becomes visible through showScanResult,
     * which runs there.
     */
    private List<AppItem> appItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_boost);

        // Bound through the application context so the binding matches the unbind in onDestroy,
        // which must use the same context.
        getApplication().bindService(new Intent(this, BoostService.class), serviceConnection, BIND_AUTO_CREATE);

        findViews();
        setupRecyclerView();
        setupListeners();
        handleIntent();
    }

    void findViews() {
        topContainer = findViewById(R.id.topContainer);
        fanIcon = findViewById(R.id.fanIVBoost);
        memoryText = findViewById(R.id.totalUsedMemoryTV);
        boostButton = findViewById(R.id.boostFAB);
        resultList = findViewById(R.id.scanBoostResultRV);
        scanningContainer = findViewById(R.id.scanningAppContainer);
        scanningAppIcon = findViewById(R.id.scanningAppIV);
        scanningAppName = findViewById(R.id.scanningAppTV);
    }

    void setupRecyclerView() {
        adapter = new BoostAdapter(true);
        layoutManager = new CustomLinearLayoutManager(this);
        resultList.setLayoutManager(layoutManager);
        resultList.setAdapter(adapter);
        resultList.addItemDecoration(new ScanItemDecoration(this));
    }

    private void setupListeners() {
        boostButton.setOnClickListener(this);
    }

    /**
     * The high-memory notification that opened this screen has done its job.
     */
    private void handleNotificationClick() {
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(MobileInfoObserveService.BOOST_NOTIFICATION_ID);
    }

    private void handleIntent() {
        Intent intent = getIntent();

        // Both extras are optional. equals is called on the constant, so a missing extra is simply
        // ignored.
        String routeTag = intent.getStringExtra("intent_route_tag");
        if ("boost_notification_ck".equals(routeTag)) {
            AnalyticsLogger.logEvent("CATEGORY_NOTIFICATION:notification_booster", "success", null);
        }


        String notificationName = intent.getStringExtra("NOTIFICATION_NAME");
        // Only the boost click cancels the notification. Memory and warning clicks are only
        // logged.
        if("NOTIFICATION_BOOST_CLICK".equals(notificationName)){
            handleNotificationClick();
            AnalyticsLogger.logEvent("CATEGORY_CLICK", "NOTIFICATION_BOOST_CLICK", "NOTIFICATION_BOOST_CLICK");
        }else if("NOTIFICATION_MEMORY_CLICK".equals(notificationName)){
            AnalyticsLogger.logEvent("CATEGORY_CLICK", "NOTIFICATION_MEMORY_CLICK", "NOTIFICATION_MEMORY_CLICK");
        }else if ("NOTIFICATION_WARNNING_BOOST_CLICK".equals(notificationName)){
            AnalyticsLogger.logEvent("CATEGORY_CLICK","NOTIFICATION_WARNNING_BOOST_CLICK",null);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.boostFAB:
                // The listener is removed so repeated taps cannot start a second boost while the
                // button is hiding.
                ViewAnimUtils.animateHide(boostButton);
                boostService.startBoost(appItems);
                boostButton.setOnClickListener(null);
                boostButton.setVisibility(View.GONE);

                AnalyticsLogger.logEvent("CATEGORY_CLICK", "CLICK_BOOST_FLOAT_BUTTON",null);
                break;
        }
    }

    private ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder binder) {
            // The cast relies on the service handing back its LocalBinder, which holds only within
            // this process.
            BoostService.LocalBinder localBinder = (BoostService.LocalBinder) binder;
            boostService = localBinder.getService();
            // The listener is set before startScan so that callbacks from the scan can reach this
            // activity.
            boostService.setListener(BoostActivity.this);
            if (!scanStarted) {
                scanStarted = true;
                boostService.startScan();
                memoryText.setText(R.string.scanning_now);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // Once boostService is null here, onDestroy skips clearing the listener.
            boostService.setListener(null);
            boostService = null;
        }
    };

    @Override
    public void onScanStarted(Context context) {
        startScanAnimation();
        Log.d("onScanStarted", "start");
    }

    @Override
    public void onScanProgress(Context context, int scanned, int total, AppItem app) {
        // Both colours are blended by the fraction scanned / total. For example, 3 of 12 apps
        // passes 0.25 to blendColor, and the blended top colour also tints the status bar.
        final int startTop = ColorUtils.blendColor( scanned * 1.0f / total, ContextCompat.getColor(this, R.color.scan_start_top), ContextCompat.getColor(this, R.color.scan_end_top));
        final int startBottom = ColorUtils.blendColor( scanned * 1.0f / total, ContextCompat.getColor(this, R.color.scan_start_bottom), ContextCompat.getColor(this, R.color.scan_end_bottom));
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {
                startTop, startBottom
        });
        StatusBarTinter.setColor(this, startTop);
        topContainer.setBackgroundDrawable(gradientDrawable);

        if (app != null) {
            // The used-memory percent is scaled by scanned / total and truncated by the int cast,
            // e.g. 0.5 × 63 = 31.5, shown as 31.
            int usedMemory = (int) (scanned * 1.0f / total * MemoryManager.getMemoryUsage(getApplicationContext()));
            memoryText.setText(getString(R.string.ram_used, usedMemory));
            scanningAppIcon.setImageDrawable(app.getIcon());
            scanningAppName.setText(app.getName());
        }
    }

    @Override
    public void onScanFinished(Context context, List<AppItem> result) {
        // The list is kept for the boost button, which passes it to startBoost.
        appItems = result;
        showScanResult();
        adapter.setItems(appItems);
        resultList.scheduleLayoutAnimation();
        scanningContainer.setVisibility(View.GONE);
        // After the scan, the full usage value replaces the scaled figure shown during progress.
        memoryText.setText(getString(R.string.ram_used, MemoryManager.getMemoryUsage(getApplicationContext())));
    }

    @Override
    public void onCleanStarted(Context context) {
        // Scrolling is switched off through the custom layout manager before the visible range is
        // read and animated.
        layoutManager.setScrollEnabled(false);
        // With an empty list both positions are NO_POSITION (-1), so count is 1 and the single
        // pass finds no holder.
        int firstPosition = layoutManager.findFirstVisibleItemPosition();
        int lastPosition = layoutManager.findLastVisibleItemPosition();
        int count = lastPosition - firstPosition + 1;
        for (int i = firstPosition; i <= lastPosition; ++i) {
            RecyclerView.ViewHolder holder = resultList.findViewHolderForAdapterPosition(i);
            if (holder != null) {
                View itemView = holder.itemView;
                // translateX gets 1000 and a per-row value of 1000 * i / count, with 0 and half
                // the row width as the range. For rows 0 to 4 (count 5), the per-row values are 0,
                // 200, 400, 600 and 800.
                Animator itemAnim = ViewAnimUtils.translateX(itemView, 1000, 1000 * i / count, 0, itemView.getWidth() / 2);
                animators.add(itemAnim);
            }
        }
    }

    @Override
    public void onCleanProgress(long cleanSize, long count) {
        Log.d("clean size" + cleanSize, "clean count" + count);
    }

    @Override
    public void onCleanFinished(Context context, final long result) {

        // Earlier slides are cancelled so rows stop where they are, and the new slide starts from
        // their current translation.
        for(Animator animator : animators) {
            animator.cancel();
        }
        animators.clear();

        int firstPosition = layoutManager.findFirstVisibleItemPosition();
        int lastPosition = layoutManager.findLastVisibleItemPosition();
        int count = lastPosition - firstPosition + 1;
        for (int i = firstPosition; i <= lastPosition; ++i) {
            RecyclerView.ViewHolder holder = resultList.findViewHolderForAdapterPosition(i);
            if (holder != null) {
                View itemView = holder.itemView;
                // This uses the same stagger with 400 in place of 1000, so rows 0 to 4 get 0, 80,
                // 160, 240 and 320, with the range running from the current offset to the full
                // width.
                Animator itemAnim = ViewAnimUtils.translateX(itemView, 400, 400 * i / count, (int) itemView.getTranslationX(), itemView.getWidth());
                // The first visible row's animator drives completion. When it ends, every other
                // row animator is jumped to its end and the result opens once.
                if (i == firstPosition) {
                    endAnimator = itemAnim;
                    endAnimator.addListener(new Animator.AnimatorListener() {

                        @Override
                        public void onAnimationStart(Animator arg0) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator arg0) {

                        }

                        @Override
                        public void onAnimationEnd(Animator arg0) {
                            for (Animator itemAnim : animators) {
                                itemAnim.end();
                            }
                            openResult(result);
                        }

                        @Override
                        public void onAnimationCancel(Animator arg0) {

                        }
                    });
                } else if (i > firstPosition) {
                    animators.add(itemAnim);
                }
            }
        }
        // With no row to animate, as after a scan that found no app, the result opens at once.
        if (endAnimator == null) {
            openResult(result);
        }
    }

    /**
     * finish runs right after startActivity so that back does not return here, and the slide
     * transition replaces the default one.
     */
    private void openResult(long cleanSize) {
        Intent intent = new Intent(this, BoostResultActivity.class);
        intent.putExtra("result", cleanSize);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request code 1101, a missing usage access only shows a toast and stops. Otherwise
        // the service is bound again and the boost button is shown.
        if(requestCode == 1101) {
            if(!hasUsageStatsPermission()) {
                Toast.makeText(this, R.string.permission_lack, Toast.LENGTH_SHORT).show();
                return;
            }

            if (serviceConnection != null) {
                getApplication().bindService(new Intent(this, BoostService.class), serviceConnection, BIND_AUTO_CREATE);
                ViewAnimUtils.animateShow(boostButton);
            }
        }
    }
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private boolean hasUsageStatsPermission() {
        try {
            AppOpsManager appOps = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
            // Checks the usage-stats app op for this app's own uid and package. Any other mode, or
            // any exception, counts as not allowed.
            int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, android.os.Process.myUid(), getPackageName());
            return mode == AppOpsManager.MODE_ALLOWED;
        } catch(Exception e) {
            return false;
        }
    }


    private void startScanAnimation() {
        fanIcon.setVisibility(View.VISIBLE);
        // The rotation starts when the service reports the scan start, not when the screen is
        // created.
        Animation rotation = AnimationUtils.loadAnimation(this, R.anim.rotate_sweeper);
        fanIcon.setAnimation(rotation);
        fanIcon.startAnimation(rotation);
    }

    private void stopScanAnimation() {
        fanIcon.setAnimation(null);
        fanIcon.setVisibility(View.GONE);
        findViewById(R.id.fanIVBoost).setVisibility(View.GONE);
    }

    private void showScanResult() {
        RelativeLayout scanningLayout = findViewById(R.id.scanningContainer);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) scanningLayout.getLayoutParams();
        // Shrinks the scanning area by 100 dp converted to pixels. This needs the height to be a
        // fixed pixel value rather than a match or wrap constant.
        layoutParams.height = layoutParams.height - ColorUtils.dpToPx(this, 100.0F);
        scanningLayout.setLayoutParams(layoutParams);

        stopScanAnimation();
        boostButton.setVisibility(View.VISIBLE);
        ViewAnimUtils.animateEntrance(boostButton, true);
    }


    @Override
    protected void onDestroy() {
        // The listener is cleared first so callbacks arriving after destroy do not reach this
        // activity's views.
        if (boostService != null) {
            boostService.setListener(null);
        }

        getApplication().unbindService(serviceConnection);

        animators.clear();
        if (endAnimator != null) {
            // Removing the end listener stops a pending slide from opening the result after the
            // activity is gone.
            endAnimator.removeAllListeners();
        }
        super.onDestroy();
    }



}
