/*
 * Shows the privacy-policy consent screen opened by MainActivity for a result. Agree returns
 * RESULT_OK and disagree RESULT_CANCELED, and both finish the screen; leaving it without a choice
 * also ends with RESULT_CANCELED. The policy sentence is built from a format string with the
 * policy title inserted, and that title is coloured and made clickable to open the policy page in
 * a WebViewActivity.
 */
package com.xyz.clean.master;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.xyz.clean.master.base.BaseActivity;
import com.xyz.clean.master.utils.ColorUtils;

public class PrivacyPolicyActivity extends BaseActivity implements View.OnClickListener {

    private TextView policyText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.privacy_policy_activity);
        ColorUtils.setupActivity(this);
        findViewById(R.id.disagree).setOnClickListener(this);
        findViewById(R.id.agree).setOnClickListener(this);
        policyText = findViewById(R.id.link);
        showPolicyText();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.disagree:
                setResult(Activity.RESULT_CANCELED);
                finish();
                break;
            case R.id.agree:
                setResult(Activity.RESULT_OK);
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * Inner class, so getString in onClick reads resources through the outer activity.
     */
    class PolicyLinkSpan extends ClickableSpan {

        final PrivacyPolicyActivity activity;

        PolicyLinkSpan(PrivacyPolicyActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View widget) {
            // Opens the web page at the terms_privacy string, titled with the policy title.
            WebViewActivity.start(activity,
                    getString(R.string.splash_privacy_policy),
                    getString(R.string.terms_privacy));
        }
    }

    private void showPolicyText() {
        String content = getString(R.string.privacy_policy_content8);
        String keyword = getString(R.string.splash_privacy_policy);
        // The content string carries a format placeholder that receives the title, so the title
        // appears inside the sentence.
        String privacyContent = String.format(content, keyword);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(privacyContent);

        PolicyLinkSpan clickableSpan = new PolicyLinkSpan(this);
        // The formatted text has to contain the title; the clickable span and the colour span
        // cover exactly its characters.
        int pos = privacyContent.indexOf(keyword);
        builder.setSpan(clickableSpan, pos,
                pos + keyword.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(
                        ContextCompat.getColor(getApplicationContext(),
                                R.color.main_recom_card_btn_color_danger)), pos,
                pos + keyword.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        policyText.setText(builder);
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan.
        policyText.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
