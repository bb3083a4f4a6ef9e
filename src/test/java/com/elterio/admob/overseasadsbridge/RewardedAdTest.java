/*
 * Checks how a rewarded ad reports to the game. A watched ad arrives as onAdClose and a skipped
 * one as onAdDismissed, each followed by a reload. onDestroy stops any further showing.
 */
package com.elterio.admob.overseasadsbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.elterio.admob.overseasadsbridge.Ads.RewardedAd;
import com.elterio.admob.overseasadsbridge.Interface.AdsCallback;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

public class RewardedAdTest extends AppHost {

    @Test
    public void rewardReachesTheGameAsCloseThenTheAdReloadsUntilDestroyed() {
        RewardedAd ad = RewardedAd.getInstance();
        ad.Init(activity);
        ad.SetCallback(listener(AdsCallback.class, "Rewarded"));
        ad.reqRewardAd("rewarded-slot");
        idle();
        assertTrue(ad.isReady());

        ad.showRewardAd();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The close button stands for watching to the end.
        closeDialog();
        assertEquals(List.of("Rewarded.onAdLoaded", "Rewarded.onAdExpose", "Rewarded.onAdClose", "Rewarded.onAdLoaded"), heard);
        assertTrue(ad.isReady());

        // Skipped before the reward: the game hears a dismiss, not the reward, and the slot reloads.
        heard.clear();
        // The negative button pressed next stands for skipping before the reward.
        ad.showRewardAd();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(List.of("Rewarded.onAdExpose", "Rewarded.onAdDismissed", "Rewarded.onAdLoaded"), heard);
        assertTrue(ad.isReady());

        // After onDestroy the ad is not ready, and a show opens no third dialog.
        ad.onDestroy();
        assertFalse(ad.isReady());
        ad.showRewardAd();
        assertEquals(2, ShadowDialog.getShownDialogs().size());
    }
}
