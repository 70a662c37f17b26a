package com.xyz.clean.master.base;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.xyz.clean.master.R;

/**
 * Base screen: a layout's Toolbar with id toolbar becomes the action bar. Its navigation button
 * shows only for screens that do not hide navigation; hiding it is the default.
 */
public class BaseActivity extends AppCompatActivity {

    protected Toolbar toolbar;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(!isNavigationHidden());
        }
    }

    protected boolean isNavigationHidden() {
        return true;
    }
}
