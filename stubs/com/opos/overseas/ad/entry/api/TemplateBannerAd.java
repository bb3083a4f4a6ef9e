/*
 * Stand-in for the overseas ad SDK (an ad service, not rebuilt here): only what the bridge calls.
 */
package com.opos.overseas.ad.entry.api;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.opos.overseas.ad.api.IAdListener;
import com.opos.overseas.ad.api.template.ITemplateAd;
import com.opos.overseas.ad.api.template.TemplateAdViewAttributes;

/**
 * A fixed-size banner: a plain bar with the ad's text and a close button, light by day and dark by
 * night. Attaching it to a window reports expose; its close button reports close.
 */
class TemplateBannerAd implements ITemplateAd {
    static final int CREATIVE_FIXED_BANNER = 1;
    static final int DAY_BACKGROUND = Color.rgb(0xFF, 0xF3, 0xE0);
    static final int DAY_TEXT = Color.rgb(0x21, 0x21, 0x21);
    static final int NIGHT_BACKGROUND = Color.rgb(0x26, 0x32, 0x38);
    static final int NIGHT_TEXT = Color.rgb(0xEC, 0xEF, 0xF1);

    private final String posId;
    private IAdListener listener;
    private boolean night;
    private LinearLayout view;
    private TextView text;

    TemplateBannerAd(String posId) {
        this.posId = posId;
    }

    @Override
    public void setAdListener(IAdListener listener) {
        this.listener = listener;
    }

    @Override
    public View buildTemplateView(Context context, TemplateAdViewAttributes attributes) {
        view = new LinearLayout(context);
        view.setGravity(Gravity.CENTER_VERTICAL);
        text = new TextView(context);
        text.setText("Banner ad for slot " + posId);
        view.addView(text, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        Button close = new Button(context);
        close.setText("Close");
        close.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAdClose();
            }
        });
        view.addView(close);
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (listener != null) {
                    listener.onAdExpose();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        applyUiMode();
        return view;
    }

    @Override
    public void refreshTemplateView(Context context, TemplateAdViewAttributes attributes) {
        applyUiMode();
    }

    @Override
    public void switchUiMode(boolean night) {
        this.night = night;
        applyUiMode();
    }

    private void applyUiMode() {
        if (view != null) {
            view.setBackgroundColor(night ? NIGHT_BACKGROUND : DAY_BACKGROUND);
            text.setTextColor(night ? NIGHT_TEXT : DAY_TEXT);
        }
    }

    @Override
    public int getCreative() {
        return CREATIVE_FIXED_BANNER;
    }

    @Override
    public void destroy() {
        listener = null;
    }
}
