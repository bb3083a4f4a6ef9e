/*
 * Shows a template ad from the overseas ad SDK as a bottom-docked view inside an activity that
 * implements IUnityPlayerInterface. The singleton is itself the load listener for each
 * TemplateAdLoader it creates. reqTemplateAd removes the previous view and starts a load.
 * onTemplateAdLoaded builds the view, sizes it and adds it through the activity. Close and error
 * events wait three seconds, clear the isRequesting guard and request again with the stored posid.
 * Init must run first, because it supplies the activity, the context and the screen width used for
 * the ad height.
 */
package com.elterio.admob.overseasadsbridge.Ads;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.elterio.admob.overseasadsbridge.Activity.IUnityPlayerInterface;
import com.elterio.admob.overseasadsbridge.Interface.AdsCallback;
import com.elterio.admob.overseasadsbridge.Utils.Utils;
import com.opos.ad.overseas.base.utils.ColorOsUtil;
import com.opos.cmn.an.syssvc.win.WinMgrTool;
import com.opos.overseas.ad.api.IAdListener;
import com.opos.overseas.ad.api.IErrorResult;
import com.opos.overseas.ad.api.template.ITemplateAd;
import com.opos.overseas.ad.api.template.ITemplateAdListener;
import com.opos.overseas.ad.api.template.TemplateAdViewAttributes;
import com.opos.overseas.ad.entry.api.TemplateAdLoader;
import com.opos.overseas.ad.entry.nv.api.params.ReqNativeAdParams;

public class TemplateAds implements ITemplateAdListener {
    String TAG = "TemplateAdActivity";
    private static final TemplateAds instance = new TemplateAds();
    private Context mContext;

    private ITemplateAd mTemplateAd;
    private int swOsType = -1;
    /**
     * The view last added to the activity; reqTemplateAd removes it before the next load.
     */
    View cacheView;
    /**
     * The last non-empty id passed to reqTemplateAd, used to build the loader delegate.
     */
    String mPosId = "";
    private Activity mActivity;
    public AdsCallback callback;
    private AdLoaderDelegate adLoaderDelegate;

    public static TemplateAds getInstance() {
        return instance;
    }

    public void Init(Activity context) {
        this.mContext = context;
        mActivity = context;
        WindowManager wm = context.getWindow().getWindowManager();
        Point size = new Point();
        //getRealSize() 包括导航键；而getSize() 不包括导航键的尺寸
        wm.getDefaultDisplay().getRealSize(size);
        // Real width in pixels, from which the view height is derived as width / 6.40.
        width = size.x;
        height = size.y;
    }


    public void SetCallback(AdsCallback callback) {
        this.callback = callback;
    }

    /**
     * Returns a label for the highest matching ColorOS compatibility level, checking 15, then 14,
     * then 13, then any ColorOS, then none.
     */
    private String getColorOsStyle() {
        if (ColorOsUtil.needCompatColorOS15()) {
            return "系统15";
        } else if (ColorOsUtil.needCompatColorOS14()) {
            return "系统14";
        } else if (ColorOsUtil.needCompatColorOS13()) {
            return "系统13";
        } else if (ColorOsUtil.isColorOS()) {
            return "系统低于13";
        } else {
            return "系统非COS";
        }
    }

    /**
     * Used for both building and refreshing the view, so a subclass override changes both.
     */
    protected TemplateAdViewAttributes.Builder getAttributeBuilder() {
        return new TemplateAdViewAttributes.Builder(0);
    }

    protected RadioButton rbFlowSys;
    protected RadioGroup swOsTypeRg;
    protected LinearLayout rootContainer;


    String posid;
    boolean isRequesting;

