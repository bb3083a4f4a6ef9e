package com.elterio.admob.overseasadsbridge.Utils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.elterio.admob.overseasadsbridge.Ads.AppOpenAd;

/**
 * Watches the whole process: each time the app comes to the foreground, the app-open ad gets its
 * chance to show.
 */
public class AdsLifecycleObserver implements LifecycleEventObserver {

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        // Runs on every ON_START; whether an ad actually shows is decided by resumeShowAppOpenAd.
        if (event == Lifecycle.Event.ON_START) {
            AppOpenAd.getInstance().resumeShowAppOpenAd();
        }
    }
}
