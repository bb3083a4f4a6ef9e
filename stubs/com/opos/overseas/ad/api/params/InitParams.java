/*
 * Stand-in for the overseas ad SDK (an ad service, not rebuilt here): only what the bridge calls.
 */
package com.opos.overseas.ad.api.params;

import android.content.Context;

import com.opos.overseas.ad.api.OapsDownloadConfig;

public class InitParams {
    private final Builder builder;

    private InitParams(Builder builder) {
        this.builder = builder;
    }

    @Override
    public String toString() {
        return "InitParams{appId=" + builder.appId + ", systemId=" + builder.systemId + ", channel=" + builder.channel
                + ", brand=" + builder.brand + ", region=" + builder.region + "}";
    }

    public static class Builder {
        private String systemId, channel, appId, brand, region;

        public Builder(Context context) {
        }

        public Builder setSystemId(String systemId) {
            this.systemId = systemId;
            return this;
        }

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setBrand(String brand) {
            this.brand = brand;
            return this;
        }

        public Builder setRegion(String region) {
            this.region = region;
            return this;
        }

        public Builder setOapsDownloadConfig(OapsDownloadConfig config) {
            return this;
        }

        public InitParams build() {
            return new InitParams(this);
        }
    }
}
