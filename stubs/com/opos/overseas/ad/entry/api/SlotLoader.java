/*
 * Stand-in for the overseas ad SDK (an ad service, not rebuilt here): only what the bridge calls.
 */
package com.opos.overseas.ad.entry.api;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.opos.overseas.ad.api.AdRequestType;
import com.opos.overseas.ad.api.IErrorResult;
import com.opos.overseas.ad.entry.nv.api.params.ReqNativeAdParams;

import java.util.HashSet;
import java.util.Set;

/**
 * What every loader shares: it answers on the main looper, refuses an empty slot id, and serves a
 * cache-only request only for a slot that loaded before.
 */
abstract class SlotLoader {
    static final int ERROR_EMPTY_POS_ID = 1;
    static final int ERROR_NO_CACHED_AD = 2;
    private static final Set<String> loadedSlots = new HashSet<>();

    final String posId;

    SlotLoader(String posId) {
        this.posId = posId;
    }

    public void loadAd(ReqNativeAdParams params) {
        load(params, true);
    }

    /** With deliver false the ad only goes to the cache. */
    void load(ReqNativeAdParams params, boolean deliver) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(posId)) {
                onError(new ErrorResult(ERROR_EMPTY_POS_ID, "posId is empty"));
            } else if (params.adRequestType == AdRequestType.REQUEST_ONLY_USE_CACHE && !loadedSlots.contains(posId)) {
                onError(new ErrorResult(ERROR_NO_CACHED_AD, "no cached ad for " + posId));
            } else {
                loadedSlots.add(posId);
                if (deliver) {
                    onLoaded();
                }
            }
        });
    }

    abstract void onLoaded();

    abstract void onError(IErrorResult errorResult);

    static class ErrorResult implements IErrorResult {
        private final int code;
        private final String msg;

        ErrorResult(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }

        @Override
        public int getErrCode() {
            return code;
        }

        @Override
        public String getErrMsg() {
            return msg;
        }
    }
}
