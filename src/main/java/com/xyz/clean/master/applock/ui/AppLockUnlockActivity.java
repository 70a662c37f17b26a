/*
 * Picks its mode once, from whether a passcode is stored, and labels the message and button to
 * match. Every button press goes to submit. In set mode a non-empty entry is saved and the screen
 * closes. In check mode a match closes it and a mismatch shows an error and clears the field.
 */
package com.xyz.clean.master.applock.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.xyz.clean.master.R;
import com.xyz.clean.master.applock.AppLockChecker;
import com.xyz.clean.master.base.BaseActivity;

/**
 * Sets the passcode the first time, then checks it: from home the right one leads to the app
 * list; over a locked app (EXTRA_PACKAGE) it closes and leaves the user in that app.
 */
public class AppLockUnlockActivity extends BaseActivity {

    public static final String EXTRA_PACKAGE = "package";

    private EditText passcodeEdit;
    private TextView messageText;
    /**
     * Fixed at creation, so a passcode saved elsewhere while this screen is open does not switch
     * it to check mode.
     */
    private boolean settingPasscode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_lock_unlock);

        passcodeEdit = findViewById(R.id.passcodeEdit);
        messageText = findViewById(R.id.messageText);
        Button unlockButton = findViewById(R.id.unlockButton);
        settingPasscode = TextUtils.isEmpty(AppLockChecker.getPasscode(this));
        messageText.setText(settingPasscode ? R.string.app_lock_set_passcode : R.string.app_lock_enter_passcode);
        unlockButton.setText(settingPasscode ? R.string.app_lock_save : R.string.app_lock_unlock);
        unlockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit(passcodeEdit.getText().toString());
            }
        });
    }

    private void submit(String passcode) {
        if (settingPasscode) {
            // An empty entry is ignored without a message: nothing is saved and the screen stays
            // open.
            if (!TextUtils.isEmpty(passcode)) {
                AppLockChecker.savePasscode(this, passcode);
                finish();
            }
        } else if (passcode.equals(AppLockChecker.getPasscode(this))) {
            // Only whether the extra is present matters here; its value is not read.
            if (getIntent().getStringExtra(EXTRA_PACKAGE) == null) {
                startActivity(new Intent(this, AppLockSelectActivity.class));
            }
            finish();
        } else {
            messageText.setText(R.string.app_lock_wrong_passcode);
            passcodeEdit.setText("");
        }
    }

    /**
     * Over a locked app, going back must not reveal it: go to the home screen instead.
     */
    @Override
    public void onBackPressed() {
        if (getIntent().getStringExtra(EXTRA_PACKAGE) == null) {
            super.onBackPressed();
            return;
        }
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        // The home screen runs in its own task, so it is started with NEW_TASK.
        home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(home);
        finish();
    }
}
