/*
 * Runs one auto boost as soon as the screen is created. It collects the user packages, stops their
 * background processes, shows how many there were and starts the ad flow, then schedules its own
 * close.
 */
package com.bralevo.autoboost.module;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.bralevo.autoboost.module.core.AutoBoostScheduler;
import com.xyz.clean.master.R;
import com.xyz.clean.master.manager.MemoryManager;

import java.util.List;

/**
 * Opened by the usage monitor: stops the user apps' background processes, says how many, runs the
 * ad flow and closes by itself.
 */
public class AutoBoostActivity extends Activity {

    /**
     * Milliseconds the result stays on screen before closeTask finishes the activity.
     */
    private static final long CLOSE_DELAY = 2000L;

    private Handler handler = new Handler();

    private Runnable closeTask = new Runnable() {
        @Override
        public void run() {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auto_boost);

        List<String> packages = MemoryManager.getUserPackages(this);
        MemoryManager.stopBackgroundApps(this, packages);
        TextView resultText = findViewById(R.id.autoBoostResult);
        // The count is the size of the package list handed to stopBackgroundApps.
        resultText.setText(getString(R.string.auto_boost_result, packages.size()));

        AutoBoostScheduler.runAdFlow();
        // If the activity is destroyed before the delay ends, onDestroy removes this callback so
        // it does not outlive the screen.
        handler.postDelayed(closeTask, CLOSE_DELAY);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(closeTask);
        super.onDestroy();
    }
}
