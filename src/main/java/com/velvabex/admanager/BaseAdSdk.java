/*
 * Defines the abstract contract that AdManager calls, taking each position id as an argument
 * instead of storing it. An implementation loads and shows ads and keeps the current ad of each
 * type in the protected fields. Being protected, those fields are also visible to code in
 * com.velvabex.admanager, which is how RewardVideoTest reaches mRewardVideoAd.
 */
package com.velvabex.admanager;

import android.app.Activity;

import com.velvabex.admanager.ad.BaseBannerAd;
import com.velvabex.admanager.ad.BaseFullScreenVideoAd;
import com.velvabex.admanager.ad.BaseInterstitialAd;
import com.velvabex.admanager.ad.BaseNativeAd;
import com.velvabex.admanager.ad.BaseRewardVideoAd;
import com.velvabex.admanager.ad.BaseSplashAd;
import com.velvabex.admanager.model.AdType;
import com.velvabex.admanager.model.AppAdInfo;

import org.json.JSONObject;

/**
 * One ad platform's SDK adapter: it keeps one ad of each type and shows it on AdManager's call.
 */
public abstract class BaseAdSdk {
    /**
     * Lets invokeCustomMethod return a result of any type; the base class never calls it.
     */
    public interface CustomMethodCallback {
        void onResult(Object result);
    }

    /**
     * The base class never assigns this field; subclasses fill it.
     */
    protected AppAdInfo adInfo;
    /**
     * One current ad per type; subclasses create and replace these.
     */
    protected BaseBannerAd mBannerAd;
    protected BaseNativeAd mNativeAd;
    protected BaseInterstitialAd mInterstitialAd;
    protected BaseSplashAd mSplashAd;
    protected BaseRewardVideoAd mRewardVideoAd;
    protected BaseFullScreenVideoAd mFullScreenVideoAd;

    /**
     * Creates and loads one type's ad ahead of its show call, using the id that AdManager looked
     * up.
     */
    public abstract void initAd(AdType adType, Activity activity, String adPosId);

    public abstract void showSplashAd(Activity activity, String adPosId, BaseSplashAd.AdListener adListener);

    public abstract void showRewardVideoAd(Activity activity, String adPosId, BaseRewardVideoAd.AdListener adListener);

    /**
     * Reports whether a reward video is loaded right now.
     */
    public abstract boolean isRewardVideoAdReady();

    public abstract void showFullScreenVideoAd(Activity activity, String adPosId, BaseFullScreenVideoAd.AdListener adListener);

    public abstract void showInterstitialAd(Activity activity, String adPosId);

    /**
     * The values arrive unchanged from AdManager.showBanner's arguments.
     */
    public abstract void showBannerAd(int left, int top, int width, int height);

    public abstract void hideBanner();

    public abstract void showNativeAd(int left, int top, int width, int height);

    public abstract void hideNativeAd();

    /**
     * Platform-specific calls; only an OPPO SDK has any, so the base does nothing.
     */
    public void invokeCustomMethod(String method, JSONObject params, CustomMethodCallback callback) {
    }
}
