/*
 * Stand-in for the overseas ad SDK (an ad service, not rebuilt here): only what the bridge calls.
 */
package com.opos.overseas.ad.api;

import com.opos.overseas.ad.strategy.api.response.ChannelAppInfoData;

public interface IInitCallback {

    void onInitComplete();

    void onChannelInitComplete(int channel, ChannelAppInfoData data);

    void onMixAdInitComplete();

    void onStrategyInitComplete();
}
