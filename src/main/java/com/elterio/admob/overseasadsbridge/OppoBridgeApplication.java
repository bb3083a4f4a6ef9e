/*
 * Application subclass that, at process start, switches on the ad SDK's debug log with the
 * application as context and logs two lines.
 */
package com.elterio.admob.overseasadsbridge;

import android.app.Application;
import android.util.Log;

import com.opos.overseas.ad.api.AdLoaderManager;

public class OppoBridgeApplication extends Application {
    String TAG = "OppoBridgeApplication";

    @Override
    public void onCreate() {
        super.onCreate();
        AdLoaderManager.getInstance().openDebugLog(this);
        Log.d(TAG, "onCreate: AdLoaderManager");
        Log.d(TAG, "onCreate: InitSdkInMainLooper");
    }
}
