// Stand-in for the maker's ad SDK request setting, which no registry here serves.
package com.zendanex.space.ad;

public class ADRequestSetting {

    private String oid;
    private String admobUnitId;
    private String admobTestDevice;

    public static class Builder {

        private ADRequestSetting setting = new ADRequestSetting();

        public Builder setOid(String oid) {
            setting.oid = oid;
            return this;
        }

        public Builder setAdmobUnitId(String admobUnitId) {
            setting.admobUnitId = admobUnitId;
            return this;
        }

        public Builder setAdmobTestDevice(String admobTestDevice) {
            setting.admobTestDevice = admobTestDevice;
            return this;
        }

        public ADRequestSetting build() {
            return setting;
        }
    }
}
