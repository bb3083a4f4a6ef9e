/*
 * Stand-in for the overseas ad SDK (an ad service, not rebuilt here): only what the bridge calls.
 */
package com.opos.overseas.ad.entry.api;

import android.content.Context;

import com.opos.overseas.ad.api.IErrorResult;
import com.opos.overseas.ad.api.IAppOpenAdListener;

public class AppOpenAdLoader extends SlotLoader {
    private final IAppOpenAdListener listener;

    public AppOpenAdLoader(Context context, String posId, IAppOpenAdListener listener) {
        super(posId);
        this.listener = listener;
    }

    @Override
    void onLoaded() {
        listener.onAppOpenAdLoaded(new DialogAd("app-open", posId));
    }

    @Override
    void onError(IErrorResult errorResult) {
        listener.onError(errorResult);
    }
}
