/*
 * Stand-in for the overseas ad SDK (an ad service, not rebuilt here): only what the bridge calls.
 */
package com.opos.overseas.ad.api;

public interface IAdListener {

    void onAdExpose();

    void onAdClick();

    void onAdDismissed();

    void onAdClose();

    void onAdError(int code, String msg);
}
