/*
 * Checks the banner path of TemplateAds in the launched activity. A request puts one banner at the
 * bottom of the player's frame, and its background follows night mode. Closing it brings a
 * replacement, and an adaptive banner handed over directly is shown. The steps share one singleton
 * and frame, so their order matters.
 */
package com.elterio.admob.overseasadsbridge.Ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.elterio.admob.overseasadsbridge.AppHost;
import com.elterio.admob.overseasadsbridge.Interface.AdsCallback;
import com.opos.overseas.ad.api.IAdListener;
import com.opos.overseas.ad.api.template.ITemplateAd;
import com.opos.overseas.ad.api.template.TemplateAdViewAttributes;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.List;

public class TemplateAdsTest extends AppHost {

    /**
     * Reads the solid colour of a view's background; it throws ClassCastException if the
     * background is not a ColorDrawable.
     */
    private static int background(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    /**
     * Copies the current configuration so only uiMode changes, sets the night bits with the normal
     * UI type, and lets the controller deliver the change to the activity.
     */
    private void switchNightMode(int night) {
        Configuration config = new Configuration(activity.getResources().getConfiguration());
        config.uiMode = night | Configuration.UI_MODE_TYPE_NORMAL;
        controller.configurationChange(config);
    }

    /** What the SDK hands over for an adaptive banner (creative 15): the given view. */
    private static ITemplateAd adaptiveBanner(View view) {
        return new ITemplateAd() {
            // The listener is dropped, so this ad raises no events of its own; only what the
            // bridge itself reports reaches the game.
            public void setAdListener(IAdListener listener) {}
            public View buildTemplateView(Context context, TemplateAdViewAttributes attributes) { return view; }
            public void refreshTemplateView(Context context, TemplateAdViewAttributes attributes) {}
            public void switchUiMode(boolean night) {}
            public int getCreative() { return 15; }
            public void destroy() {}
        };
    }

    /**
     * At 420 dpi the density is 420 / 160 = 2.625, so 411 dp is 411 × 2.625 ≈ 1079 px.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp-420dpi") // an ordinary phone, about 1080 px wide
    public void bannerSitsAtTheBottomFollowsNightModeAndIsReplacedAfterClose() {
        TemplateAds ads = TemplateAds.getInstance();
        ads.Init(activity);
        ads.SetCallback(listener(AdsCallback.class, "Banner"));
        ads.reqTemplateAd("banner-slot");
        // Runs the main looper so work the request posted there finishes before the checks.
        idle();
        FrameLayout frame = activity.getUnityPlayerConnection().getFrameLayout();
        assertEquals(1, frame.getChildCount());
        View banner = frame.getChildAt(0);
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
        assertEquals(List.of("Banner.onAdExpose", "Banner.onAdLoaded"), heard);

        int day = background(banner);
        switchNightMode(Configuration.UI_MODE_NIGHT_YES);
        assertNotEquals(day, background(banner));
        switchNightMode(Configuration.UI_MODE_NIGHT_NO);
        // Switching back alone is not checked; the day colour is expected only after Refresh.
        ads.Refresh(activity, null);
        assertEquals(day, background(banner));

        heard.clear();
        ((ViewGroup) banner).getChildAt(1).performClick();
        // Advances the main looper three seconds so the delayed work after the close, including
        // the new banner's load, can run.
        idleFor(3000);
        assertEquals(List.of("Banner.onAdClose", "Banner.onAdExpose", "Banner.onAdLoaded"), heard);
        assertEquals(1, frame.getChildCount());
        // A different view now fills the single slot, attached to the same frame.
        assertNotSame(banner, frame.getChildAt(0));
        assertSame(frame, frame.getChildAt(0).getParent());

        // An adaptive banner fits this screen and is shown.
        heard.clear();
        View adaptive = new View(activity);
        // Feeds a load result straight in, with no request before it.
        ads.onTemplateAdLoaded(adaptiveBanner(adaptive));
        assertSame(frame, adaptive.getParent());
        assertEquals(List.of("Banner.onAdLoaded"), heard);
    }
}
