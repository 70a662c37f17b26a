/*
 * Follows the guide shown after a package install. A fake app whose publicSourceDir points at a
 * 2048-byte temp file is installed, and an ACTION_PACKAGE_ADDED broadcast is expected to launch
 * AppInstallActivity with the package name. That screen is built twice from the same intent. The
 * clean button is expected to open ResultActivity with the apk size, and the close button to
 * finish and start nothing.
 */
package com.xyz.clean.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.text.format.Formatter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class InstallGuideTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void addedPackageGuideCleansItsApkSizeOrOnlyCloses() throws Exception {
        // The file's length of 2048 bytes is the size the guide is expected to show and to pass on
        // as cleaned.
        File apk = File.createTempFile("game", ".apk");
        FileOutputStream out = new FileOutputStream(apk);
        out.write(new byte[2048]);
        out.close();
        PackageInfo game = new PackageInfo();
        game.packageName = "com.example.game";
        game.applicationInfo = new ApplicationInfo();
        game.applicationInfo.packageName = game.packageName;
        game.applicationInfo.nonLocalizedLabel = "Game";
        game.applicationInfo.publicSourceDir = apk.getPath();
        shadowOf(app.getPackageManager()).installPackage(game);
        shadowOf(app.getPackageManager()).setApplicationIcon(game.packageName, new ColorDrawable());

        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game")));
        // The broadcast is delivered on the main looper, so the looper must be idled before the
        // guide launch can be read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent guide = shadowOf(app).getNextStartedActivity();
        assertEquals("com.example.game", guide.getStringExtra("package"));

        AppInstallActivity screen = Robolectric.buildActivity(AppInstallActivity.class, guide).setup().get();
        // The guide text is the app_install_guide_info string filled with the label and with
        // Formatter's rendering of 2048 bytes.
        assertEquals(app.getString(R.string.app_install_guide_info, "Game", Formatter.formatFileSize(app, 2048)),
                ((TextView) screen.findViewById(R.id.install_app_info_TV)).getText().toString());
        screen.findViewById(R.id.install_app_clean_btn).performClick();
        Intent result = shadowOf(app).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(2048L, result.getLongExtra("result", 0));

        // A second screen built from the same intent tests the close button on its own.
        screen = Robolectric.buildActivity(AppInstallActivity.class, guide).setup().get();
        screen.findViewById(R.id.app_install_close_btn).performClick();
        assertTrue(screen.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
