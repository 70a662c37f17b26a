// Stand-in for the maker's fallback interstitial SDK request setting, which no registry here
// serves.
package com.zendanex.insurance.module;

public class InsuranceRequestSetting {

    private String batmobiAdId;
    private String applovinAdId;

    public static class Builder {

        private InsuranceRequestSetting setting = new InsuranceRequestSetting();

        public Builder setBatmobiAdId(String batmobiAdId) {
            setting.batmobiAdId = batmobiAdId;
            return this;
        }

        public Builder setApplovinAdId(String applovinAdId) {
            setting.applovinAdId = applovinAdId;
            return this;
        }

        public InsuranceRequestSetting build() {
            return setting;
        }
    }
}
