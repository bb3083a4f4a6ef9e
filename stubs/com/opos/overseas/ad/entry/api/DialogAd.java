/*
 * Stand-in for the overseas ad SDK (an ad service, not rebuilt here): only what the bridge calls.
 */
package com.opos.overseas.ad.entry.api;

import android.app.Activity;
import android.app.AlertDialog;

import com.opos.overseas.ad.api.IAdListener;
import com.opos.overseas.ad.api.IAppOpenAd;
import com.opos.overseas.ad.api.IInterstitialAd;
import com.opos.overseas.ad.api.IRewardCallback;
import com.opos.overseas.ad.api.IRewardedAd;

/**
 * A full-screen ad, shown once as a plain dialog with a close button: showing reports expose,
 * closing reports close (for a rewarded ad, the reward first; its skip button closes without it).
 */
class DialogAd implements IAppOpenAd, IInterstitialAd, IRewardedAd {
    private final String text;
    private IAdListener listener;
    private boolean valid = true;

    DialogAd(String kind, String posId) {
        text = kind + " ad for slot " + posId;
    }

    @Override
    public void registerAdListener(IAdListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isAdValid() {
        return valid;
    }

    @Override
    public void show(Activity activity) {
        show(activity, null);
    }

    @Override
    public void show(Activity activity, IRewardCallback callback) {
        if (!valid) {
            if (callback != null) {
                callback.onFailed("the ad was shown or destroyed");
            }
            return;
        }
        valid = false;
        new AlertDialog.Builder(activity)
                .setTitle("Ad")
                .setMessage(text)
                .setCancelable(false)
                .setPositiveButton("Close", (dialog, which) -> {
                    if (callback != null) {
                        callback.onReward();
                    }
                })
                .setNegativeButton(callback != null ? "Skip" : null, null)
                .setOnDismissListener(dialog -> {
                    if (listener != null) {
                        listener.onAdClose();
                    }
                })
                .show();
        if (listener != null) {
            listener.onAdExpose();
        }
    }

    @Override
    public void destroy() {
        valid = false;
    }
}
