/*
 * Checks the app-lock picker. Two packages with launcher activities are added to the shadow
 * package manager, and both rows are ticked and saved. The test then expects AppLockChecker to
 * hold both package names and AppLockUnlockActivity to open for the passcode while the picker
 * finishes.
 */
package com.xyz.clean.master.applock.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.widget.ListView;

import com.xyz.clean.master.R;
import com.xyz.clean.master.applock.AppLockChecker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class AppLockSelectActivityTest {

    @Test
    public void savesCheckedAppsAndAsksForPasscode() throws Exception {
        PackageManager packageManager = RuntimeEnvironment.getApplication().getPackageManager();
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // Each fake app gets an activity with a MAIN and LAUNCHER intent filter, so it is found
        // the way launcher entries are and is expected to appear in the list.
        for (String pkg : new String[] {"com.example.mail", "com.example.photos"}) {
            ComponentName component = new ComponentName(pkg, pkg + ".Main");
            shadowOf(packageManager).addActivityIfNotPresent(component);
            shadowOf(packageManager).addIntentFilterForActivity(component, launcher);
        }
        AppLockSelectActivity activity = Robolectric.buildActivity(AppLockSelectActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.appList);
        // This app's own launcher entry is left out.
        assertEquals(2, list.getAdapter().getCount());

        // Clicks go through the shadow so the list's item-click handling runs by position, as a
        // tap on row 0 and then row 1 would.
        shadowOf(list).performItemClick(0);
        shadowOf(list).performItemClick(1);
        activity.findViewById(R.id.saveButton).performClick();

        // Compared as sets, so the order in which rows were ticked or saved does not matter.
        assertEquals(new HashSet<>(Arrays.asList("com.example.mail", "com.example.photos")),
                AppLockChecker.getLockedApps(activity));
        assertEquals(AppLockUnlockActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
