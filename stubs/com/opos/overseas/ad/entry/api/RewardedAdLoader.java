/*
 * Stand-in for the overseas ad SDK (an ad service, not rebuilt here): only what the bridge calls.
 */
package com.opos.overseas.ad.entry.api;

import android.content.Context;

import com.opos.overseas.ad.api.IErrorResult;
import com.opos.overseas.ad.api.IRewardedAdListener;

public class RewardedAdLoader extends SlotLoader {
    private final IRewardedAdListener listener;

    public RewardedAdLoader(Context context, String posId, IRewardedAdListener listener) {
        super(posId);
        this.listener = listener;
    }

    @Override
    void onLoaded() {
        listener.onRewardedAdLoaded(new DialogAd("rewarded", posId));
    }

    @Override
    void onError(IErrorResult errorResult) {
        listener.onError(errorResult);
    }
}
