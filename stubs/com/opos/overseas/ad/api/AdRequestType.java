/*
 * Stand-in for the overseas ad SDK (an ad service, not rebuilt here): only what the bridge calls.
 */
package com.opos.overseas.ad.api;

public final class AdRequestType {

    /** Answer from ads already loaded for the slot; never go to the network. */
    public static final int REQUEST_ONLY_USE_CACHE = 1;
}
