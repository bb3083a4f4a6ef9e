/*
 * Stand-in for the overseas ad SDK (an ad service, not rebuilt here): only what the bridge calls.
 */
package com.opos.overseas.ad.strategy.api.response;

/** What an ad channel was started with; the stand-in has one channel and nothing to tell of it. */
public class ChannelAppInfoData {
}
