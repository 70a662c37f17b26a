package com.bralevo.autoboost.module;

/**
 * What the auto boost does: whether it runs, how often, and which ad follows it. No ad unit is
 * configured here, so the ad type is negative (no ad).
 */
public class AutoBoostSettings {

    private boolean enabled;

    private int adType = -1;

    private String admobUnitId;

    private String admobNativeUnitId;

    private String admobTestDevice;

    private String batmobiAdId;

    private String applovinAdId;

    /**
     * Minutes that must pass after one auto boost before the next is due.
     */
    private int intervalMinutes = 30;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getAdType() {
        return adType;
    }

    public String getAdmobUnitId() {
        return admobUnitId;
    }

    public String getAdmobNativeUnitId() {
        return admobNativeUnitId;
    }

    public String getAdmobTestDevice() {
        return admobTestDevice;
    }

    public String getBatmobiAdId() {
        return batmobiAdId;
    }

    public String getApplovinAdId() {
        return applovinAdId;
    }

    public int getIntervalMinutes() {
        return intervalMinutes;
    }
}
