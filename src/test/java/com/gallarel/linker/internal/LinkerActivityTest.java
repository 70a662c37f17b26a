/*
 * Runs LinkerActivity against a LocalServer that answers for the promo host with a three-app JSON
 * feed, one of which is installed. One test checks that installed apps are filtered out, that
 * tapping an item loads its page with this app's package as site_id, and that store links are
 * redirected. The other test checks that a response is reused for twelve hours and that a failure
 * is handled. open() waits for the asynchronous load by polling the adapter.
 */
package com.gallarel.linker.internal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

import com.gallarel.linker.R;
import com.zendanex.base.utils.LocalServer;
import com.zendanex.base.utils.PreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LinkerActivityTest {

    /**
     * Only A has an appUrl. B is installed in serve, so the expected list is A then C, in feed
     * order.
     */
    private static final String FEED = "[{\"name\":\"A\",\"packageName\":\"com.promo.a\",\"imageUrl\":\"https://img.promo.example/a.png\","
            + "\"appUrl\":\"https://www.promo.example/app/a?site_id=1\"},"
            + "{\"name\":\"B\",\"packageName\":\"com.promo.b\",\"imageUrl\":\"https://img.promo.example/b.png\"},"
            + "{\"name\":\"C\",\"packageName\":\"com.promo.c\",\"imageUrl\":\"https://img.promo.example/c.png\"}]";
    private LocalServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void serve() throws Exception {
        // The server's body, status and request count are fields the tests set and read directly.
        server = new LocalServer("www.promo.example");
        server.body = FEED;
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.promo.b";
        shadowOf(app.getPackageManager()).installPackage(installed);
    }

    @After
    public void stopServing() {
        server.stop();
    }

    private RecyclerView open() throws InterruptedException {
        LinkerActivity activity = Robolectric.buildActivity(LinkerActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view_id);
        // Up to 40 rounds of 50 ms, about two seconds. Each sleep lets the background load finish,
        // and idle runs the main-thread callbacks that fill the adapter; when nothing arrives, the
        // full wait passes and an empty list is returned.
        for (int i = 0; i < 40 && list.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return list;
    }

    private static String packageAt(RecyclerView list, int position) {
        // Reads the adapter's items field directly to get the package at a position.
        return ((LinkerAdapter) list.getAdapter()).items.get(position).getPackageName();
    }

    @Test
    public void listsPromotedAppsNotInstalledAndOpensTheirPages() throws Exception {
        RecyclerView list = open();
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("com.promo.a", packageAt(list, 0));
        assertEquals("com.promo.c", packageAt(list, 1));

        // Measuring and laying out at 1080x1920 creates the item views; without them
        // findViewHolderForAdapterPosition has no holder to return.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // AppLinkHelper keeps the page in a static webView field, which is read by reflection.
        Field field = AppLinkHelper.class.getDeclaredField("webView");
        field.setAccessible(true);
        WebView webView = (WebView) field.get(null);
        // The site_id=1 from the feed is expected to be replaced by this app's package name.
        assertEquals("https://www.promo.example/app/a?site_id=" + app.getPackageName(),
                shadowOf(webView).getLastLoadedUrl());
        // A store link from the page goes to the store app for the tapped app.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "market://details?id=x");
        Intent store = shadowOf(app).getNextStartedActivity();
        // The id from the page is expected to be replaced by the tapped app's package, and the
        // intent limited to one store package.
        assertEquals("market://details?id=com.promo.a", store.getDataString());
        assertEquals("com.android.vending", store.getPackage());
    }

    @Test
    public void responseIsReusedForTwelveHoursAndAFailureKeepsTheWindow() throws Exception {
        open();
        // A second open inside the window must not request again, so the count stays at 1.
        assertEquals(1, server.requests.get());
        open();
        assertEquals(1, server.requests.get());

        // Thirteen hours ago is past the twelve-hour window, so the next open requests again, and
        // status 500 makes that request fail.
        long expired = System.currentTimeMillis() - 13 * 3600 * 1000L;
        PreferenceUtils.putLong(app, expired, "last_request_key");
        server.status = 500;
        RecyclerView list = open();
        assertEquals(2, server.requests.get());
        // A failed request shows nothing and leaves the old window as it was.
        assertEquals(0, list.getAdapter().getItemCount());
        // The timestamp is still the expired one, so the next open will try again.
        assertEquals(expired, PreferenceUtils.getLong(app, 0L, "last_request_key"));

        // The failure reaches the caller on the main thread, as a loaded list does.
        final Thread[] errorThread = new Thread[1];
        // The timestamp is still expired and the status is still 500, so this direct load also
        // fails and reaches onError.
        LinkerLoader.getInstance().loadLinkers(new LinkerLoader.LoadCallback() {
            @Override
            public void onLoaded(List<AppInfo> infos) {
            }

            @Override
            public void onError(String error) {
                errorThread[0] = Thread.currentThread();
            }
        });
        // Uses the same two-second polling as open, stopping as soon as the callback has run.
        for (int i = 0; i < 40 && errorThread[0] == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The callback's thread must be the main looper's thread.
        assertEquals(Looper.getMainLooper().getThread(), errorThread[0]);
    }
}
