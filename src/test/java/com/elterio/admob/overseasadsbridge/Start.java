/*
 * Walks the whole game side once: SDK init, then app-open, interstitial, rewarded and banner ads
 * in turn, each with a logging listener. It makes no assertions, so it fails only when a step
 * throws, such as closeDialog finding no dialog.
 */
package com.elterio.admob.overseasadsbridge;

import android.util.Log;

import com.elterio.admob.overseasadsbridge.Ads.AppOpenAd;
import com.elterio.admob.overseasadsbridge.Ads.InterstitialAd;
import com.elterio.admob.overseasadsbridge.Ads.RewardedAd;
import com.elterio.admob.overseasadsbridge.Ads.TemplateAds;
import com.elterio.admob.overseasadsbridge.Interface.AdsCallback;
import com.elterio.admob.overseasadsbridge.Interface.SdkInitCallBack;

import org.junit.Test;

/**
 * The app's start (see the README): Robolectric plays the host and starts the app from its
 * manifest (AppHost), then this does the game scripts' part. Every log line goes to stdout
 * (-Drobolectric.logging=stdout); the game's callbacks log under the tag "Game".
 */
public class Start extends AppHost {

    @Test
    public void run() {
        OverSeasAdsManager.SetCallback(listener(SdkInitCallBack.class, "SdkInitCallBack"));
        OverSeasAdsManager.InitSdkByActivity(activity, "demo-app-id", "demo-system", "demo-channel");
        // Lets the posted init events reach the listener before the ads start.
        idle();

        AppOpenAd appOpenAd = AppOpenAd.getInstance();
        appOpenAd.Init(activity);
        appOpenAd.SetPosId("app-open-slot");
        appOpenAd.SetCallback(listener(AdsCallback.class, "AppOpenAd"));
        appOpenAd.reqAppOpenAd();
        // The app-open ad shows as soon as it loads, so its dialog is already there to close.
        idle();
        closeDialog();

        InterstitialAd interstitialAd = InterstitialAd.getInstance();
        interstitialAd.Init(activity);
        interstitialAd.SetCallback(listener(AdsCallback.class, "InterstitialAd"));
        interstitialAd.reqInterstitialAd("interstitial-slot");
        idle();
        // Shown only after idling, once the request's load has arrived.
        interstitialAd.showInterstitialAd();
        closeDialog();

        RewardedAd rewardedAd = RewardedAd.getInstance();
        rewardedAd.Init(activity);
        rewardedAd.SetCallback(listener(AdsCallback.class, "RewardedAd"));
        rewardedAd.reqRewardAd("rewarded-slot");
        idle();
        rewardedAd.showRewardAd();
        // Closing the dialog here counts as watching the rewarded ad to the end.
        closeDialog();

        TemplateAds templateAds = TemplateAds.getInstance();
        templateAds.Init(activity);
        templateAds.SetCallback(listener(AdsCallback.class, "TemplateAds"));
        templateAds.reqTemplateAd("banner-slot");
        idle();
        // Logs how many views the player's frame holds once the banner request has run.
        Log.i("Game", "player layout holds " + activity.getUnityPlayerConnection().getFrameLayout().getChildCount() + " view(s)");
    }
}
