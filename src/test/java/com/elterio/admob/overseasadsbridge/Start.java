package com.elterio.admob.overseasadsbridge;

import static com.elterio.admob.overseasadsbridge.AppHost.closeDialog;
import static com.elterio.admob.overseasadsbridge.AppHost.idle;

import android.util.Log;

import com.elterio.admob.overseasadsbridge.Activity.Unity6PlayerActivity;
import com.elterio.admob.overseasadsbridge.Ads.AppOpenAd;
import com.elterio.admob.overseasadsbridge.Ads.InterstitialAd;
import com.elterio.admob.overseasadsbridge.Ads.RewardedAd;
import com.elterio.admob.overseasadsbridge.Ads.TemplateAds;
import com.elterio.admob.overseasadsbridge.Interface.AdsCallback;
import com.elterio.admob.overseasadsbridge.Interface.SdkInitCallBack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.Arrays;

/**
 * The app's start (see the README): Robolectric plays the host and starts the app from its
 * manifest, then this does the game scripts' part. Every log line goes to stdout
 * (-Drobolectric.logging=stdout); the game's callbacks log under the tag "Game".
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @SuppressWarnings("unchecked")
    static <T> T printing(Class<T> type, String name) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            Log.i("Game", name + "." + method.getName() + (args == null ? "()" : Arrays.toString(args)));
            return null;
        });
    }

    @Test
    public void run() {
        Unity6PlayerActivity activity = AppHost.launch().get();

        OverSeasAdsManager.SetCallback(printing(SdkInitCallBack.class, "SdkInitCallBack"));
        OverSeasAdsManager.InitSdkByActivity(activity, "demo-app-id", "demo-system", "demo-channel");
        idle();

        AppOpenAd appOpenAd = AppOpenAd.getInstance();
        appOpenAd.Init(activity);
        appOpenAd.SetPosId("app-open-slot");
        appOpenAd.SetCallback(printing(AdsCallback.class, "AppOpenAd"));
        appOpenAd.reqAppOpenAd();
        idle();
        closeDialog();

        InterstitialAd interstitialAd = InterstitialAd.getInstance();
        interstitialAd.Init(activity);
        interstitialAd.SetCallback(printing(AdsCallback.class, "InterstitialAd"));
        interstitialAd.reqInterstitialAd("interstitial-slot");
        idle();
        interstitialAd.showInterstitialAd();
        closeDialog();

        RewardedAd rewardedAd = RewardedAd.getInstance();
        rewardedAd.Init(activity);
        rewardedAd.SetCallback(printing(AdsCallback.class, "RewardedAd"));
        rewardedAd.reqRewardAd("rewarded-slot");
        idle();
        rewardedAd.showRewardAd();
        closeDialog();

        TemplateAds templateAds = TemplateAds.getInstance();
        templateAds.Init(activity);
        templateAds.SetCallback(printing(AdsCallback.class, "TemplateAds"));
        templateAds.reqTemplateAd("banner-slot");
        idle();
        Log.i("Game", "player layout holds " + activity.getUnityPlayerConnection().getFrameLayout().getChildCount() + " view(s)");
    }
}
