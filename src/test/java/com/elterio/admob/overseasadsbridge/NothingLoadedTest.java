/*
 * Checks that returning to the app, or asking to show, with no ad loaded makes no callback and
 * opens no dialog, for app-open, interstitial and rewarded ads.
 */
package com.elterio.admob.overseasadsbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.elterio.admob.overseasadsbridge.Ads.AppOpenAd;
import com.elterio.admob.overseasadsbridge.Ads.InterstitialAd;
import com.elterio.admob.overseasadsbridge.Ads.RewardedAd;
import com.elterio.admob.overseasadsbridge.Interface.AdsCallback;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

public class NothingLoadedTest extends AppHost {

    @Test
    public void cacheOnlyRequestWithNothingLoadedKeepsNoAd() {
        AppOpenAd ad = AppOpenAd.getInstance();
        ad.Init(activity);
        ad.SetPosId("never-loaded-slot");
        ad.SetCallback(listener(AdsCallback.class, "Open"));
        // The return's ON_START asks the app-open ad to show, but this slot was never loaded.
        toBackgroundAndBack();
        assertFalse(ad.isReady());
        toBackgroundAndBack();
        // Not even an error is reported after the second return.
        assertEquals(List.of(), heard);
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
    }

    @Test
    public void showWithNoAdLoadedShowsNothing() {
        InterstitialAd interstitial = InterstitialAd.getInstance();
        interstitial.Init(activity);
        interstitial.SetCallback(listener(AdsCallback.class, "Interstitial"));
        interstitial.showInterstitialAd();
        RewardedAd rewarded = RewardedAd.getInstance();
        rewarded.Init(activity);
        rewarded.SetCallback(listener(AdsCallback.class, "Rewarded"));
        rewarded.showRewardAd();
        // Idles so any posted callback would run before the empty result is checked.
        idle();
        assertEquals(List.of(), heard);
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
    }
}
