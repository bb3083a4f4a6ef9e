/*
 * Stand-in for Google Mobile Ads (an ad service, not rebuilt here): only what the bridge calls.
 */
package com.google.android.gms.ads;

public interface OnAdInspectorClosedListener {

    /** error is null when the inspector closed normally. */
    void onAdInspectorClosed(AdInspectorError error);
}
