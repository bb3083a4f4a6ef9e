/*
 * Static entry points that start the ad SDK on the main thread, open the Google Mobile Ads
 * inspector and pass SDK init events to one shared callback. Both init entry points end in
 * InitSdk. InitSdk turns on debug logging, records a first active time, builds init params with
 * brand and region, calls init and then gives the SDK the stored consent string. The callback is a
 * static field that can be set at any time, and events that arrive while it is null are only
 * logged.
 */
package com.elterio.admob.overseasadsbridge;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;

import com.elterio.admob.overseasadsbridge.Interface.SdkInitCallBack;
import com.elterio.admob.overseasadsbridge.Utils.Utils;
import com.google.android.gms.ads.AdInspectorError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnAdInspectorClosedListener;
import com.opos.cmn.biz.ext.BrandTool;
import com.opos.overseas.ad.api.AdLoaderManager;
import com.opos.overseas.ad.api.IInitCallback;
import com.opos.overseas.ad.api.OapsDownloadConfig;
import com.opos.overseas.ad.api.params.InitParams;
import com.opos.overseas.ad.strategy.api.response.ChannelAppInfoData;

public class OverSeasAdsManager {

    static final String TAG = "OverSeasAdsManager";
    /**
     * Shared by all init calls; each SDK event reads it at the moment the event arrives.
     */
    static SdkInitCallBack callBack;
    public static void SetCallback(SdkInitCallBack callBack){
        OverSeasAdsManager.callBack = callBack;
    }
    /**
     * runOnUiThread runs InitSdk at once when called on the UI thread and posts it otherwise;
     * InitSdk's result is dropped.
     */
    public static void InitSdkByActivity(Activity activity, String appid, String systemId, String channel){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Application application = activity.getApplication();
                InitSdk(application,appid,systemId,channel);
            }
        });
    }
    /**
     * Always posts to the main looper, so even a call made on the main thread runs InitSdk later,
     * after the current message.
     */
    public static void InitSdkInMainLooper(Application application, String appid, String systemId, String channel){
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                InitSdk(application,appid,systemId,channel);
            }
        });
    }

    public static void OpenDebugPlane(Activity activity){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // The inspector's close listener ignores the error it receives.
                MobileAds.openAdInspector(activity, new OnAdInspectorClosedListener() {
                    @Override
                    public void onAdInspectorClosed(AdInspectorError adInspectorError) {

                    }
                });
            }
        });
    }
    public static boolean InitSdk(Application application, String appid, String systemId, String channel) {
        try{
            Log.d(TAG, "InitSdk:  " + application);
            AdLoaderManager.getInstance().openDebugLog(application);
            Log.d(TAG, "InitSdk: openDebugLog ");
            // The current time is stored only when the stored active time reads 0, so later inits
            // keep the first value.
            if (Utils.getActiveTime(application) == 0) {
                Utils.setActiveTime(application, System.currentTimeMillis());
            }
            // Brand comes from the application context and region from Utils; both go into the
            // init params.
            String brand = BrandTool.getBrand(application);
            String region = Utils.getRegion();
            Log.d(TAG, "InitSdk:  APPid: " + appid);
            // systemId and channel are ignored; the SDK is always given "none"
            InitParams initParams= new InitParams.Builder(application)
                    .setSystemId("none")
                    .setChannel("none")
                    .setAppId(appid)
                    .setBrand(brand)
                    .setRegion(region)
                    .setOapsDownloadConfig(new OapsDownloadConfig.Builder().build())
                    .build();
            Log.d(TAG, "InitSdk: InitParams ");

            // The SDK may report these events on its own thread; each one is forwarded to callBack
            // only when one was set, read once so that a SetCallback(null) meanwhile can't break it.
            AdLoaderManager.getInstance().init(initParams, new IInitCallback() {
                @Override
                public void onInitComplete() {
                    SdkInitCallBack cb = callBack;
                    if(cb!=null)
                        cb.onInitComplete();
                    Log.d(TAG,"onInitComplete");

                }

                @Override
                public void onChannelInitComplete(int channel, ChannelAppInfoData data) {
                    SdkInitCallBack cb = callBack;
                    if(cb!=null)
                        cb.onChannelInitComplete(channel,data);
                    Log.d(TAG,"onChannelInitComplete");

                }

                @Override
                public void onMixAdInitComplete() {
                    SdkInitCallBack cb = callBack;
                    if(cb!=null)
                        cb.onMixAdInitComplete();
                    Log.d(TAG,"onMixAdInitComplete");
                }

                @Override
                public void onStrategyInitComplete() {
                    SdkInitCallBack cb = callBack;
                    if(cb!=null)
                        cb.onStrategyInitComplete();
                    Log.d(TAG,"onStrategyInitComplete: ");
                }
            });
            Log.d(TAG, "InitSdk: init ");
            // The user's consent as the consent tool stored it (IAB TCF), after init has been called.
            AdLoaderManager.getInstance().setTCString(PreferenceManager.getDefaultSharedPreferences(application).getString("IABTCF_TCString", ""));
        }catch (Exception e) {
            // Any exception from the steps above, including init, is logged and not rethrown, and
            // the steps after the failing one are skipped.
            Log.e(TAG, "InitSdk: "+e.toString(),e );
        }

        // Returns true even when an exception was caught above, so the result does not tell
        // whether init worked.
        return true;
    }

}
