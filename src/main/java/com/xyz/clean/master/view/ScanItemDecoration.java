package com.xyz.clean.master.view;

import android.content.Context;
import android.support.v7.widget.DividerItemDecoration;

/**
 * The theme's thin divider between the rows of a vertical list.
 */
public class ScanItemDecoration extends DividerItemDecoration {

    public ScanItemDecoration(Context context) {
        super(context, VERTICAL);
    }
}
