/*
 * Checks the SDK start through OverSeasAdsManager. The four init events reach a game callback in
 * order, and the first active time survives a second init. The stored consent string and the
 * device's brand and region reach the SDK's log. Without a callback, only the bridge's own log
 * lines appear.
 */
package com.elterio.admob.overseasadsbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Build;
import android.preference.PreferenceManager;

import com.elterio.admob.overseasadsbridge.Interface.SdkInitCallBack;
import com.elterio.admob.overseasadsbridge.Utils.Utils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

public class OverSeasAdsManagerTest extends AppHost {
    /**
     * The order AdLoaderManager.init reports them in: strategy first, the whole init last.
     */
    private static final List<String> INIT_EVENTS = List.of("Init.onStrategyInitComplete",
            "Init.onChannelInitComplete", "Init.onMixAdInitComplete", "Init.onInitComplete");

    private static List<String> log(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(l -> l.msg).collect(Collectors.toList());
    }

    @Test
    public void initEventsReachTheCallbackTheFirstActiveTimeIsKeptAndTheStoredConsentIsSent() throws InterruptedException {
        // Stores a consent string under the IAB TCF key before init so the bridge can pass it to
        // the SDK.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("IABTCF_TCString", "consent-of-user").apply();
        OverSeasAdsManager.SetCallback(listener(SdkInitCallBack.class, "Init"));
        OverSeasAdsManager.InitSdkByActivity(activity, "app-id", "system", "channel");
        // The init events are posted to the main looper, so none arrive before this.
        idle();
        assertEquals(INIT_EVENTS, heard);
        long first = Utils.getActiveTime(activity);
        assertTrue(first > 0);
        // AdLoaderManager logs the init parameters only with debug logging on, which the app's
        // start switches on.
        assertTrue(log("AdLoaderManager").stream().anyMatch(l -> l.contains("appId=app-id")
                && l.contains("brand=" + Build.BRAND) && l.contains("region=" + Locale.getDefault().getCountry())));
        assertTrue(log("AdLoaderManager").contains("setTCString consent-of-user"));

        // Lets a few milliseconds pass so that a second stored time would differ from the first.
        Thread.sleep(5);
        heard.clear();
        OverSeasAdsManager.InitSdkInMainLooper(activity.getApplication(), "app-id", "system", "channel");
        idle();
        assertEquals(INIT_EVENTS, heard);
        assertEquals(first, Utils.getActiveTime(activity));
    }

    @Test
    public void initWithNoCallbackOnlyLogs() {
        OverSeasAdsManager.SetCallback(null);
        // With a null callback the events still come; they show up only in the bridge's log, in
        // the same order.
        assertTrue(OverSeasAdsManager.InitSdk(activity.getApplication(), "app-id", "system", "channel"));
        idle();
        // Only messages starting with "on" are compared, so other log lines are ignored.
        assertEquals(List.of("onStrategyInitComplete: ", "onChannelInitComplete", "onMixAdInitComplete", "onInitComplete"),
                log("OverSeasAdsManager").stream().filter(l -> l.startsWith("on")).collect(Collectors.toList()));
    }

    @Test
    public void debugPlaneOpensTheAdInspector() {
        // The inspector opens as a dialog right away; closing it runs the inspector's closed
        // listener.
        OverSeasAdsManager.OpenDebugPlane(activity);
        Dialog inspector = ShadowDialog.getLatestDialog();
        assertTrue(inspector.isShowing());
        closeDialog();
    }
}
