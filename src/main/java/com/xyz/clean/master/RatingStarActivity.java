/*
 * The rating bar starts at the stars value that start passes in, and the user can change it before
 * submitting. The submit click reads the bar's current value and either opens the store or sends a
 * feedback mail to the feedback_email addresses. The screen finishes in both cases.
 */
package com.xyz.clean.master;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RatingBar;

import com.xyz.clean.master.base.BaseActivity;
import com.xyz.clean.master.utils.ColorUtils;
import com.xyz.clean.master.utils.StoreLauncher;

/**
 * Asks for a rating: 4 stars or more lead to the store page, fewer to a feedback mail.
 */
public class RatingStarActivity extends BaseActivity {

    private RatingBar ratingBar;

    /**
     * from names the place that asked; nothing here depends on it.
     */
    public static void start(Activity activity, int stars, String from) {
        Intent intent = new Intent(activity, RatingStarActivity.class);
        intent.putExtra("stars", stars);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rating_star);
        ratingBar = findViewById(R.id.ratingBar);
        // An intent without stars leaves the bar at 0, which takes the feedback path unless the
        // user changes it.
        ratingBar.setRating(getIntent().getIntExtra("stars", 0));
        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getRating returns a float, and it is the bar's current value that is compared
                // here, not the stars passed in.
                if (ratingBar.getRating() >= 4) {
                    StoreLauncher.openStore(RatingStarActivity.this);
                } else {
                    ColorUtils.sendFeedback(RatingStarActivity.this,
                            getResources().getStringArray(R.array.feedback_email),
                            getString(R.string.menu_feedback));
                }
                finish();
            }
        });
    }
}
