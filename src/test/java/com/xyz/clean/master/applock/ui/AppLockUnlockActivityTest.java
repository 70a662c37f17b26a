/*
 * Checks the passcode screen in three situations. With no passcode stored, a non-empty entry
 * becomes the passcode. With one stored, a wrong entry shows an error and the right one opens
 * AppLockSelectActivity. When the screen is shown over a locked app named in EXTRA_PACKAGE, the
 * right entry just finishes and back sends the user to the home screen. Entries go through enter,
 * which types into passcodeEdit and presses unlockButton.
 */
package com.xyz.clean.master.applock.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.TextView;

import com.xyz.clean.master.R;
import com.xyz.clean.master.applock.AppLockChecker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppLockUnlockActivityTest {

    private static void enter(AppLockUnlockActivity activity, String passcode) {
        ((EditText) activity.findViewById(R.id.passcodeEdit)).setText(passcode);
        activity.findViewById(R.id.unlockButton).performClick();
    }

    @Test
    public void firstTimeSetsPasscode() {
        AppLockUnlockActivity activity = Robolectric.buildActivity(AppLockUnlockActivity.class).setup().get();
        enter(activity, "");
        // An empty entry is expected to store nothing under app_lock_passcode and to keep the
        // screen open.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).contains("app_lock_passcode"));
        assertFalse(activity.isFinishing());

        enter(activity, "1234");
        assertEquals("1234", AppLockChecker.getPasscode(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void wrongPasscodeSaysSoRightOneLeadsToAppList() {
        // Stores a passcode before the screen starts, so the screen finds one already set.
        AppLockChecker.savePasscode(RuntimeEnvironment.getApplication(), "1234");
        AppLockUnlockActivity activity = Robolectric.buildActivity(AppLockUnlockActivity.class).setup().get();

        enter(activity, "9999");
        assertEquals(activity.getString(R.string.app_lock_wrong_passcode),
                ((TextView) activity.findViewById(R.id.messageText)).getText().toString());
        assertFalse(activity.isFinishing());
        // A wrong entry is expected to start nothing, so no further screen is reached.
        assertNull(shadowOf(activity).getNextStartedActivity());

        enter(activity, "1234");
        assertEquals(AppLockSelectActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void overLockedAppRightPasscodeReturnsToItAndBackGoesHome() {
        AppLockChecker.savePasscode(RuntimeEnvironment.getApplication(), "1234");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppLockUnlockActivity.class)
                .putExtra(AppLockUnlockActivity.EXTRA_PACKAGE, "com.example.mail");
        AppLockUnlockActivity activity = Robolectric.buildActivity(AppLockUnlockActivity.class, intent).setup().get();
        enter(activity, "1234");
        assertTrue(activity.isFinishing());
        // Finishing without starting anything leaves the locked app that was underneath in front.
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity = Robolectric.buildActivity(AppLockUnlockActivity.class, intent).setup().get();
        activity.onBackPressed();
        // Back is expected to launch the home screen through a CATEGORY_HOME intent rather than
        // return to the locked app.
        assertTrue(shadowOf(activity).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }
}
