/*
 * Shows a template ad inside a FrameLayout that init adds at the bottom of the activity's content,
 * where it stays invisible until show() positions it. loadAd resets the container height and loads
 * into it, and the first template ad returned is kept in mNativeAd. show() renders that ad,
 * offsets and sizes the container, and records the height limit that onAdShow applies as a
 * vertical scale. hide() makes the container invisible, destroys the shown ad and loads a new one.
 * Errors are reported and retried after the configured interval.
 */
package com.velvabex.xiaomiad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.velvabex.admanager.ad.BaseNativeAd;
import com.velvabex.kutils.KConfig;
import com.velvabex.logutils.KLog;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.template.MMAdTemplate;
import com.xiaomi.ad.mediation.template.MMTemplateAd;

import java.util.List;

public class XiaomiNativeAd extends BaseNativeAd implements MMAdTemplate.TemplateAdListener, MMTemplateAd.TemplateAdInteractionListener {
    /**
     * Loader created in init and reused by every loadAd.
     */
    private MMAdTemplate mAd;
    /**
     * Loaded ad waiting to be shown, or the one on screen; hide() destroys and clears it.
     */
    private MMTemplateAd mNativeAd;
    /**
     * Height passed to the last show(); 0 means no limit has been set yet, so onAdShow leaves the
     * scale at 1.
     */
    private int maxHeight = 0;

    @Override
    public void hide() {
        // Only a visible container is hidden, so a hide() before any show() neither destroys the
        // ad nor starts a load.
        if (mAdContainer.getVisibility() == View.VISIBLE) {
            mActivity.runOnUiThread(() -> {
                mAdContainer.setVisibility(View.INVISIBLE);
                if (mNativeAd != null) {
                    mNativeAd.destroy();
                    mNativeAd = null;
                }
                loadAd();
            });
        }
    }

    @Override
    public void init(Activity activity, String posId) {
        this.mActivity = activity;
        this.adPosId = posId;

        mAdContainer = new FrameLayout(activity);
        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        param.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        mAdContainer.setLayoutParams(param);
        // addContentView places the container over the activity's existing content, and the bottom
        // gravity anchors it to the bottom edge.
        activity.addContentView(mAdContainer, param);
        mAdContainer.setVisibility(View.INVISIBLE);

        mAd = new MMAdTemplate(activity, posId);
        mAd.onCreate();
        loadAd();
    }

    private void loadAd() {
        // show() fixes the container height to h, so it is returned to WRAP_CONTENT before each
        // new load.
        mAdContainer.getLayoutParams().height = FrameLayout.LayoutParams.WRAP_CONTENT;
        MMAdConfig config = new MMAdConfig();
        config.imageHeight = 1080;
        config.imageWidth = 1920;
        config.setTemplateContainer(mAdContainer);
        mAd.load(config, this);
    }

    @Override
    public void onAdClicked() {
        sendOnClickEvent();
    }

    @Override
    public void onAdDismissed() {
        sendOnCloseEvent();
    }

    @Override
    public void onAdLoaded() {

    }

    @Override
    public void onAdRenderFailed() {
        onError(-1, "渲染错误");
        // Same retry as the load errors: AdRetryInterval seconds converted to milliseconds, 10000
        // ms by default.
        new Handler(Looper.getMainLooper()).postDelayed(() -> loadAd(), 1000 * KConfig.getMMKV().getInt("AdRetryInterval", 10));
    }

    @Override
    public void onAdShow() {
        sendOnShowEvent();
        KLog.d(this, "ad height " + mAdContainer.getMeasuredHeight());
        mActivity.runOnUiThread(() -> {
            // Shrink the ad vertically if it is taller than the allowed height, else show it at
            // full scale, whatever an earlier show set.
            mAdContainer.setScaleY(1.0f);
            if (maxHeight > 0) {
                int actualHeight = mAdContainer.getMeasuredHeight();
                if (actualHeight > 0 && maxHeight < actualHeight) {
                    // Example: a limit of 300 and a measured height of 600 give a scale of 0.5;
                    // the 1.0f factor keeps the division in floating point, where integer division
                    // would give 0.
                    mAdContainer.setScaleY(1.0f * maxHeight / actualHeight);
                }
            }

        });
    }

    @Override
    public void onError(MMAdError mmAdError) {
        onError(mmAdError.errorCode, mmAdError.errorMessage);
        new Handler(Looper.getMainLooper()).postDelayed(() -> loadAd(), 1000 * KConfig.getMMKV().getInt("AdRetryInterval", 10));
    }

    @Override
    public void onTemplateAdLoadError(MMAdError mmAdError) {
        onError(mmAdError.errorCode, mmAdError.errorMessage);
        new Handler(Looper.getMainLooper()).postDelayed(() -> loadAd(), 1000 * KConfig.getMMKV().getInt("AdRetryInterval", 10));
    }

    @Override
    public void onTemplateAdLoaded(List<MMTemplateAd> list) {
        // Only the first ad is kept; a null or empty list is reported and retried.
        if (list != null && list.size() > 0) {
            mNativeAd = list.get(0);
            sendOnLoadEvent();
        } else {
            onError(-1, "没有合适的广告");
            new Handler(Looper.getMainLooper()).postDelayed(() -> loadAd(), 1000 * KConfig.getMMKV().getInt("AdRetryInterval", 10));
        }
    }

    @Override
    public void show(int x, int y, int w, int h) {
        if (mNativeAd != null) {
            // The limit is stored before rendering so that onAdShow, which fires after showAd,
            // scales against this call's height.
            maxHeight = h;
            mActivity.runOnUiThread(() -> {
                mNativeAd.showAd(XiaomiNativeAd.this);
                // The translation moves the container from its bottom-centre position: x shifts it
                // right, and y is negated so that a positive y moves it up.
                mAdContainer.setTranslationX(x);
                mAdContainer.setTranslationY(-y);
                mAdContainer.getLayoutParams().height = h;
                mAdContainer.bringToFront();
                mAdContainer.setVisibility(View.VISIBLE);
            });
        }
    }
}
