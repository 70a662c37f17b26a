package com.xyz.clean.ads2;

/**
 * Ad settings of the clean result screens: whether ads are on, the app id and the ad unit of each
 * screen and format.
 */
public class AdConfig {

    private boolean enabled;
    private String appId;
    private String memoryNativeUnitId;
    private String memoryInterstitialUnitId;
    private String storageNativeUnitId;
    private String storageInterstitialUnitId;

    public boolean isEnabled() {
        return enabled;
    }

    public String getAppId() {
        return appId;
    }

    public String getMemoryNativeUnitId() {
        return memoryNativeUnitId;
    }

    public String getMemoryInterstitialUnitId() {
        return memoryInterstitialUnitId;
    }

    public String getStorageNativeUnitId() {
        return storageNativeUnitId;
    }

    public String getStorageInterstitialUnitId() {
        return storageInterstitialUnitId;
    }
}
