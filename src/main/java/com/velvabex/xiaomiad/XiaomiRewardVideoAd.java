/*
 * Loads mediation reward videos and tracks their state for the base reward ad. loadAd resets the
 * shown, reward and ready flags and marks a load as in progress, and a non-null load result stores
 * the ad and sets readyToShow. show() plays the ad only when both hold; otherwise it starts a load
 * if none is running and reports no ad to the listener at once. During playback, onAdShown and
 * onAdReward set shown and gotReward, and onAdClosed passes both to the listener before clearing
 * it and loading the next ad.
 */
package com.velvabex.xiaomiad;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.MutableLiveData;

import com.velvabex.admanager.ad.BaseRewardVideoAd;
import com.velvabex.kutils.KConfig;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

public class XiaomiRewardVideoAd extends BaseRewardVideoAd implements MMAdRewardVideo.RewardVideoAdListener, MMRewardVideoAd.RewardVideoAdInteractionListener {
    private MMAdRewardVideo mAdRewardVideo;
    /**
     * True from loadAd until a load succeeds; errors leave it true, so show() starts no second
     * load while a retry is pending.
     */
    private boolean isLoading = false;
    /**
     * Set only after a successful load and cleared by every loadAd, so an ad still held in mAd
     * after closing is not offered again.
     */
    private boolean readyToShow = false;
    private MutableLiveData<MMRewardVideoAd> mAd = new MutableLiveData<>();
    private MutableLiveData<MMAdError> mAdError = new MutableLiveData<>();

    @Override
    public void init(Activity activity, String posId) {
        if (mActivity != activity) {
            mActivity = activity;
        }
        this.adPosId = posId;
        Application application = mActivity.getApplication();
        // The loader gets the application object, while the activity itself goes into each config.
        mAdRewardVideo = new MMAdRewardVideo(application, posId);
        mAdRewardVideo.onCreate();
        loadAd();
    }

    private void loadAd() {
        isLoading = true;
        // Resetting these per load keeps a stale shown or reward flag from reaching the next
        // onAdClosed.
        shown = false;
        gotReward = false;
        readyToShow = false;
        MMAdConfig config = new MMAdConfig();
        config.supportDeeplink = true;
        config.imageHeight = 1920;
        config.imageWidth = 1080;
        config.viewWidth = 1080;
        config.viewHeight = 1920;
        config.rewardCount = 1;
        config.rewardName = "激励";
        // The stored UserId, or an empty string when none is saved, is sent with each load.
        config.userId = KConfig.getString("UserId", "");
        config.setRewardVideoActivity(mActivity);
        mAdRewardVideo.load(config, this);
    }

    public boolean isAdReady() {
        return readyToShow && mAd.getValue() != null;
    }

    @Override
    public void onAdClicked(MMRewardVideoAd mmRewardVideoAd) {
        sendOnClickEvent();
    }

    @Override
    public void onAdClosed(MMRewardVideoAd mmRewardVideoAd) {
        sendOnCloseEvent();
        if (adListener != null) {
            // The listener learns whether the ad was shown and whether a valid reward arrived; 0
            // and the empty string are passed as fixed values, together with ecpm.
            adListener.onClose(shown, gotReward, 0, "", ecpm);
        }
        // Clearing the listener keeps a later close from reporting to the caller of an earlier
        // show().
        adListener = null;
        gotReward = false;
        loadAd();
    }

    @Override
    public void onAdError(MMRewardVideoAd mmRewardVideoAd, MMAdError mmAdError) {
        onError(mmAdError.errorCode, mmAdError.errorMessage);
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            loadAd();
        }, KConfig.getMMKV().getInt("AdRetryInterval", 10) * 1000);
    }

    @Override
    public void onAdReward(MMRewardVideoAd mmRewardVideoAd, MMAdReward mmAdReward) {
        // gotReward takes the reward's isValid flag, so an invalid reward still fires the earn
        // event but reports false on close.
        gotReward = mmAdReward.isValid;
        sendOnEarnEvent();
    }

    @Override
    public void onAdShown(MMRewardVideoAd mmRewardVideoAd) {
        sendOnShowEvent();
        shown = true;
    }

    @Override
    public void onAdVideoComplete(MMRewardVideoAd mmRewardVideoAd) {
        sendOnCompleteEvent();
    }

    @Override
    public void onAdVideoSkipped(MMRewardVideoAd mmRewardVideoAd) {

    }

    @Override
    public void onRewardVideoAdLoadError(MMAdError mmAdError) {
        onError(mmAdError.errorCode, mmAdError.errorMessage);
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            loadAd();
        }, KConfig.getMMKV().getInt("AdRetryInterval", 10) * 1000);
    }

    @Override
    public void onRewardVideoAdLoaded(MMRewardVideoAd mmRewardVideoAd) {
        if (mmRewardVideoAd != null) {
            mAd.setValue(mmRewardVideoAd);
            sendOnLoadEvent();
            readyToShow = true;
            isLoading = false;
            shown = false;
        } else {
            // A null ad is reported and retried like a load error.
            mAdError.setValue(new MMAdError(-100));
            onError(-100, "暂无合适的广告");
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                loadAd();
            }, KConfig.getMMKV().getInt("AdRetryInterval", 10) * 1000);
        }
    }

    @Override
    public void show(String adPosId, Activity activity, AdListener adListener) {
        super.show(adPosId, activity, adListener);
        // Cleared on every show so that only a reward from this playback is reported on close.
        gotReward = false;
        if (readyToShow && mAd.getValue() != null) {
            mAd.getValue().setInteractionListener(this);
            activity.runOnUiThread(() -> mAd.getValue().showAd(activity));
        } else {
            // A running load is not restarted, but the caller still gets an immediate error rather
            // than a later callback.
            if (!isLoading) {
                loadAd();
            }
            if (adListener != null) {
                adListener.onError("没有合适的广告");
            }
        }

    }
}
