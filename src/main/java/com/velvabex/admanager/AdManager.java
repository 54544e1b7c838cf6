/*
 * Creates one shared instance on first use, holding a single ad SDK and the platform it was
 * registered under. Each init or show call looks up that ad type's position id from the cached
 * config and passes it to the SDK with the caller's activity and listener. addAdSdk has to run
 * before any of these calls. Until it does, they take the no-SDK branches, which differ by ad
 * type.
 */
package com.velvabex.admanager;

import android.app.Activity;
import android.app.Application;

import com.velvabex.admanager.ad.BaseFullScreenVideoAd;
import com.velvabex.admanager.ad.BaseRewardVideoAd;
import com.velvabex.admanager.ad.BaseSplashAd;
import com.velvabex.admanager.model.AdPlatform;
import com.velvabex.admanager.model.AdType;
import com.velvabex.kutils.KConfig;
import com.velvabex.logutils.KLog;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Hands each ad call to the registered SDK with that type's position id. The ids come from the
 * first entry of the server's AdConfig, under the AdType's name. With no SDK registered nothing
 * is shown, but callers that wait for an answer still get one.
 */
public class AdManager {
    private static AdManager instance;
    /**
     * Until addAdSdk runs, this is Invalid and adSdk is null, so getAdSdk returns null for every
     * platform, Invalid included.
     */
    private AdPlatform platform = AdPlatform.Invalid;
    private BaseAdSdk adSdk;

    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public void init(Application application) {
        KLog.d("AdManager", "init for %s", application.getPackageName());
    }

    /**
     * A second call replaces both the platform and the SDK, because only one SDK is held at a
     * time.
     */
    public void addAdSdk(AdPlatform platform, BaseAdSdk sdk) {
        this.platform = platform;
        this.adSdk = sdk;
    }

    public BaseAdSdk getAdSdk(AdPlatform platform) {
        // Returns the SDK only for the platform it was registered under; for example, after
        // addAdSdk(XiaoMi, sdk), getAdSdk(Oppo) gives null.
        return platform == this.platform ? adSdk : null;
    }

    private String getAdPosId(AdType adType) {
        try {
            // The "[]" fallback has no entry 0, so getJSONObject throws and a missing AdConfig
            // ends in the catch. With AdConfig [{"SplashAd":"p1"}], SplashAd gives "p1" and
            // BannerAd gives optString's empty default.
            return new JSONArray(KConfig.getString("AdConfig", "[]")).getJSONObject(0).optString(adType.name());
        } catch (JSONException e) {
            KLog.e("AdManager", "no position id for " + adType.name());
            // Callers still pass this id on to the SDK; they do not stop.
            return "";
        }
    }

    public void initNextAd(AdType adType, Activity activity) {
        if (adSdk != null) {
            adSdk.initAd(adType, activity, getAdPosId(adType));
        }
    }

    public void showSplashAd(Activity activity, BaseSplashAd.AdListener adListener) {
        if (adSdk != null) {
            adSdk.showSplashAd(activity, getAdPosId(AdType.SplashAd), adListener);
        } else {
            // Without an SDK the splash listener hears onClose at once, so the caller is never
            // left waiting.
            adListener.onClose();
        }
    }

    public void showRewardVideoAd(Activity activity, BaseRewardVideoAd.AdListener adListener) {
        if (adSdk != null) {
            adSdk.showRewardVideoAd(activity, getAdPosId(AdType.RewardVideoAd), adListener);
        } else {
            // Without an SDK the reward listener gets onError with a fixed message, not onClose.
            adListener.onError("广告未初始化");
        }
    }

    public boolean isRewardVideoAdReady() {
        // Gives false when no SDK is registered, so checking before registration is allowed.
        return adSdk != null && adSdk.isRewardVideoAdReady();
    }

    public void showFullScreenVideoAd(Activity activity, BaseFullScreenVideoAd.AdListener adListener) {
        if (adSdk != null) {
            // Without an SDK the full-screen listener gets no callback at all, unlike the splash
            // and reward cases.
            adSdk.showFullScreenVideoAd(activity, getAdPosId(AdType.FullScreenVideoAd), adListener);
        }
    }

    public void showInterstitialAd(Activity activity) {
        if (adSdk != null) {
            adSdk.showInterstitialAd(activity, getAdPosId(AdType.InterstitialAd));
        }
    }

    public void showBanner(Activity activity, int x, int y, int width, int height) {
        if (adSdk != null) {
            // The activity is not passed on; the SDK receives only the position and size.
            adSdk.showBannerAd(x, y, width, height);
        }
    }

    public void hideBanner() {
        if (adSdk != null) {
            adSdk.hideBanner();
        }
    }

    public void showNativeAd(Activity activity, int x, int y, int width, int height) {
        if (adSdk != null) {
            // As with the banner, only the box reaches the SDK and the activity is dropped.
            adSdk.showNativeAd(x, y, width, height);
        }
    }

    public void hideNativeAd() {
        if (adSdk != null) {
            adSdk.hideNativeAd();
        }
    }
}
