/*
 * Checks an interstitial's cycle on one singleton. Nothing is ready before a request, and a
 * request makes it ready. Showing and then closing it leaves a freshly loaded ad ready.
 */
package com.elterio.admob.overseasadsbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.elterio.admob.overseasadsbridge.Ads.InterstitialAd;
import com.elterio.admob.overseasadsbridge.Interface.AdsCallback;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

public class InterstitialAdTest extends AppHost {

    @Test
    public void interstitialLoadsShowsAndReloads() {
        InterstitialAd ad = InterstitialAd.getInstance();
        ad.Init(activity);
        ad.SetCallback(listener(AdsCallback.class, "Interstitial"));
        assertFalse(ad.isReady());
        ad.reqInterstitialAd("interstitial-slot");
        idle();
        assertTrue(ad.isReady());

        ad.showInterstitialAd();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        closeDialog();
        // onAdLoaded is heard three times: after the request, again while the ad is on screen, and
        // once more after the close.
        assertEquals(List.of("Interstitial.onAdLoaded", "Interstitial.onAdExpose", "Interstitial.onAdLoaded",
                "Interstitial.onAdClose", "Interstitial.onAdLoaded"), heard);
        assertTrue(ad.isReady());
    }
}
