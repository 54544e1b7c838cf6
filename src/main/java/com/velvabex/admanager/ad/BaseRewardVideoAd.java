package com.velvabex.admanager.ad;

import android.app.Activity;

/**
 * Load, show and error reach the listener of the latest show call. The close result is reported
 * by the subclass itself, which knows whether the ad was shown and rewarded.
 */
public abstract class BaseRewardVideoAd extends BaseAd {
    public interface AdListener {
        void onLoad();

        void onShow();

        void onError(String msg);

        void onClose(boolean isShowed, boolean isRewardValid, int errorCode, String errorMsg, int price);
    }

    protected AdListener adListener;
    /**
     * These flags back the isShowed and isRewardValid values of the close result the subclass
     * reports.
     */
    protected boolean shown;
    protected boolean gotReward;
    /**
     * -9999 means no valid price.
     */
    protected int ecpm = -9999;

    /**
     * Only records the listener. An override that skips super.show sends events to the previous
     * listener, or to none.
     */
    public void show(String adPosId, Activity activity, AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * The listener gets only the message; the code goes to the log alone.
     */
    @Override
    protected void onError(int code, String msg) {
        super.onError(code, msg);
        if (adListener != null) {
            adListener.onError(msg);
        }
    }

    @Override
    protected void sendOnLoadEvent() {
        super.sendOnLoadEvent();
        if (adListener != null) {
            adListener.onLoad();
        }
    }

    @Override
    protected void sendOnShowEvent() {
        super.sendOnShowEvent();
        if (adListener != null) {
            adListener.onShow();
        }
    }

    /**
     * Completion and earning are only logged. The reward reaches the listener as isRewardValid in
     * onClose.
     */
    protected void sendOnCompleteEvent() {
        logEvent("onComplete");
    }

    protected void sendOnEarnEvent() {
        logEvent("onEarn");
    }
}
