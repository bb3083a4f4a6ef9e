/*
 * Stand-in for the overseas ad SDK (an ad service, not rebuilt here): only what the bridge calls.
 */
package com.opos.overseas.ad.entry.nv.api.params;

import java.util.List;

public class ReqNativeAdParams {
    public final int adRequestType;
    public final List<String> testDeviceList;
    public final int adContainerWidth;

    private ReqNativeAdParams(Builder builder) {
        adRequestType = builder.adRequestType;
        testDeviceList = builder.testDeviceList;
        adContainerWidth = builder.adContainerWidth;
    }

    public static class Builder {
        private int adRequestType;
        private List<String> testDeviceList;
        private int adContainerWidth;

        public Builder setAdRequestType(int adRequestType) {
            this.adRequestType = adRequestType;
            return this;
        }

        public Builder setTestDeviceList(List<String> testDeviceList) {
            this.testDeviceList = testDeviceList;
            return this;
        }

        public Builder setAdContainerWidth(int adContainerWidth) {
            this.adContainerWidth = adContainerWidth;
            return this;
        }

        public ReqNativeAdParams build() {
            return new ReqNativeAdParams(this);
        }
    }
}
