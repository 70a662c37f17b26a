/*
 * Shows a screen naming a package passed in the launching intent, and opens that package's store
 * listing when the install button is pressed; the name read in onCreate is kept for the click.
 */
package com.xyz.clean.master.security;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.xyz.clean.master.R;
import com.xyz.clean.master.base.BaseActivity;
import com.xyz.clean.master.utils.StoreLauncher;

/**
 * Suggests the security app named in "package_name", which is not installed, and offers its store
 * page.
 */
public class AntiVirusActivity extends BaseActivity implements View.OnClickListener {

    private String packageName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anti_virus);
        packageName = getIntent().getStringExtra("package_name");
        ((TextView) findViewById(R.id.antiVirusTV)).setText(getString(R.string.anti_virus_info, packageName));
        findViewById(R.id.antiVirusInstallBtn).setOnClickListener(this);
    }

    /**
     * Any click reaches here, and only the install button has this listener.
     */
    @Override
    public void onClick(View v) {
        StoreLauncher.openStore(this, packageName);
    }
}
