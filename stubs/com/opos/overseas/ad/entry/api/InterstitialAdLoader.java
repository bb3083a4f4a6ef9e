/*
 * Stand-in for the overseas ad SDK (an ad service, not rebuilt here): only what the bridge calls.
 */
package com.opos.overseas.ad.entry.api;

import android.content.Context;

import com.opos.overseas.ad.api.IErrorResult;
import com.opos.overseas.ad.api.IInterstitialAdListener;

public class InterstitialAdLoader extends SlotLoader {
    private final IInterstitialAdListener listener;

    public InterstitialAdLoader(Context context, String posId, IInterstitialAdListener listener) {
        super(posId);
        this.listener = listener;
    }

    @Override
    void onLoaded() {
        listener.onInterstitialAdLoaded(new DialogAd("interstitial", posId));
    }

    @Override
    void onError(IErrorResult errorResult) {
        listener.onError(errorResult);
    }
}
