/*
 * Adapts the Xiaomi mediation SDK to the BaseAdSdk contract: the constructor starts the SDK with
 * the app id and name from AppAdInfo, initAd creates one Xiaomi ad object per ad type after a
 * one-second delay, and the show and hide methods forward to those objects. Each show or hide call
 * needs initAd for that type to have run and its delayed task to have finished, or the inherited
 * field is still null. Splash ads are never shown; the listener is closed at once.
 */
package com.velvabex.xiaomiad;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.velvabex.admanager.BaseAdSdk;
import com.velvabex.admanager.ad.BaseFullScreenVideoAd;
import com.velvabex.admanager.ad.BaseRewardVideoAd;
import com.velvabex.admanager.ad.BaseSplashAd;
import com.velvabex.admanager.model.AdType;
import com.velvabex.admanager.model.AppAdInfo;
import com.velvabex.logutils.KLog;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;
import com.xiaomi.ad.mediation.mimonew.MIMOAdSdkConfig;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;

public class XiaomiAdSdk extends BaseAdSdk {

    /**
     * Set only from the mediation success callback, which may arrive after the constructor
     * returns.
     */
    private boolean isSDKInited = false;

    public XiaomiAdSdk(Application application, AppAdInfo adInfo, boolean isDebug) {
        this.adInfo = adInfo;
        KLog.d("XiaomiAdSdk", " ad sdk appid:%s", adInfo.appId);
        // Staging is always off; isDebug only switches the SDK's debug flag.
        MIMOAdSdkConfig sdkConfig = new MIMOAdSdkConfig.Builder()
            .setDebug(isDebug)
            .setStaging(false)
            .build();
        MiMoNewSdk.init(application, this.adInfo.appId, this.adInfo.appName, sdkConfig, new IMediationConfigInitListener() {
            @Override
            public void onFailed(int errCode) {
                KLog.d("XiaomiAdSdk", "mediation config init failed(%d)", errCode);
            }

            @Override
            public void onSuccess() {
                KLog.d("XiaomiAdSdk", "mediation config init success");
                isSDKInited = true;
            }
        });
    }

    @Override
    public void hideBanner() {
        mBannerAd.hide();
    }

    @Override
    public void hideNativeAd() {
        mNativeAd.hide();
    }

    @Override
    public void initAd(AdType adType, Activity activity, String adPosId) {
        // The handler uses the calling thread's looper, so initAd must be called from a thread
        // that has one; the ad is then created on that thread 1000 ms later.
        Handler handler = new Handler(Looper.myLooper());
        handler.postDelayed(() -> {
            KLog.d(this, " 初始化广告 类型:%s ID:%s", adType.name(), adPosId);
            switch (adType) {
                // For each type any existing instance is destroyed before the new one replaces it,
                // so at most one ad per type is alive; calling initAd twice for BannerAd, for
                // example, destroys the first banner.
                case BannerAd:
                    if (mBannerAd != null) {
                        mBannerAd.destroy();
                        mBannerAd = null;
                    }
                    mBannerAd = new XiaomiBannerAd();
                    mBannerAd.init(activity, adPosId);
                    break;
                case InterstitialAd:
                    if (mInterstitialAd != null) {
                        mInterstitialAd.destroy();
                        mInterstitialAd = null;
                    }
                    mInterstitialAd = new XiaomiInterstitialAd();
                    mInterstitialAd.init(activity, adPosId);
                    break;
                case SplashAd:
                    if (mSplashAd != null) {
                        mSplashAd.destroy();
                        mSplashAd = null;
                    }
                    mSplashAd = new XiaomiSplashAd();
                    mSplashAd.init(activity, adPosId);
                    break;
                case RewardVideoAd:
                    if (mRewardVideoAd != null) {
                        mRewardVideoAd.destroy();
                        mRewardVideoAd = null;
                    }
                    mRewardVideoAd = new XiaomiRewardVideoAd();
                    mRewardVideoAd.init(activity, adPosId);
                    break;
                case NativeAd:
                    if (mNativeAd != null) {
                        mNativeAd.destroy();
                        mNativeAd = null;
                    }
                    mNativeAd = new XiaomiNativeAd();
                    mNativeAd.init(activity, adPosId);
                    break;
                case FullScreenVideoAd:
                    if (mFullScreenVideoAd != null) {
                        mFullScreenVideoAd.destroy();
                        mFullScreenVideoAd = null;
                    }
                    mFullScreenVideoAd = new XiaomiFullscreenVideoAd();
                    mFullScreenVideoAd.init(activity, adPosId);
                    break;
            }
        }, 1000);
    }

    /**
     * The cast assumes the reward ad was created by initAd here; until that field is set this call
     * throws.
     */
    @Override
    public boolean isRewardVideoAdReady() {
        return ((XiaomiRewardVideoAd) mRewardVideoAd).isAdReady();
    }


    /**
     * Positions are passed straight to the banner; XiaomiBannerAd ignores them and keeps its
     * bottom-centered container.
     */
    @Override
    public void showBannerAd(int left, int top, int width, int height) {
        mBannerAd.show(left, top, width, height);
    }

    @Override
    public void showFullScreenVideoAd(Activity activity, String adPosId, BaseFullScreenVideoAd.AdListener adListener) {
        mFullScreenVideoAd.show(adPosId, activity, adListener);
    }

    @Override
    public void showInterstitialAd(Activity activity, String adPosId) {
        mInterstitialAd.show(adPosId, activity);
    }

    @Override
    public void showNativeAd(int left, int top, int width, int height) {
        mNativeAd.show(left, top, width, height);
    }

    @Override
    public void showRewardVideoAd(Activity activity, String adPosId, BaseRewardVideoAd.AdListener adListener) {
        mRewardVideoAd.show(adPosId, activity, adListener);
    }

    @Override
    public void showSplashAd(Activity activity, String adPosId, BaseSplashAd.AdListener adListener) {
        // No splash is shown: onClose fires immediately so callers continue as if the splash had
        // ended.
        adListener.onClose();
    }
}
