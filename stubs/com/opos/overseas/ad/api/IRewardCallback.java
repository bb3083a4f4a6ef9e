/*
 * Stand-in for the overseas ad SDK (an ad service, not rebuilt here): only what the bridge calls.
 */
package com.opos.overseas.ad.api;

public interface IRewardCallback {

    void onReward();

    void onFailed(String errorMsg);
}
