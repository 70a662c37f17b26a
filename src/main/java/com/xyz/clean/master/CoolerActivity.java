package com.xyz.clean.master;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.xyz.clean.master.manager.MemoryManager;
import com.xyz.clean.ui.OptimizeResultActivity;

/**
 * Cools the CPU by stopping the user apps' background processes, then shows the memory clean
 * result with the memory that freed.
 */
public class CoolerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        long freed = MemoryManager.stopBackgroundApps(this, MemoryManager.getUserPackages(this));
        MemoryManager.setCooled(this);
        startActivity(new Intent(this, OptimizeResultActivity.class).putExtra("type", 1).putExtra("value", freed));
        finish();
    }
}
