/*
 * Wraps the overseas ad SDK's interstitial format in one shared instance. Init stores the
 * activity. reqInterstitialAd builds a loader whose listener keeps the loaded ad and forwards its
 * events to the AdsCallback. showInterstitialAd displays the ad if it is still valid. Init must
 * run before a request or a show, because both post their work to the stored activity's UI thread.
 * After a load, each exposure, close, ad error or load failure starts a new request for the same
 * id, so the next ad is fetched without the caller asking.
 */
package com.elterio.admob.overseasadsbridge.Ads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.elterio.admob.overseasadsbridge.Interface.AdsCallback;
import com.elterio.admob.overseasadsbridge.Utils.Utils;
import com.opos.cmn.an.syssvc.conn.ConnMgrTool;
import com.opos.overseas.ad.api.IAdListener;
import com.opos.overseas.ad.api.IErrorResult;
import com.opos.overseas.ad.api.IInterstitialAd;
import com.opos.overseas.ad.api.IInterstitialAdListener;
import com.opos.overseas.ad.entry.api.InterstitialAdLoader;
import com.opos.overseas.ad.entry.nv.api.params.ReqNativeAdParams;

public class InterstitialAd {


    private static final String TAG = "InterstitialAdActivity";
    private Context mContext;
    private IInterstitialAd mInterstitialAd;
    private Activity activity;
    public AdsCallback callback;
    public void SetCallback(AdsCallback callback) {
        this.callback = callback;
    }

    /**
     * Eagerly created singleton, so the ad, activity and callback fields are shared by every
     * caller of getInstance.
     */
    private static final InterstitialAd instance = new InterstitialAd();

    public static InterstitialAd getInstance() {
        return instance;
    }

    /**
     * Checks the same as showInterstitialAd: a loaded ad that is still valid.
     */
    public boolean isReady() {
        if (mInterstitialAd == null || !mInterstitialAd.isAdValid()) {
            Log.d(TAG, "mInterstitialAd is null || mInterstitialAd is not isAdValid!");
            return false;
        }
        return true;
    }


    /**
     * fetch a interstitial ad
     */
    public void reqInterstitialAd(String posId) {
        // The anonymous listeners capture posId, so every automatic re-request reuses the id of
        // the request that started the chain.
        InterstitialAdLoader adLoader = new InterstitialAdLoader(mContext, posId, new IInterstitialAdListener() {
            @Override
            public void onInterstitialAdLoaded(IInterstitialAd interstitialAd) {
                // A newly loaded ad replaces any earlier one in mInterstitialAd; the earlier one
                // is not destroyed here.
                mInterstitialAd = interstitialAd;
                Log.d(TAG, "onInterstitialAdLoaded: ");
                mInterstitialAd.registerAdListener(new IAdListener() {
                    @Override
                    public void onAdExpose() {
                        if (callback != null) {
                            callback.onAdExpose();
                        }
                        // The next request starts as soon as this ad is exposed. When that ad
                        // loads, mInterstitialAd points to it while this one may still be on
                        // screen.
                        reqInterstitialAd(posId);
                        Log.d(TAG, "onAdExpose: ");
                    }

                    @Override
                    public void onAdClick() {
                        if (callback != null) {
                            callback.onAdClick();
                        }
                        Log.d(TAG, "onAdClick: ");
                    }

                    @Override
                    public void onAdDismissed() {
                        if (callback != null) {
                            callback.onAdDismissed();
                        }
                        Log.d(TAG, "onAdDismissed: ");
                    }

                    @Override
                    public void onAdClose() {
                        reqInterstitialAd(posId);
                        if (callback != null) {
                            callback.onAdClose();
                        }
                        Log.d(TAG, "onAdClose: ");
                    }

                    @Override
                    public void onAdError(int i, String s) {
                        reqInterstitialAd(posId);
                        if (callback != null) {
                            callback.onAdError(i,s);
                        }
                        Log.e(TAG, "onAdError: " + s);
                    }
                });
                // onAdLoaded is sent only after the event listener is registered, so a caller that
                // shows the ad at once still receives its events.
                if (callback != null) {
                    callback.onAdLoaded();
                }

            }

            @Override
            public void onError(IErrorResult errorResult) {
                // Load failures are logged and retried immediately but never passed to the
                // callback, so the caller only learns of a successful load.
                Log.e(TAG, "onError: " + " Code:" + errorResult.getErrCode() + "   Msg:" + errorResult.getErrMsg());
                reqInterstitialAd(posId);
            }
        });
        ReqNativeAdParams reqNativeAdParams = new ReqNativeAdParams.Builder().setTestDeviceList(Utils.getTestDevices()).build();
        // loadAd runs on the activity's UI thread; activity is null until Init, so calling this
        // before Init throws a NullPointerException.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adLoader.loadAd(reqNativeAdParams);
            }
        });
    }


    public void Init(Activity context) {
        this.mContext = context;
        activity = context;
        Log.d(TAG, "isMobileActive>>" + ConnMgrTool.isMobileActive(mContext) + ",isWifiActive>>" + ConnMgrTool.isWifiActive(mContext));
    }

    /**
     * call interstitialAd
     */
    public void showInterstitialAd() {
        // If no valid ad is loaded, the show only logs, and the caller gets no callback; use
        // isReady first to know whether anything will appear.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mInterstitialAd != null && mInterstitialAd.isAdValid()) {
                    Log.d(TAG, "showInterstitialAd: is not Null");
                    mInterstitialAd.show(activity);
                } else {
                    Log.d(TAG, "showVastAd: no Interstitial Loaded or  InterstitialAd noValid");
                }
            }
        });
    }
}
