/*
 * Stand-in for the overseas ad SDK's utility parts (not served by any registry): they read the real values from Android.
 */
package com.opos.cmn.biz.ext;

import android.content.Context;
import android.os.Build;

public class BrandTool {

    public static String getBrand(Context context) {
        return Build.BRAND;
    }
}
