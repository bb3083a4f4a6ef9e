/*
 * Stand-in for the overseas ad SDK (an ad service, not rebuilt here): only what the bridge calls.
 */
package com.opos.overseas.ad.entry.api;

import android.content.Context;

import com.opos.overseas.ad.api.IErrorResult;
import com.opos.overseas.ad.api.template.ITemplateAdListener;
import com.opos.overseas.ad.entry.nv.api.params.ReqNativeAdParams;

public class TemplateAdLoader extends SlotLoader {
    private final ITemplateAdListener listener;

    public TemplateAdLoader(Context context, String posId, ITemplateAdListener listener) {
        super(posId);
        this.listener = listener;
    }

    /** Loads into the cache only, so a later cache-only request for this slot gets an ad. */
    public void preLoadAd(ReqNativeAdParams params) {
        load(params, false);
    }

    @Override
    void onLoaded() {
        listener.onTemplateAdLoaded(new TemplateBannerAd(posId));
    }

    @Override
    void onError(IErrorResult errorResult) {
        listener.onError(errorResult);
    }
}
