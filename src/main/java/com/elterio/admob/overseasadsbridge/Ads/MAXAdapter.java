/*
 * Implements the AppLovin MAX signal-provider interface. collectSignal has an empty body, so it
 * calls nothing on the parameters, activity or listener it receives.
 */
package com.elterio.admob.overseasadsbridge.Ads;

import android.app.Activity;

import com.applovin.mediation.adapter.MaxSignalProvider;
import com.applovin.mediation.adapter.listeners.MaxSignalCollectionListener;
import com.applovin.mediation.adapter.parameters.MaxAdapterSignalCollectionParameters;

public class MAXAdapter
        implements MaxSignalProvider {

    @Override
    public void collectSignal(MaxAdapterSignalCollectionParameters parameters, Activity activity, MaxSignalCollectionListener callback) {

    }

}
