/*
 * Wraps a mediation full-screen interstitial so that the base full-screen video ad can show it.
 * init creates the loader and starts the first load. A non-null load result is stored in mAd, and
 * show() plays it on the UI thread with this object as the interaction listener. Load and render
 * failures are reported through onError, and another loadAd is scheduled on the main looper after
 * the configured retry interval. Closing drops the ad and loads again. init must run before any
 * other call, because loadAd uses mFullScreenAd and mActivity.
 */
package com.velvabex.xiaomiad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.velvabex.admanager.ad.BaseFullScreenVideoAd;
import com.velvabex.kutils.KConfig;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;

public class XiaomiFullscreenVideoAd extends BaseFullScreenVideoAd implements MMAdFullScreenInterstitial.FullScreenInterstitialAdListener, MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener {
    /**
     * Loader created once in init and reused by every load; it is null until init runs.
     */
    private MMAdFullScreenInterstitial mFullScreenAd;
    /**
     * Ad ready to be shown; it is set only by a non-null load result and cleared on close.
     */
    private MMFullScreenInterstitialAd mAd;

    @Override
    public void init(Activity activity, String posId) {
        this.mActivity = activity;
        this.adPosId = posId;
        mFullScreenAd = new MMAdFullScreenInterstitial(activity, posId);
        mFullScreenAd.onCreate();
        loadAd();
    }

    private void loadAd() {
        MMAdConfig config = new MMAdConfig();
        config.supportDeeplink = true;
        config.imageHeight = 1920;
        config.imageWidth = 1080;
        config.viewWidth = 450;
        config.viewHeight = 300;
        config.setInsertActivity(mActivity);
        mFullScreenAd.load(config, this);
    }

    @Override
    public void onAdClicked(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
        sendOnClickEvent();
    }

    @Override
    public void onAdClosed(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
        sendOnCloseEvent();
        // Drop the shown ad and start the next load right after closing, so the following show()
        // plays a fresh ad.
        mAd = null;
        loadAd();
    }

    @Override
    public void onAdRenderFail(MMFullScreenInterstitialAd mmFullScreenInterstitialAd, int errCode, String errMsg) {
        onError(errCode, errMsg);
        // postDelayed takes milliseconds, so AdRetryInterval is read as seconds; with the default
        // 10, the reload fires after 10000 ms.
        new Handler(Looper.getMainLooper()).postDelayed(() -> loadAd(), 1000 * KConfig.getMMKV().getInt("AdRetryInterval", 10));
    }

    @Override
    public void onAdShown(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
        sendOnShowEvent();
    }

    @Override
    public void onAdVideoComplete(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
        sendOnCompleteEvent();
    }

    @Override
    public void onAdVideoSkipped(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {

    }

    @Override
    public void onFullScreenInterstitialAdLoadError(MMAdError mmAdError) {
        onError(mmAdError.errorCode, mmAdError.errorMessage);
        new Handler(Looper.getMainLooper()).postDelayed(() -> loadAd(), 1000 * KConfig.getMMKV().getInt("AdRetryInterval", 10));
    }

    @Override
    public void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
        // A load callback with no ad counts as a failure: it is reported and retried like a load
        // error, and mAd keeps its previous value.
        if (mmFullScreenInterstitialAd == null) {
            onError(-1, "暂无合适的广告");
            new Handler(Looper.getMainLooper()).postDelayed(() -> loadAd(), 1000 * KConfig.getMMKV().getInt("AdRetryInterval", 10));
        } else {
            mAd = mmFullScreenInterstitialAd;
            sendOnLoadEvent();
        }
    }

    @Override
    public void show(String adPosId, Activity activity, AdListener adListener) {
        super.show(adPosId, activity, adListener);
        // Without a loaded ad, show() does nothing beyond the base call, and no load is started
        // here.
        if (mAd != null) {
            // The listener is attached on every show so that click, close and completion callbacks
            // for this ad come back to this object.
            mAd.setInteractionListener(this);
            activity.runOnUiThread(() -> mAd.showAd(activity));
        }
    }
}
