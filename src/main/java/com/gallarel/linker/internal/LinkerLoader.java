/*
 * Fetches the promoted-app list as a JSON array from a fixed URL, keeps the raw response in memory
 * and turns it into AppInfo objects, leaving out apps that are already installed. loadLinkers
 * reuses the cached text while the timestamp saved under "last_request_key" is less than 12 hours
 * old. Otherwise it runs the HTTP request on a new HandlerThread and delivers the result or an
 * error on the main thread. LinkerConfig must have a context before first use.
 */
package com.gallarel.linker.internal;

import android.app.AlarmManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;

import com.gallarel.linker.LinkerConfig;
import com.zendanex.base.utils.HttpUtils;
import com.zendanex.base.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LinkerLoader {

    private final String apiUrl = "https://www.promo.example/content/matrix/";


    private static LinkerLoader instance;

    private LayoutInflater inflater;

    /**
     * The inflater is set only when LinkerConfig has a context; otherwise an error is logged and
     * the instance is still created.
     */
    private LinkerLoader() {
        if (LinkerConfig.getContext() == null) {
            Log.e("Linker ERROR", "NOT init");
        } else {
            inflater = LayoutInflater.from(LinkerConfig.getContext());
        }
    }

    public static LinkerLoader getInstance() {
        if (instance == null) {
            synchronized (LinkerLoader.class) {
                if (instance == null) {
                    instance = new LinkerLoader();
                }
            }
        }

        return instance;
    }

    /**
     * The raw response lives only in memory, so after a process restart the cache is empty even if
     * the stored timestamp is recent, and a fetch runs.
     */
    private String cachedJson;

    public void loadLinkers(LoadCallback callback) {
        long lastRequestTime = PreferenceUtils.getLong(LinkerConfig.getContext(), 0L, "last_request_key");
        // Reuse the cached response for up to 12 hours
        if (cachedJson != null && System.currentTimeMillis() - lastRequestTime < 12 * AlarmManager.INTERVAL_HOUR && callback != null) {
            // Parsing runs on the caller's thread, and onLoaded is called before loadLinkers
            // returns. If parsing throws, control falls through to a network fetch.
            try {
                JSONArray jsonArray = new JSONArray(cachedJson);
                List<AppInfo> infos = parseLinkers(jsonArray);
                callback.onLoaded(infos);
                return;
            } catch (Exception e) {

            }
        }

        // Each fetch starts a new background thread, which keeps the HTTP call off the main
        // thread and quits once the fetch is done.
        final HandlerThread thread = new HandlerThread("hawkeye");
        thread.start();
        new Handler(thread.getLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    String response = HttpUtils.get(apiUrl);
                    // The response is parsed before it is cached, so text that is not a JSON array
                    // is never stored and leads to onError instead.
                    JSONArray jsonArray = new JSONArray(response);
                    cachedJson = response;
                    final List<AppInfo> infos = parseLinkers(jsonArray);
                    if (callback != null) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onLoaded(infos);
                            }
                        });
                    }
                    // The timestamp is saved only on success, so a failed request does not extend
                    // the 12-hour window.
                    PreferenceUtils.putLong(LinkerConfig.getContext(), System.currentTimeMillis(), "last_request_key");
                } catch (Exception e) {
                    if (callback != null) {
                        // Posted to the main looper too, so onError can touch views.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onError("request error");
                            }
                        });
                    }
                } finally {
                    // Quitting in finally ends the thread after both success and failure.
                    thread.quit();
                }
            }
        });
    }

    /**
     * Fields missing from an object stay null. A null package name counts as not installed, so
     * such entries are kept.
     */
    private List<AppInfo> parseLinkers(JSONArray jsonArray) {
        List<AppInfo> infos = new ArrayList<>();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                AppInfo info = new AppInfo();
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                if (jsonObject.has("appUrl")) {
                    info.setAppUrl(jsonObject.optString("appUrl"));
                }
                if (jsonObject.has("imageUrl")) {
                    info.setImageUrl(jsonObject.optString("imageUrl"));
                }
                if (jsonObject.has("packageName")) {
                    info.setPackageName(jsonObject.optString("packageName"));
                }
                if (jsonObject.has("name")) {
                    info.setName(jsonObject.optString("name"));
                }
                if(!AppLinkHelper.isAppInstalled(LinkerConfig.getContext(), info.getPackageName())){
                    infos.add(info);
                }
            }
        } catch (Exception e) {

        }
        // Any exception, such as an element that is not an object, stops the loop, and the entries
        // collected so far are returned.
        return infos;
    }

    public interface LoadCallback {
        void onLoaded(List<AppInfo> infos);

        void onError(String error);
    }
}
