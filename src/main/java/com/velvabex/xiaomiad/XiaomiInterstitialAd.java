/*
 * Adapts the mediation interstitial to the base interstitial ad. init creates the loader and
 * starts loading, and the first ad of a non-empty load result is kept in the mAd LiveData. show()
 * plays that ad with this object as the action listener. Load and render failures are reported
 * through onError and retried on the main looper after the configured interval, while dismissal
 * clears the ad and loads the next one.
 */
package com.velvabex.xiaomiad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.MutableLiveData;

import com.velvabex.admanager.ad.BaseInterstitialAd;
import com.velvabex.kutils.KConfig;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.interstitialad.MMAdInterstitial;
import com.xiaomi.ad.mediation.interstitialad.MMInterstitialAd;

import java.util.List;

public class XiaomiInterstitialAd extends BaseInterstitialAd implements MMAdInterstitial.InsertAdListener, MMInterstitialAd.AdInsertActionListener {
    /**
     * Loader created in init; loadAd dereferences it, so init must run first.
     */
    private MMAdInterstitial mInterstitialAd;
    /**
     * Only the latest loaded ad is kept, until it is dismissed; setValue requires the main thread,
     * so onInsertAdLoaded and onAdDismissed must be delivered there.
     */
    private final MutableLiveData<MMInterstitialAd> mAd = new MutableLiveData<>();
    private final MutableLiveData<MMAdError> mAdError = new MutableLiveData<>();

    @Override
    public void init(Activity activity, String posId) {
        this.mActivity = activity;
        this.adPosId = posId;
        mInterstitialAd = new MMAdInterstitial(activity, posId);
        mInterstitialAd.onCreate();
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
        mInterstitialAd.load(config, this);
    }

    @Override
    public void onAdClicked() {
        sendOnClickEvent();
    }

    /**
     * Drop the shown ad and reload after dismissal so the next show() has a fresh ad.
     */
    @Override
    public void onAdDismissed() {
        sendOnCloseEvent();
        // Clearing the LiveData here means show() finds no ad until the reload below succeeds.
        mAd.setValue(null);
        loadAd();
    }

    @Override
    public void onAdRenderFail(int errCode, String errMsg) {
        onError(errCode, errMsg);
        // The delay is AdRetryInterval seconds times 1000 ms, so the default of 10 gives 10000 ms.
        new Handler(Looper.getMainLooper()).postDelayed(() -> loadAd(), 1000 * KConfig.getMMKV().getInt("AdRetryInterval", 10));
    }

    @Override
    public void onAdShow() {
        sendOnShowEvent();
    }

    @Override
    public void onInsertAdLoadError(MMAdError mmAdError) {
        onError(mmAdError.errorCode, mmAdError.errorMessage);
        new Handler(Looper.getMainLooper()).postDelayed(() -> loadAd(), 1000 * KConfig.getMMKV().getInt("AdRetryInterval", 10));
    }

    @Override
    public void onInsertAdLoaded(List<MMInterstitialAd> list) {
        // Only the first ad of the list is used; a null or empty list is reported as an error and
        // retried after the interval.
        if (list != null && !list.isEmpty()) {
            mAd.setValue(list.get(0));
            sendOnLoadEvent();
        } else {
            mAdError.setValue(new MMAdError(-100));
            onError(-1, "没有合适的广告");
            new Handler(Looper.getMainLooper()).postDelayed(() -> loadAd(), 1000 * KConfig.getMMKV().getInt("AdRetryInterval", 10));
        }
    }

    @Override
    public void show(String adPosId, Activity activity) {
        // A shown ad stays in mAd until it is dismissed, so show() calls before that reuse it.
        if (mAd.getValue() != null) {
            // Passing this registers the action listener, so click, show and dismissal callbacks
            // for this ad reach the methods above.
            mAd.getValue().show(this);
        }
    }
}
