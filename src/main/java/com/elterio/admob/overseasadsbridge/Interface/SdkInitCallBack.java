package com.elterio.admob.overseasadsbridge.Interface;

import com.opos.overseas.ad.strategy.api.response.ChannelAppInfoData;

/**
 * Listener that the game hands to OverSeasAdsManager.SetCallback; it hears the SDK's init events.
 */
public interface SdkInitCallBack {

    /**
     * The tests expect the four events in order: strategy, channel, mix-ad, then this one.
     */
    void onInitComplete();

    void onChannelInitComplete(int channel, ChannelAppInfoData data);

    void onMixAdInitComplete();

    void onStrategyInitComplete();
}
