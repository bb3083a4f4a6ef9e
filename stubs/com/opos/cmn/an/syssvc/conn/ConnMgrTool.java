/*
 * Stand-in for the overseas ad SDK's utility parts (not served by any registry): they read the real values from Android.
 */
package com.opos.cmn.an.syssvc.conn;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnMgrTool {

    public static boolean isMobileActive(Context context) {
        return isActive(context, ConnectivityManager.TYPE_MOBILE);
    }

    public static boolean isWifiActive(Context context) {
        return isActive(context, ConnectivityManager.TYPE_WIFI);
    }

    private static boolean isActive(Context context, int type) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == type;
    }
}
