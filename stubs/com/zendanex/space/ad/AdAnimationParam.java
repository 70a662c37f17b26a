// Stand-in for the maker's ad SDK interstitial animation parameter, which no registry here serves.
package com.zendanex.space.ad;

public class AdAnimationParam {

    private int type;

    public static class Builder {

        private int type;

        public Builder(int type) {
            this.type = type;
        }

        public AdAnimationParam build() {
            AdAnimationParam param = new AdAnimationParam();
            param.type = type;
            return param;
        }
    }
}
