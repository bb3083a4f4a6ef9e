/*
 * Stand-in for the AppLovin MAX adapter API (an ad service, not rebuilt here): only what the bridge names.
 */
package com.applovin.mediation.adapter.listeners;

public interface MaxSignalCollectionListener {
}
