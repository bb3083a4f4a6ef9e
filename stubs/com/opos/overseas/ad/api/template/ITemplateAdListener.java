/*
 * Stand-in for the overseas ad SDK (an ad service, not rebuilt here): only what the bridge calls.
 */
package com.opos.overseas.ad.api.template;

import com.opos.overseas.ad.api.IErrorResult;

public interface ITemplateAdListener {

    void onTemplateAdLoaded(ITemplateAd ad);

    void onError(IErrorResult errorResult);
}
