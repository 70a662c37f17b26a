/*
 * Waits for Wi-Fi to come up, then opens WifiScanResultActivity and finishes itself. A button asks
 * WifiChecker to enable Wi-Fi. A receiver registered in onCreate and unregistered in onDestroy
 * watches supplicant state changes, and onResume also checks the connection directly. Either path
 * performs the same handover.
 */
package com.xyz.clean.master.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;

import com.xyz.clean.master.R;
import com.xyz.clean.master.base.BaseActivity;
import com.xyz.wifi.util.WifiChecker;

public class WifiOffActivity extends BaseActivity {

    private BroadcastReceiver wifiStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || intent.getAction() == null) {
                return;
            }

            // Only a COMPLETED supplicant state that WifiChecker also reports as connected
            // triggers the handover; other states in the same broadcast are ignored.
            if (intent.getAction().equals(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION)) {
                SupplicantState state = intent.getParcelableExtra(WifiManager.EXTRA_NEW_STATE);
                if (state == SupplicantState.COMPLETED && WifiChecker.isConnected(context)) {
                    openScanResult();
                    finish();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wifi_off_activity);

        setupTurnOnButton();

        registerWifiReceiver();
    }

    private void setupTurnOnButton() {
        View turnOnButton = findViewById(R.id.turn_on_wifi);
        turnOnButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WifiChecker.enableWifi(WifiOffActivity.this);
            }
        });
    }

    private void registerWifiReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
        registerReceiver(wifiStateReceiver, filter);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // This also runs on first show, so if Wi-Fi is already connected the screen forwards at
        // once instead of waiting for a broadcast.
        if (WifiChecker.isConnected(getApplicationContext())) {
            openScanResult();
            finish();
        }
    }

    private void openScanResult() {
        Intent intent = new Intent(WifiOffActivity.this, WifiScanResultActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate, so the receiver does not outlive the activity.
        unregisterReceiver(wifiStateReceiver);
        super.onDestroy();
    }
}
