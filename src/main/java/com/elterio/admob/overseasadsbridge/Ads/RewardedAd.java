/*
 * Wraps the overseas ad SDK's rewarded format in one shared instance. Init stores the activity,
 * and reqRewardAd loads an ad and forwards its events to the AdsCallback. showRewardAd displays
 * the ad with a reward callback. The rewarded flag links the reward callback to the later close
 * event, so a closed ad is reported once: as onAdClose if it rewarded, otherwise as onAdDismissed.
 * Each of these paths also starts the next request: reward, close without reward, ad error and
 * load failure.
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
import com.opos.overseas.ad.api.IRewardCallback;
import com.opos.overseas.ad.api.IRewardedAd;
import com.opos.overseas.ad.api.IRewardedAdListener;
import com.opos.overseas.ad.entry.api.RewardedAdLoader;
import com.opos.overseas.ad.entry.nv.api.params.ReqNativeAdParams;

public class RewardedAd {


    private static final String TAG = "RewardedAdActivity";
    /**
     * Eager singleton; every caller shares the loaded ad, the activity, the callback and the
     * rewarded flag.
     */
    private static RewardedAd instance = new RewardedAd();
    private Context mContext;
    private Activity activity;
    private IRewardedAd mIRewardedAd;
    public AdsCallback callback;
    RewardedAdLoader adLoader;
    /** Whether the ad on screen gave its reward; its close then needs no report of its own. */
    boolean rewarded;

    public static RewardedAd getInstance() {
        return instance;
    }

    public void SetCallback(AdsCallback callback) {
        this.callback = callback;
    }

    /**
     * Must run before reqRewardAd or showRewardAd, which post to this activity's UI thread and use
     * it as the loader context.
     */
    public void Init(Activity context) {
        this.activity = context;
        this.mContext = context;
        Log.d(TAG, "isMobileActive>>" + ConnMgrTool.isMobileActive(mContext) + ",isWifiActive>>" + ConnMgrTool.isWifiActive(mContext));
    }

    public boolean isReady() {
        // Readiness also requires isAdValid, matching the check done before showing.
        if (mIRewardedAd == null || !mIRewardedAd.isAdValid()) {
            Log.d(TAG, "mIRewardedAd is null || mIRewardedAd is not isAdValid!");
            return false;
        }
        return true;

    }

    /**
     * call rewardedAd
     */
    public void showRewardAd() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // The check runs on the UI thread just before showing; an ad that expired since
                // isReady was called is skipped with only a log line.
                if (mIRewardedAd == null || !mIRewardedAd.isAdValid()) {
                    Log.d(TAG, "mIRewardedAd is null || mIRewardedAd is not isAdValid!");
                    return;
                }
                mIRewardedAd.show(activity, new IRewardCallback() {
                    @Override
                    public void onReward() {
                        Log.d(TAG, "onReward");
                        // Set before the close event arrives, so onAdClose in the ad listener
                        // knows the reward was already reported and skips its own report and
                        // re-request.
                        rewarded = true;
                        // Uses the field posid, which holds the id of the last loaded ad, because
                        // this callback has no posId of its own in scope.
                        reqRewardAd(posid);
                        {
                            // The reward is reported to the caller as onAdClose; a close without
                            // the reward is reported by the ad listener below as onAdDismissed.
                            if (callback != null)
                                callback.onAdClose();
                        }
                    }

                    @Override
                    public void onFailed(String errorMsg) {
                        // A failed reward is only logged; rewarded stays false, so the close that
                        // follows is reported as onAdDismissed and triggers the re-request.
                        Log.d(TAG, "errorCode>>" + errorMsg);
                    }

                });
            }
        });
    }

    /**
     * Written only when an ad loads, so it stays null until the first successful load.
     */
    String posid;

    public void reqRewardAd(String posId) {
        // The listener captures posId, and every re-request from its events reuses that id.
        RewardedAdLoader adLoader = new RewardedAdLoader(mContext, posId, new IRewardedAdListener() {
            @Override
            public void onRewardedAdLoaded(IRewardedAd rewardedAd) {
                // Recorded on load so that the reward callback in showRewardAd can request the
                // next ad with the same id.
                RewardedAd.this.posid = posId;
                mIRewardedAd = rewardedAd;
                mIRewardedAd.registerAdListener(new IAdListener() {
                    @Override
                    public void onAdExpose() {
                        Log.d(TAG, "onAdExpose: ");
                        if (callback != null)
                            callback.onAdExpose();
                    }

                    @Override
                    public void onAdClick() {
                        Log.d(TAG, "onAdClick: ");
                        if (callback != null)
                            callback.onAdClick();
                    }

                    @Override
                    public void onAdDismissed() {
                        Log.d(TAG, "onAdDismissed: ");
                        if (callback != null)
                            callback.onAdDismissed();
                    }

                    @Override
                    public void onAdClose() {
                        Log.d(TAG, "onAdClose: ");
                        // Example with a reward: onReward sets rewarded, requests and reports
                        // onAdClose, and this branch is skipped. Without a reward, this branch
                        // makes the only request and the only report.
                        if (!rewarded) {
                            RewardedAd.this.reqRewardAd(posId);
                            if (callback != null)
                                callback.onAdDismissed();
                        }
                        // Cleared on every close, so the next ad starts unrewarded even if no
                        // reward arrived for it.
                        rewarded = false;
                    }

                    @Override
                    public void onAdError(int i, String s) {
                        Log.e(TAG, "onAdError: " + s);
                        RewardedAd.this.reqRewardAd(posId);

                        if (callback != null)
                            callback.onAdError(i, s);
                    }
                });
                if (callback != null)
                    callback.onAdLoaded();
            }

            @Override
            public void onError(IErrorResult errorResult) {
                Log.e(TAG, "onError: " + " Code:" + errorResult.getErrCode() + "   Msg:" + errorResult.getErrMsg());
                // Load failures are retried immediately and are not passed to the callback.
                RewardedAd.this.reqRewardAd(posId);
            }
        });
        ReqNativeAdParams reqNativeAdParams = new ReqNativeAdParams.Builder().setTestDeviceList(Utils.getTestDevices()).build();
        // The load runs on the UI thread of the activity from Init.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adLoader.loadAd(reqNativeAdParams);
            }
        });
    }

    /**
     * Releases the current ad and clears the reference, so isReady and showRewardAd report no ad
     * until another loads.
     */
    public void onDestroy() {

        if (mIRewardedAd != null) {
            mIRewardedAd.destroy();
            mIRewardedAd = null;
        }
    }
}
