/*
 * Stand-in for the overseas ad SDK (an ad service, not rebuilt here): only what the bridge calls.
 */
package com.opos.overseas.ad.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.opos.overseas.ad.api.params.InitParams;
import com.opos.overseas.ad.strategy.api.response.ChannelAppInfoData;

public class AdLoaderManager {
    private static final String TAG = "AdLoaderManager";
    /** The stand-in serves its ads through one channel, its own. */
    private static final int OWN_CHANNEL = 0;
    private static final AdLoaderManager instance = new AdLoaderManager();
    private boolean debugLog;

    public static AdLoaderManager getInstance() {
        return instance;
    }

    public void openDebugLog(Context context) {
        debugLog = true;
        Log.d(TAG, "debug log on");
    }

    /** Reports the four init events on the main looper, strategy first and the whole init last. */
    public void init(InitParams params, IInitCallback callback) {
        log("init " + params);
        new Handler(Looper.getMainLooper()).post(() -> {
            callback.onStrategyInitComplete();
            callback.onChannelInitComplete(OWN_CHANNEL, new ChannelAppInfoData());
            callback.onMixAdInitComplete();
            callback.onInitComplete();
        });
    }

    /** The consent string; the stand-in only logs it. */
    public void setTCString(String tcString) {
        log("setTCString " + tcString);
    }

    private void log(String msg) {
        if (debugLog) {
            Log.d(TAG, msg);
        }
    }
}
