/*
 * Stand-in for Google Mobile Ads (an ad service, not rebuilt here): only what the bridge calls.
 */
package com.google.android.gms.ads;

import android.app.AlertDialog;
import android.content.Context;

public class MobileAds {

    /** Shows the inspector as a plain dialog; closing it tells the listener. */
    public static void openAdInspector(Context context, OnAdInspectorClosedListener listener) {
        // Always closes with a null error, unlike Google's inspector.
        new AlertDialog.Builder(context)
                .setTitle("Ad Inspector")
                .setMessage("No ad units to inspect.")
                .setPositiveButton("Close", null)
                .setOnDismissListener(dialog -> listener.onAdInspectorClosed(null))
                .show();
    }
}
