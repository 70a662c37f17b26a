package com.xyz.permission.guide.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import com.xyz.clean.master.R;

/**
 * Explains why usage access is needed and opens the system screen that grants it.
 */
public class AppUsagePermissionInstructionActivity extends Activity {

    public static final int TYPE_CLEANER = 1;

    /**
     * Only the cleaner asks for usage access, so one explanation serves every type.
     */
    public static void start(Activity activity, int type, int requestCode) {
        activity.startActivityForResult(new Intent(activity, AppUsagePermissionInstructionActivity.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usage_permission_guide);
        findViewById(R.id.usage_guide_open_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
                finish();
            }
        });
    }
}
