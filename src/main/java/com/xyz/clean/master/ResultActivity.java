package com.xyz.clean.master;

import android.os.Bundle;

import com.xyz.clean.ui.OptimizeResultActivity;

/**
 * Storage clean result for the size in bytes given in "result" (0 when absent).
 */
public class ResultActivity extends OptimizeResultActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("type", 2);
        getIntent().putExtra("value", getIntent().getLongExtra("result", 0));
        super.onCreate(savedInstanceState);
    }
}
