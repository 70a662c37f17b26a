/*
 * Exercises the home screen's drawer rows, back handling, traffic tip, first-run consent and
 * rating flows by building real activities and clicking their views. Clicks go through click,
 * which empties the queue of started activities first, so the intent read back is the one that
 * click started. Those intents are then used to build the next screen and continue the flow. The
 * consent flag decides whether MainActivity first asks PrivacyPolicyActivity, and answerPolicy
 * hands that screen's result code back to MainActivity by hand, because Robolectric does not
 * deliver results between activities on its own.
 */
package com.xyz.clean.master;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.xyz.clean.master.applock.ui.AppLockSelectActivity;
import com.xyz.clean.master.utils.ColorUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Store link for this app's own package, expected both from the update row and from a high
     * rating.
     */
    private final String store = "market://details?id=com.xyz.clean.master";

    /**
     * Writes the consent flag before setup so the value is already in place when MainActivity
     * starts.
     */
    private ActivityController<MainActivity> home(boolean agreed) {
        ColorUtils.putBoolean(app, agreed, "privacy_policy_agreed");
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    private Intent click(Activity activity, int id) {
        shadowOf(app).clearNextStartedActivities();
        activity.findViewById(id).performClick();
        return shadowOf(app).getNextStartedActivity();
    }

    private static String screen(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void drawerRowsOpenTheirScreens() {
        MainActivity main = home(true).get();
        assertEquals(SettingActivity.class.getName(), screen(click(main, R.id.settingsContainer)));
        assertEquals(store, click(main, R.id.updateContainer).getDataString());
        assertEquals(RatingStarActivity.class.getName(), screen(click(main, R.id.rateContainer)));
        Intent mail = click(main, R.id.feedbackContainer);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The feedback mail is expected to carry the addresses of the feedback_email array
        // resource as its recipients.
        assertArrayEquals(app.getResources().getStringArray(R.array.feedback_email),
                mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals(app.getString(R.string.terms_privacy), click(main, R.id.policyContainer).getDataString());
        assertEquals(AppLockSelectActivity.class.getName(), screen(click(main, R.id.appLockContainer)));
    }

    @Test
    public void backClosesOpenDrawerBeforeLeaving() {
        MainActivity main = home(true).get();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // Opens without animation so the drawer is fully open at once.
        drawer.openDrawer(GravityCompat.START, false);
        main.onBackPressed();
        // Nothing draws here, so the closing slide is stepped by hand once its time has passed.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        drawer.computeScroll();
        ShadowLooper.idleMainLooper();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        // The first back press is expected only to close the drawer; the second, with the drawer
        // closed, finishes the activity.
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void trafficTipHidesAfterTileWasTapped() {
        ActivityController<MainActivity> controller = home(true);
        View tip = controller.get().findViewById(R.id.trafficGuideTipIV);
        assertEquals(View.VISIBLE, tip.getVisibility());
        click(controller.get(), R.id.trafficGuideContainer);
        // The tip is expected to go only after a pause and resume following the tap, as when
        // returning from the screen the tile opened.
        controller.pause().resume();
        assertEquals(View.GONE, tip.getVisibility());
    }

    @Test
    public void consentIsAskedUntilAgreedAndDisagreeClosesApp() {
        MainActivity main = home(false).get();
        // Disagreeing is expected to finish MainActivity; because nothing was stored, a new
        // MainActivity asks again.
        PrivacyPolicyActivity policy = answerPolicy(main, R.id.disagree);
        assertTrue(main.isFinishing());
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        policy = answerPolicy(main, R.id.agree);
        assertFalse(main.isFinishing());
        assertTrue(ColorUtils.getBoolean(app, false, "privacy_policy_agreed"));
        shadowOf(app).clearNextStartedActivities();
        // With consent now stored, a third start is expected to launch nothing.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(shadowOf(app).getNextStartedActivity());

        // The keyword in the policy text opens the policy page in the app.
        TextView text = policy.findViewById(R.id.link);
        ClickableSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        // Clicks the first clickable span in the policy text, then feeds the intent it started
        // into a WebViewActivity whose toolbar title and loaded URL are checked.
        links[0].onClick(text);
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals(app.getString(R.string.splash_privacy_policy),
                ((Toolbar) web.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals(app.getString(R.string.terms_privacy),
                shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    private PrivacyPolicyActivity answerPolicy(MainActivity main, int button) {
        // The consent screen is expected as a start-for-result from MainActivity; its intent is
        // replayed into a real PrivacyPolicyActivity.
        ShadowActivity.IntentForResult ask = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(PrivacyPolicyActivity.class.getName(), screen(ask.intent));
        PrivacyPolicyActivity policy = Robolectric.buildActivity(PrivacyPolicyActivity.class,
                ask.intent).setup().get();
        policy.findViewById(button).performClick();
        assertTrue(policy.isFinishing());
        shadowOf(main).receiveResult(ask.intent, shadowOf(policy).getResultCode(), null);
        return policy;
    }

    @Test
    public void ratingOfFourOrMoreOpensStoreFewerSendsFeedback() {
        Intent rate = click(home(true).get(), R.id.rateContainer);
        RatingStarActivity rating = Robolectric.buildActivity(RatingStarActivity.class, rate).setup().get();
        // Passing 0 keeps the bar's preset rating, which the test expects to count as four or more
        // and open the store; 3 stars instead open a feedback mail.
        assertEquals(store, submit(rating, 0).getDataString());
        rating = Robolectric.buildActivity(RatingStarActivity.class, rate).setup().get();
        assertEquals(Intent.ACTION_SENDTO, submit(rating, 3).getAction());
    }

    /** Sets the stars unless 0 keeps the preset, submits and returns what opened. */
    private Intent submit(RatingStarActivity rating, int stars) {
        RatingBar bar = rating.findViewById(R.id.ratingBar);
        if (stars > 0) {
            bar.setRating(stars);
        }
        Intent opened = click(rating, R.id.submit);
        assertTrue(rating.isFinishing());
        return opened;
    }
}