    /**
     * isRequesting blocks overlapping requests; it is only cleared by the error or close handlers,
     * an empty id or an exception, so the first request after Init goes through and later ones
     * wait for those events.
     */
    public void reqTemplateAd(String posId) {
        // Stored before the guard is checked, so a request ignored as overlapping still changes
        // the id that the delayed retry handlers will request.
        posid = posId;
        Log.d(TAG, "reqTemplateAd: RunOnUiTread");
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The check and the set both run on the UI thread, so two posted requests
                    // cannot both pass it.
                    if (isRequesting) return;
                    isRequesting = true;
                    Log.d(TAG, "reqTemplateAd: ");

                    if (cacheView != null) {
                        ((IUnityPlayerInterface) mActivity).RemoveViewByExternal(cacheView);
                        cacheView = null;
                    }

                    Log.d(TAG, "reqTemplateAd: posId>" + posId);
                    // An empty id only shows a toast; the guard is cleared so the next request
                    // can load.
                    if (TextUtils.isEmpty(posId)) {
                        Toast.makeText(mContext, "广告位id不能为空", Toast.LENGTH_SHORT).show();
                        isRequesting = false;
                        return;
                    } else {
                        mPosId = posId;
                    }
                    Log.d(TAG, "reqTemplateAd: posId2>" + posId);

                    // The requested container width is the screen width in pixels; a creative of
                    // type 15 only fits if this lies in 380–720 dp.
                    adLayoutWidth = WinMgrTool.getScreenWidth(mContext);
                    // Each request builds a new delegate and loader, all reporting back to this
                    // singleton.
                    adLoaderDelegate = getAdLoaderDelegate(mActivity, mPosId);
                    adLoaderDelegate.loadAd(new ReqNativeAdParams.Builder()
                            .setTestDeviceList(Utils.getTestDevices())
                            .setAdContainerWidth(adLayoutWidth)
                            .build());
                } catch (Exception e) {
                    // An exception clears the guard but starts no retry, so loading stops until
                    // reqTemplateAd is called again.
                    isRequesting = false;
                    Log.e(TAG, "reqTemplateAd Error:" + e.toString(), e);

                }
            }
        });
    }

    public void onConfigurationChanged(Configuration newConfig) {
        // Only UI_MODE_NIGHT_YES switches the ad to dark mode; NO and UNDEFINED both pass false.
        int currentFlag = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        switch (currentFlag) {
            case Configuration.UI_MODE_NIGHT_NO:
                // 切换成白天
                Log.d(TAG, "UI_MODE_NIGHT_NO");
                break;
            case Configuration.UI_MODE_NIGHT_YES:
                // 切换成黑夜
                Log.d(TAG, "UI_MODE_NIGHT_YES");
                break;
            case Configuration.UI_MODE_NIGHT_UNDEFINED:
                // 未定义模式
                break;
        }
        if (mTemplateAd != null) {
            mTemplateAd.switchUiMode(currentFlag == Configuration.UI_MODE_NIGHT_YES);
        }
    }

    /**
     * The activity parameter is not read; the refresh always uses the activity from Init. Null
     * attributes fall back to the default builder.
     */
    void Refresh(Activity activity, final TemplateAdViewAttributes templateAdViewAttributes) {

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mTemplateAd != null) {
                    if (templateAdViewAttributes != null) {
                        mTemplateAd.refreshTemplateView(mActivity, templateAdViewAttributes);
                    } else {
                        TemplateAdViewAttributes attributes = getAttributeBuilder().build();
                        mTemplateAd.refreshTemplateView(mActivity, attributes);
                        Log.d(TAG, "Refresh: Over");
                    }
                }
            }
        });


    }

    /**
     * Destroys and clears the current ad, so configuration changes and refreshes do nothing until
     * another ad loads.
     */
    void onPreLoadTemplateAd() {
        if (mTemplateAd != null) {
            mTemplateAd.destroy();
            mTemplateAd = null;
        }
    }

    /**
     * Both methods build a fresh TemplateAdLoader with the singleton as listener, so results
     * always arrive at onTemplateAdLoaded or onError here.
     */
    protected AdLoaderDelegate getAdLoaderDelegate(Activity activity, String posId) {
        return new AdLoaderDelegate() {
            @Override
            void preLoadAd(ReqNativeAdParams reqNativeAdParams) {
                Log.d(TAG, "preLoadAd: ");
                new TemplateAdLoader(activity, posId, TemplateAds.instance).preLoadAd(reqNativeAdParams);
            }

            @Override
            void loadAd(ReqNativeAdParams reqNativeAdParams) {
                Log.d(TAG, "loadAd: ");
                new TemplateAdLoader(activity, posId, TemplateAds.instance).loadAd(reqNativeAdParams);
            }
        };
    }

    int width, height;

    @Override
    public void onTemplateAdLoaded(ITemplateAd ad) {
        Log.d(TAG, "onTemplateAdLoaded = " + ad);
        if (ad == null) {
            return;
        }
        // The previous ad is destroyed before replacing it, but its view stays attached until the
        // next reqTemplateAd removes cacheView.
        if (mTemplateAd != null) {
            mTemplateAd.destroy();
        }
        mTemplateAd = ad;

        // Dismissal is reported as onAdClose. An ad error reports onAdClose at once, then the
        // error after three seconds along with a new request.
        mTemplateAd.setAdListener(new IAdListener() {
            @Override
            public void onAdExpose() {
                Log.d(TAG, "notify onAdExpose...");
                callback.onAdExpose();
            }

            @Override
            public void onAdClick() {
                Log.d(TAG, "notify onAdClick...");
                callback.onAdClick();
            }

            @Override
            public void onAdDismissed() {
                Log.d(TAG, "notify onAdDismissed...");
                callback.onAdClose();
            }

            @Override
            public void onAdError(int i, String s) {
                // The three-second delay runs on the main looper; the guard stays set until then,
                // so requests made in the meantime are ignored.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.d(TAG, "notify onAdError...");
                        isRequesting = false;
                        callback.onAdError(i, s);
                        reqTemplateAd(posid);
                    }
                }, 3000);
                callback.onAdClose();
            }

            @Override
            public void onAdClose() {
                // After the delay, the guard is cleared before reqTemplateAd so that the new
                // request is not blocked by this ad's own request.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.d(TAG, "notify onAdClose...");
                        isRequesting = false;
                        callback.onAdClose();
                        reqTemplateAd(posid);
                    }
                }, 3000);

            }
        });

        TemplateAdViewAttributes templateAdViewAttributes = getAttributeBuilder().build();
        View templateView = mTemplateAd.buildTemplateView(mContext, templateAdViewAttributes);
        Log.d(TAG, "onTemplateAdLoaded  templateView= " + templateView);


        if (null != templateView) {
            // Height follows the screen width: a 1080-pixel screen gives (int)(1080 / 6.40) = 168
            // pixels.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    (int) (width / 6.40f)
            );


