package com.xyz.wifi.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

/**
 * Wi-Fi state: on or off, connected or not, and the connected network's name.
 */
public class WifiChecker {

    private static final String UNKNOWN_SSID = "<unknown ssid>";

    public static boolean isWifiEnabled(Context context) {
        return getWifiManager(context).isWifiEnabled();
    }

    public static void enableWifi(Context context) {
        getWifiManager(context).setWifiEnabled(true);
    }

    /**
     * True while the active network is a connected Wi-Fi network.
     */
    public static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI && info.isConnected();
    }

    /**
     * The connected network's SSID without the quotes the system puts around it; null when
     * unknown.
     */
    public static String getSsid(Context context) {
        String ssid = getWifiManager(context).getConnectionInfo().getSSID();
        if (TextUtils.isEmpty(ssid) || UNKNOWN_SSID.equals(ssid)) {
            return null;
        }
        if (ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    private static WifiManager getWifiManager(Context context) {
        // The application context avoids the leak an activity's WifiManager causes on old versions.
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }
}
