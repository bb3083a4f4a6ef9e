/*
 * Stand-in for the overseas ad SDK (an ad service, not rebuilt here): only what the bridge calls.
 */
package com.opos.overseas.ad.entry.nv.api.params;

import java.util.List;

/** What a load asks for; the stand-in serves the same ad to every device and width. */
public class ReqNativeAdParams {
    public final int adRequestType;

    private ReqNativeAdParams(Builder builder) {
        adRequestType = builder.adRequestType;
    }

    public static class Builder {
        private int adRequestType;

        public Builder setAdRequestType(int adRequestType) {
            this.adRequestType = adRequestType;
            return this;
        }

        public Builder setTestDeviceList(List<String> testDeviceList) {
            return this;
        }

        public Builder setAdContainerWidth(int adContainerWidth) {
            return this;
        }

        public ReqNativeAdParams build() {
            return new ReqNativeAdParams(this);
        }
    }
}
