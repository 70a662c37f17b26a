package com.xyz.clean.master;

import android.os.Bundle;

import com.xyz.clean.ui.OptimizeResultActivity;

/**
 * The memory clean result for the memory a boost freed ("result", bytes; 0 when the tile opens it).
 */
public class BoostResultActivity extends OptimizeResultActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("type", 1).putExtra("value", getIntent().getLongExtra("result", 0));
        super.onCreate(savedInstanceState);
    }
}
