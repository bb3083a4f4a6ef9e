/*
 * Loads and shows app-open ads through the ad SDK for one activity, using a single shared
 * instance. Init must come first, since it stores the activity, builds the executor for delayed
 * reloads and registers a process lifecycle observer; SetPosId must come before any request.
 * reqAppOpenAd makes a first load that is either shown at once or cached. resumeShowAppOpenAd
 * shows the cached ad, or if there is none, fetches one from the SDK's cache through
 * resumeReqAppOpenAd, whose close handler schedules the next fetch. The flags isShowing, doubleHit
 * and isAllowRequestAds are shared by these paths and the SDK listeners, and each listener event
 * is passed on to callback when one is set.
 */
package com.elterio.admob.overseasadsbridge.Ads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.lifecycle.ProcessLifecycleOwner;

import com.elterio.admob.overseasadsbridge.Interface.AdsCallback;
import com.elterio.admob.overseasadsbridge.Utils.AdsLifecycleObserver;
import com.opos.overseas.ad.api.AdRequestType;
import com.opos.overseas.ad.api.IAdListener;
import com.opos.overseas.ad.api.IAppOpenAd;
import com.opos.overseas.ad.api.IAppOpenAdListener;
import com.opos.overseas.ad.api.IErrorResult;
import com.opos.overseas.ad.entry.api.AppOpenAdLoader;
import com.opos.overseas.ad.entry.nv.api.params.ReqNativeAdParams;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class AppOpenAd {
    /**
     * Created eagerly; every caller of getInstance shares it, so its fields act as global state.
     */
    private static final AppOpenAd instance = new AppOpenAd();
    private static final String TAG = "AppOpenAdActivity";
    /**
     * Optional; each listener event checks it for null before passing the event on.
     */
    public AdsCallback callback;
    private Context mContext;
    private Activity activity;
    AppOpenAdLoader appOpenAdLoader;
    String posId;
    /**
     * Counts retries of the first load. It is never reset, so over the object's whole life at most
     * five retries follow errors.
     */
    int retryCount = 0;
    /**
     * Set when an ad closes; the next resumeShowAppOpenAd then does nothing except clear it.
     */
    boolean doubleHit;
    /**
     * Lets one close on the resume path schedule a reload. It is cleared when that happens and set
     * again by resumeShowAppOpenAd.
     */
    boolean isAllowRequestAds = true;
    public void Init(Activity activity){
        this.activity = activity;
        mContext = activity;
        // Each Init call builds a new executor, and a shutdown hook stops it when the runtime
        // exits.
        executor = Executors.newSingleThreadScheduledExecutor();

        Runtime.getRuntime().addShutdownHook(new Thread(()->{
            executor.shutdown();
        }));
        // ProcessLifecycleOwner's lifecycle accepts observers only on the main thread, so
        // registration goes through the UI thread.
        activity.runOnUiThread(new Runnable() {
         @Override
         public void run() {
             ProcessLifecycleOwner.get().getLifecycle().addObserver(new AdsLifecycleObserver());
         }
        });

    }
    /**
     * An ad kept for later showing. It is set by a slow first load or by a resume-path load, and
     * cleared after a resume or when a resume-path ad closes.
     */
    IAppOpenAd appOpenAdCache;
    ScheduledExecutorService executor;
    public void SetCallback(AdsCallback callback){
        this.callback = callback;
    }
    public static AppOpenAd getInstance(){
        return instance;
    }
    /**
     * Whether an app-open ad is kept for the next resume.
     */
    public boolean isReady(){
        // Only presence counts; the cached ad's own state is not checked.
        if (appOpenAdCache == null) {
            Log.d(TAG, "mInterstitialAd is null || mInterstitialAd is not isAdValid!");
            return false;
        }

        return true;
    }
    /**
     * True between an ad's expose and close events; while it is true, resumeShowAppOpenAd does not
     * show a cached ad.
     */
    boolean isShowing;

    public void SetPosId(String posId){
        this.posId = posId;
    }
    public void reqAppOpenAd(){
        // Load time is measured from before the loader is built until onAppOpenAdLoaded runs.
        long cacheStartTime = System.currentTimeMillis();
        // The loader here is a local variable; the field with the same name is used only by the
        // resume path.
        AppOpenAdLoader appOpenAdLoader = new AppOpenAdLoader(mContext,posId, new IAppOpenAdListener() {

            @Override
            public void onAppOpenAdLoaded(IAppOpenAd loadedAd) {
                Log.d(TAG, "onAppOpenAdLoaded: ");
                long dTime = System.currentTimeMillis() - cacheStartTime;
                    loadedAd.registerAdListener(new IAdListener() {
                        @Override
                        public void onAdExpose() {
                            Log.d(TAG, "onAdExpose: ");
                            isShowing = true;
                            if(callback!=null)
                                callback.onAdExpose();
                        }

                        @Override
                        public void onAdClick() {
                            Log.d(TAG, "onAdClick: ");
                            if(callback!=null)
                            callback.onAdClick();
                        }

                        @Override
                        public void onAdDismissed() {
                            Log.d(TAG, "onAdDismissed: ");
                            if(callback!=null)
                                callback.onAdDismissed();
                        }

                        @Override
                        public void onAdClose() {
                            isShowing = false;
                            doubleHit = true;
                            Log.d(TAG, "onAdClose: ");
                            if(callback!=null)
                                callback.onAdClose();
                        }

                        @Override
                        public void onAdError(int i, String s) {
                            Log.d(TAG, "onAdError: ");
                            if(callback!=null)
                                callback.onAdError(i,s);
                        }
                    });
                // Show right away if the load was fast enough, otherwise keep it for the next resume
                if (dTime < 14000) {
                    // Example: a load that took 3000 ms is shown here at once, while one that took
                    // 15000 ms goes to appOpenAdCache for the next resume.
                    Log.d(TAG, "onAppOpenAdLoaded: Show Start ");
                    loadedAd.show(activity);
                    Log.d(TAG, "onAppOpenAdLoaded: Show End ");
                } else {
                    Log.d(TAG, "onAppOpenAdLoaded: Time Out");
                    appOpenAdCache = loadedAd;
                }
                // The load is reported as done after the ad is either shown or cached.
                if(callback!=null)
                    callback.onAdLoaded();
            }

            @Override
            public void onError(IErrorResult errorResult) {
                Log.e(TAG, "onError:  Code:" + errorResult.getErrCode() + "   Msg:" + errorResult.getErrMsg());
                // A failed first load starts a new full request right away, with no delay, while
                // retryCount is below 5. The error is still reported for every failure, whether or
                // not it is retried.
                if (retryCount < 5) {
                    reqAppOpenAd();
                    retryCount++;
                }
                if(callback!=null)
                callback.onAdError(errorResult.getErrCode(),errorResult.getErrMsg());
            }
        });
        // Default params, with no request type set, unlike the cache-only resume path.
        ReqNativeAdParams adParams = new ReqNativeAdParams.Builder().build();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The load starts on the UI thread, whatever thread called reqAppOpenAd.
                appOpenAdLoader.loadAd(adParams);
            }
        });


    }
    public void resumeReqAppOpenAd(){
        long cacheStartTime = System.currentTimeMillis();
        // Stored in the field, which the UI-thread task below reads when it runs.
        appOpenAdLoader = new AppOpenAdLoader(mContext, posId, new IAppOpenAdListener() {


            @Override
            public void onAppOpenAdLoaded(IAppOpenAd loadedAd) {
                Log.d(TAG, "onAppOpenAdLoaded: ");
                loadedAd.registerAdListener(new IAdListener() {
                    @Override
                    public void onAdExpose() {
                        isShowing = true;
                        if(callback!=null)
                            callback.onAdExpose();
                        Log.d(TAG, "onAdExpose: ");
                    }

                    @Override
                    public void onAdClick() {
                        if(callback!=null)
                            callback.onAdClick();
                        Log.d(TAG, "onAdClick: ");
                    }

                    @Override
                    public void onAdDismissed() {
                        if(callback!=null)
                            callback.onAdDismissed();
                        Log.d(TAG, "onAdDismissed: ");
                    }

                    @Override
                    public void onAdClose() {
                        if(callback!=null)
                            callback.onAdClose();
                        isShowing = false;
                        doubleHit = true;
                        // Clearing the cache lets the next resume fetch a new ad instead of
                        // reusing the one just closed.
                        appOpenAdCache = null;
                        Log.d(TAG, "onAdClose: ");
                        // Only one reload is scheduled per resume, because the flag stays false
                        // until resumeShowAppOpenAd sets it again.
                        if(isAllowRequestAds){
                            isAllowRequestAds = false;
                            Runnable retryTask = new Runnable() {
                                @Override
                                public void run() {
                                    Log.d(TAG, "delay onAdClose: ");
                                    resumeReqAppOpenAd();
                                }
                            };
                            // The reload runs on the executor thread 230 ms later, and its load is
                            // then posted to the UI thread.
                            executor.schedule(retryTask, 230, TimeUnit.MILLISECONDS);
                        }

                    }

                    @Override
                    public void onAdError(int errorType, String errorMsg) {
                        if(callback!=null)
                            callback.onAdError(errorType,errorMsg);
                        Log.d(TAG, "onAdError: ");
                    }
                });

                // On this path the ad is only cached, never shown; showing waits for
                // resumeShowAppOpenAd.
                appOpenAdCache = loadedAd;
            }

            @Override
            public void onError(IErrorResult errorResult) {
                // Errors on this path are only logged, with no retry and no callback.
                Log.e(TAG, "onError:  Code:" + errorResult.getErrCode() + "   Msg:" + errorResult.getErrMsg());

            }
        });
        // Asks the SDK to serve from its own cache only, while the first load uses default params.
        ReqNativeAdParams adParams = new ReqNativeAdParams.Builder().setAdRequestType(AdRequestType.REQUEST_ONLY_USE_CACHE).build();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                appOpenAdLoader.loadAd(adParams);
            }
        });

    }


    public void resumeShowAppOpenAd(){
        // The checks, the show and the loader call all run on the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "resumeShowAppOpenAd: ");
                Log.d(TAG, "isShowing: "+isShowing+"\r\n" + " appOpenAdCache"+appOpenAdCache);
                Log.d(TAG, "doubleHit: "+doubleHit);
                // Skip the resume that follows closing an ad
                if (doubleHit) {
                    doubleHit = false;
                    return;
                }

                // A cached ad is shown only when none is showing. With no cached ad, a cache-only
                // fetch starts, which caches but does not show. If an ad is cached while another
                // is showing, neither branch runs.
                if (appOpenAdCache != null && !isShowing) {
                    appOpenAdCache.show(activity);
                }else if(appOpenAdCache == null){
                    resumeReqAppOpenAd();
                }
                // The cache is cleared in every case that reaches here, including a cached ad
                // skipped because one was showing, and the reload gate is reopened.
                appOpenAdCache = null;
                isAllowRequestAds = true;
            }
        });

    }



}
