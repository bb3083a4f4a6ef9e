package com.elterio.admob.overseasadsbridge.Interface;

/**
 * Listener that the game hands to each ad wrapper; the bridge forwards the ad's events to it.
 */
public interface AdsCallback {

    void onAdLoaded();

    void onAdExpose();

    void onAdClick();

    /**
     * Rewarded ads send this when skipped before the reward; a reward arrives as onAdClose.
     */
    void onAdDismissed();

    void onAdClose();

    void onAdError(int code, String msg);
}
