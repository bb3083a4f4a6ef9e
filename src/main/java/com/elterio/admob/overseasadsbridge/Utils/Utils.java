package com.elterio.admob.overseasadsbridge.Utils;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Small helpers the bridge shares: the first active time, the region and test devices for the ad
 * SDK, and unit conversion.
 */
public class Utils {

    private static final String PREFS = "overseas_ads_bridge";
    private static final String KEY_ACTIVE_TIME = "active_time";

    /**
     * The time the SDK was first started, in milliseconds; zero when it was never set.
     */
    public static long getActiveTime(Context context) {
        // A missing key reads as 0, which is the never-set value.
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getLong(KEY_ACTIVE_TIME, 0);
    }

    public static void setActiveTime(Context context, long time) {
        // apply() writes to disk later, but a read right after still sees the new value.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putLong(KEY_ACTIVE_TIME, time).apply();
    }

    /**
     * The device's country, as the SDK's region.
     */
    public static String getRegion() {
        // Empty when the default locale has no country.
        return Locale.getDefault().getCountry();
    }

    /**
     * No test devices: every request asks for live ads.
     */
    public static List<String> getTestDevices() {
        // A new list on each call, so a caller may change it.
        return new ArrayList<>();
    }

    public static int dp2px(Context context, float dp) {
        // Rounds to nearest: 10 dp at density 2.625 is 26.25, plus 0.5 is 26.75, so 26 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