//        for banner
            if (ad.getCreative() == 15) {
                // Out-of-range width returns without adding the view or calling onAdLoaded; the
                // guard is cleared so the next request can load.
                if (adLayoutWidth < Utils.dp2px(mContext, 380)
                        || adLayoutWidth > Utils.dp2px(mContext, 720)) {
                    Toast.makeText(mContext, "请设置正确的自适应横幅宽度！（380~720）", Toast.LENGTH_SHORT).show();
                    isRequesting = false;
                    return;
                } else {

                    // The banner is exactly as wide as the width sent with the request, which is
                    // the screen width read in reqTemplateAd.
                    params.width = adLayoutWidth;
                    params.setMargins(0, 0, 0, 0);
                }

            } else {
                // Other creatives fill the width with zero margins.
                params.width = FrameLayout.LayoutParams.MATCH_PARENT;
                int margin = Utils.dp2px(mContext, 0);
                params.setMargins(margin, margin, margin, margin);
            }
            // Bottom gravity docks the view at the bottom of the container that AddViewByExternal
            // uses.
            params.gravity = Gravity.BOTTOM;
            Log.d(TAG, "onTemplateAdLoaded  AddViewByExternal= " + templateView);
            ((IUnityPlayerInterface) mActivity).AddViewByExternal(templateView, params);
            // Remembered so the next reqTemplateAd can remove it.
            cacheView = templateView;
        }
        // Sent even when buildTemplateView returned null and nothing was added. isRequesting stays
        // set after a load, so later requests wait for a close or an error.
        if (callback != null) {
            callback.onAdLoaded();
        }
    }

    /**
     * Set on each request and read when the ad loads, to check and size type-15 creatives.
     */
    protected int adLayoutWidth;

    @Override
    public void onError(IErrorResult iErrorResult) {
        // Load failures are not passed to the callback. After three seconds the guard is cleared
        // and the same posid is requested again.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "onError..." + iErrorResult.getErrMsg());
                isRequesting = false;
                reqTemplateAd(posid);
            }
        }, 3000);
    }

    /**
     * Releases the ad but leaves cacheView attached and the guard unchanged.
     */
    protected void onDestroy() {
        if (mTemplateAd != null) {
            mTemplateAd.destroy();
            mTemplateAd = null;
        }
    }

    /**
     * An inner abstract class; its only implementation is the anonymous one returned by
     * getAdLoaderDelegate, which subclasses can override.
     */
    abstract class AdLoaderDelegate {
        abstract void preLoadAd(ReqNativeAdParams reqNativeAdParams);

        abstract void loadAd(ReqNativeAdParams reqNativeAdParams);
    }
}
