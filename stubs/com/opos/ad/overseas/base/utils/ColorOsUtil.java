/*
 * Stand-in for the overseas ad SDK's utility parts (not served by any registry): they read the real values from Android.
 */
package com.opos.ad.overseas.base.utils;

import android.os.SystemProperties;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Which ColorOS, if any, the device runs, from the ROM version the system reports (such as "V13.1"). */
public class ColorOsUtil {
    private static final String ROM_VERSION = "ro.build.version.oplusrom";

    public static boolean isColorOS() {
        return !SystemProperties.get(ROM_VERSION, "").isEmpty();
    }

    public static boolean needCompatColorOS13() {
        return majorVersion() >= 13;
    }

    public static boolean needCompatColorOS14() {
        return majorVersion() >= 14;
    }

    public static boolean needCompatColorOS15() {
        return majorVersion() >= 15;
    }

    private static int majorVersion() {
        Matcher m = Pattern.compile("\\d+").matcher(SystemProperties.get(ROM_VERSION, ""));
        return m.find() ? Integer.parseInt(m.group()) : 0;
    }
}
