/*
 * Stand-in for the overseas ad SDK's utility parts (not served by any registry): they read the real values from Android.
 */
package com.opos.cmn.an.syssvc.win;

import android.content.Context;

public class WinMgrTool {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
