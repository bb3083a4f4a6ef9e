/*
 * Stand-in for the overseas ad SDK (an ad service, not rebuilt here): only what the bridge calls.
 */
package com.opos.overseas.ad.api;

import android.app.Activity;

public interface IAppOpenAd {

    void registerAdListener(IAdListener listener);

    void show(Activity activity);
}
