/*
 * Follows one AppOpenAd singleton through an immediate show and three trips to the background and
 * back. Each return's ON_START reaches the ad through the process lifecycle observer.
 */
package com.elterio.admob.overseasadsbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.elterio.admob.overseasadsbridge.Ads.AppOpenAd;
import com.elterio.admob.overseasadsbridge.Interface.AdsCallback;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

public class AppOpenAdTest extends AppHost {

    @Test
    public void quickAdShowsAtOnceAndAKeptAdShowsWhenTheAppReturns() {
        AppOpenAd ad = AppOpenAd.getInstance();
        ad.Init(activity);
        ad.SetPosId("app-open-slot");
        ad.SetCallback(listener(AdsCallback.class, "Open"));
        ad.reqAppOpenAd();
        idle();
        // Expose comes before loaded when the ad shows as soon as it loads.
        assertEquals(List.of("Open.onAdExpose", "Open.onAdLoaded"), heard);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        closeDialog();
        assertFalse(ad.isReady());

        toBackgroundAndBack(); // the return that closing the ad causes is skipped
        toBackgroundAndBack(); // loads an ad from the cache and keeps it
        assertTrue(ad.isReady());
        heard.clear();
        toBackgroundAndBack(); // shows the kept ad
        assertEquals(List.of("Open.onAdExpose"), heard);
        assertFalse(ad.isReady());
        // Two dialogs in all: the first ad and the kept one.
        assertEquals(2, ShadowDialog.getShownDialogs().size());
    }
}
