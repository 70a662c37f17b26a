/*
 * Lists the launcher activities of other apps, each with a check box preset from the saved locked
 * set. A tap flips a package in an in-memory copy of that set and redraws the list. Only the save
 * button writes the copy back, and while no passcode exists it then opens the passcode screen.
 */
package com.xyz.clean.master.applock.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.xyz.clean.master.R;
import com.xyz.clean.master.applock.AppLockChecker;
import com.xyz.clean.master.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The launchable apps with a check box each; saving locks the checked ones.
 */
public class AppLockSelectActivity extends BaseActivity {

    /**
     * Holds one entry per launcher activity. An app with several launcher activities appears more
     * than once, and those rows share one check state because the set is keyed by package.
     */
    private final List<ResolveInfo> apps = new ArrayList<>();
    /**
     * Working copy of the locked packages; changes stay here until save.
     */
    private Set<String> checkedApps;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_lock_select);

        // Copied into a new HashSet so toggles can add and remove without touching the set that
        // preferences returned.
        checkedApps = new HashSet<>(AppLockChecker.getLockedApps(this));
        final PackageManager packageManager = getPackageManager();
        Intent launcher = new Intent(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        for (ResolveInfo info : packageManager.queryIntentActivities(launcher, 0)) {
            // This app's own launcher entry is left out, so it cannot lock itself.
            if (!getPackageName().equals(info.activityInfo.packageName)) {
                apps.add(info);
            }
        }

        ListView appList = findViewById(R.id.appList);
        final BaseAdapter adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return apps.size();
            }

            @Override
            public Object getItem(int position) {
                return apps.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Rows are recycled and a reused view keeps its old icon, label and check, so all
                // three are set again below for every position.
                if (convertView == null) {
                    convertView = getLayoutInflater().inflate(R.layout.item_app_lock, parent, false);
                }
                ResolveInfo info = apps.get(position);
                ((ImageView) convertView.findViewById(R.id.appIcon)).setImageDrawable(info.loadIcon(packageManager));
                ((TextView) convertView.findViewById(R.id.appName)).setText(info.loadLabel(packageManager));
                ((CheckBox) convertView.findViewById(R.id.appCheck)).setChecked(
                        checkedApps.contains(info.activityInfo.packageName));
                return convertView;
            }
        };
        appList.setAdapter(adapter);
        appList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String packageName = apps.get(position).activityInfo.packageName;
                // remove returns false when the package was not checked, so one tap toggles it:
                // checked becomes unchecked and unchecked becomes checked.
                if (!checkedApps.remove(packageName)) {
                    checkedApps.add(packageName);
                }
                // The check boxes are drawn from checkedApps, so the list is redrawn to show the
                // new state.
                adapter.notifyDataSetChanged();
            }
        });

        findViewById(R.id.saveButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving an empty set clears all locks, after which shouldSelectApps reports true
                // again.
                AppLockChecker.saveLockedApps(AppLockSelectActivity.this, checkedApps);
                // A passcode is asked for only while none is set; the list is reached through it.
                if (TextUtils.isEmpty(AppLockChecker.getPasscode(AppLockSelectActivity.this))) {
                    startActivity(new Intent(AppLockSelectActivity.this, AppLockUnlockActivity.class));
                }
                finish();
            }
        });
    }
}
