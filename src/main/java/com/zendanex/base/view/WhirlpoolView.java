/*
 * A plain view that shows a drawable as its background. An OutOfMemoryError while loading it is
 * caught and printed, which leaves the view without a background.
 */
package com.zendanex.base.view;

import android.content.Context;
import android.view.View;

import com.zendanex.base.utils.R;

/**
 * 中间背景星光view
 */
public class WhirlpoolView extends View {

    public WhirlpoolView(Context context) {
        super(context);
        loadBackground();
    }

    private void loadBackground() {
        try {
            this.setBackgroundResource(R.drawable.base_whirlpool);
        } catch (OutOfMemoryError exp) {
            exp.printStackTrace();
        }
    }

}
