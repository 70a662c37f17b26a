/*
 * Shows a guide screen for one installed package named by the "package" extra: its icon, label and
 * installed file size, under a fixed junk-files title. The clean button opens ResultActivity with
 * that size and finishes, while any other click only finishes. Show and click events go to the
 * analytics logger.
 */
package com.xyz.clean.master;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.xyz.clean.master.utils.AnalyticsLogger;

import java.io.File;

public class AppInstallActivity extends Activity implements View.OnClickListener {

	private String pkg;

	private ImageView closeButton;

	private ImageView appIcon;

	private TextView appName;

	private TextView appInfo;

	private TextView cleanButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_install_guide_layout);

		pkg = getIntent().getStringExtra("package");

		initViews();
		showAppInfo();

		AnalyticsLogger.logEvent("CATEGORY_GUIDE:install", "show", null);
	}

	private void initViews() {
		appIcon  = findViewById(R.id.install_app_icon_IV);
		closeButton = findViewById(R.id.app_install_close_btn);
		appName = findViewById(R.id.install_app_name_TV);
		appInfo = findViewById(R.id.install_app_info_TV);
		cleanButton = findViewById(R.id.install_app_clean_btn);
	}

	private void showAppInfo() {
        String name;
        Drawable icon;
        String size;
		try {
			// Any lookup failure jumps to the empty catch and leaves the icon and info text as
			// laid out. The title and click listeners after it are still set, so the screen can
			// always be closed.
			ApplicationInfo info = getPackageManager().getApplicationInfo(pkg, PackageManager.GET_UNINSTALLED_PACKAGES);
            name = getPackageManager().getApplicationLabel(info).toString();
            icon = getPackageManager().getApplicationIcon(pkg);
            appIcon.setImageDrawable(icon);

		    // Formatter turns the byte count into a short localized size string.
		    size = Formatter.formatFileSize(this, getAppSize());
            appInfo.setText(getResources().getString(R.string.app_install_guide_info, name, size));
		} catch (Exception e) {
		}
        appName.setText(getResources().getString(R.string.junk_files_found));

		closeButton.setOnClickListener(this);
        cleanButton.setOnClickListener(this);
    }

    /**
     * 安装包文件大小
     */
    private long getAppSize() {
        long size = 0;
        try {
            ApplicationInfo info = getPackageManager().getApplicationInfo(pkg, 0);
            // The size is the length of the app's public APK file. A missing package or missing
            // file gives 0.
            size = new File(info.publicSourceDir).length();
        } catch (Exception e) {

        }
        return size;
    }

    private void openResult() {
        Intent intent = new Intent(this, ResultActivity.class);
        // The size is measured again here rather than reused from the info text.
        intent.putExtra("result", getAppSize());
        intent.putExtra("install_key", "install_clean");
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the clean button logs a click. The close button reaches default and just
            // finishes.
            case R.id.install_app_clean_btn:
                openResult();
                AnalyticsLogger.logEvent("CATEGORY_GUIDE:install", "click", null);
                finish();
                break;
            default:
                finish();
                break;
        }

    }
}
