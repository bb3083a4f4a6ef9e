/*
 * Stand-in for Google Mobile Ads (an ad service, not rebuilt here): only what the bridge calls.
 */
package com.google.android.gms.ads;

/** Why the ad inspector closed with an error; the stand-in never reports one. */
public class AdInspectorError {
}
