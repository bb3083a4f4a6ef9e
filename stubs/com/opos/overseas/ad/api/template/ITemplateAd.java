/*
 * Stand-in for the overseas ad SDK (an ad service, not rebuilt here): only what the bridge calls.
 */
package com.opos.overseas.ad.api.template;

import android.content.Context;
import android.view.View;

import com.opos.overseas.ad.api.IAdListener;

public interface ITemplateAd {

    void setAdListener(IAdListener listener);

    View buildTemplateView(Context context, TemplateAdViewAttributes attributes);

    void refreshTemplateView(Context context, TemplateAdViewAttributes attributes);

    void switchUiMode(boolean night);

    int getCreative();

    void destroy();
}
