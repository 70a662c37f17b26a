/*
 * Shows a switch preset from the in-memory auto boost settings. Each toggle writes the choice to
 * preferences under auto_boost_enabled and updates the shared AutoBoostSettings so other readers
 * see it at once. It then starts or stops the usage monitor to match.
 */
package com.xyz.clean.master;

import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.widget.CompoundButton;

import com.bralevo.autoboost.module.AutoBoostManager;
import com.bralevo.autoboost.module.core.AutoBoostScheduler;
import com.xyz.clean.master.base.BaseActivity;
import com.xyz.clean.master.utils.ColorUtils;

/**
 * Settings: one switch that turns the auto boost, and with it the usage monitor, on or off.
 */
public class SettingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        setTitle(R.string.setting_title);

        SwitchCompat autoBoostSwitch = findViewById(R.id.autoBoostSwitch);
        // Settings must have been handed to AutoBoostManager before this screen opens, since
        // getSettings returns null until then.
        autoBoostSwitch.setChecked(AutoBoostManager.getSettings().isEnabled());
        autoBoostSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ColorUtils.putBoolean(SettingActivity.this, isChecked, "auto_boost_enabled");
                AutoBoostManager.getSettings().setEnabled(isChecked);
                if (isChecked) {
                    // The application context is passed so the monitor is not tied to this
                    // screen's lifetime.
                    AutoBoostScheduler.startMonitor(getApplicationContext());
                } else {
                    AutoBoostScheduler.stopMonitor(getApplicationContext());
                }
            }
        });
    }
}
