/*
 * Checks that an empty slot id neither sticks nor blocks. The banner reports it with a toast, and
 * the app-open ad reports it through its callback. A later request with a real id on the same
 * singleton still succeeds.
 */
package com.elterio.admob.overseasadsbridge;

import static org.junit.Assert.assertEquals;

import com.elterio.admob.overseasadsbridge.Ads.AppOpenAd;
import com.elterio.admob.overseasadsbridge.Ads.TemplateAds;
import com.elterio.admob.overseasadsbridge.Interface.AdsCallback;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

public class EmptySlotIdTest extends AppHost {

    @Test
    public void emptySlotIdIsReportedAndALaterGoodRequestStillWorks() {
        TemplateAds banner = TemplateAds.getInstance();
        banner.Init(activity);
        banner.SetCallback(listener(AdsCallback.class, "Banner"));
        banner.reqTemplateAd("");
        idle();
        // Compares the exact toast text the bridge shows for the empty id.
        assertEquals("广告位id不能为空", ShadowToast.getTextOfLatestToast());
        banner.reqTemplateAd("banner-slot");
        idle();
        // Only the good request's events are heard, so the empty request called no listener method
        // although the listener was already set.
        assertEquals(List.of("Banner.onAdExpose", "Banner.onAdLoaded"), heard);
        assertEquals(1, activity.getUnityPlayerConnection().getFrameLayout().getChildCount());

        // The app-open ad reports the first failure and each of its five retries, then stops.
        heard.clear();
        AppOpenAd open = AppOpenAd.getInstance();
        open.Init(activity);
        open.SetPosId("");
        open.SetCallback(listener(AdsCallback.class, "Open"));
        open.reqAppOpenAd();
        idle();
        assertEquals(Collections.nCopies(6, "Open.onAdError"), heard);
        heard.clear();
        // Setting a real id and requesting again works even though the earlier retries had given
        // up.
        open.SetPosId("app-open-slot");
        open.reqAppOpenAd();
        idle();
        assertEquals(List.of("Open.onAdExpose", "Open.onAdLoaded"), heard);
    }
}
