package com.gallarel.linker.internal;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class AppLinkHelper {

    /**
     * getPackageInfo throws when the package is absent, and any exception is treated as not
     * installed.
     */
    public static boolean isAppInstalled(Context context, String packageName){
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            return packageInfo != null;
        }catch (Exception e){}
        return false;
    }

    /**
     * Created once with the application context and reused on every later call.
     */
    private static WebView webView;

    @SuppressLint("SetJavaScriptEnabled")
    private static WebView getWebView(Context context) {
        if (webView == null) {
            // The application context is used so that the static field does not keep an Activity
            // alive.
            webView = new WebView(context.getApplicationContext());
            webView.getSettings().setJavaScriptEnabled(true);
        }
        return webView;
    }

    public static void loadAppPage(final Context context, final AppInfo info) {
        // Each call replaces the client, so the context and info it captures are always those of
        // the latest call.
        getWebView(context).setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    // Store links go to openInStore instead of being loaded; other URLs are loaded
                    // in the same WebView, so a redirect chain stays inside it until a store URL
                    // appears.
                    if (url.startsWith("market://")||url.startsWith("https://play.google.com")) {
                        openInStore(context, info);
                        return true;
                    }
                    webView.loadUrl(url);
                    return true;
                }catch (Exception e){

                }

                // Reached only after an exception; returning false lets the WebView load the URL
                // itself.
                return false;
            }
        });
        // An empty or missing appUrl comes back as "" and nothing is loaded.
        String appUrl=appendSiteId(context, info.getAppUrl());
        if(!TextUtils.isEmpty(appUrl)) {
            webView.loadUrl(appUrl);
        }
    }

    private static String appendSiteId(Context context, String url){
        if(TextUtils.isEmpty(url)){
            return "";
        }
        return url.replace("site_id=1", "site_id="+context.getPackageName());
    }

    public static void openInStore(Context context, AppInfo info) {
        String packageName=info.getPackageName();
        if(TextUtils.isEmpty(packageName)){
            return;
        }

        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+packageName));
            // Restricting the intent to the Play Store package makes it throw when that app is
            // missing, which triggers the web fallback.
            intent.setPackage("com.android.vending");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            openUrl(context,"https://play.google.com/store/apps/details?id="+packageName);
        }
    }

    public static boolean openUrl(Context context, String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // Starting an activity from a non-Activity context needs NEW_TASK.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            // Returns false when no app handles the URL or the start fails for another reason.
            return false;
        }
    }
}
