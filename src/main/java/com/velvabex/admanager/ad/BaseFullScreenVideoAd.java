/*
 * Base for full-screen video ads: show records the listener, and each overridden event first logs
 * through the superclass and then calls the listener. Show and close pass the current ecpm to the
 * listener, and click passes nothing.
 */
package com.velvabex.admanager.ad;

import android.app.Activity;

/**
 * Show, click and close reach the listener of the latest show call, with the price; -9999 means
 * no valid price.
 */
public abstract class BaseFullScreenVideoAd extends BaseAd {
    public interface AdListener {
        void onShow(int price);

        void onClick();

        void onClose(int price);

        void onSkipped();
    }

    protected AdListener adListener;
    /**
     * Stays at -9999 unless a subclass sets a price, so show and close report it as it is.
     */
    protected int ecpm = -9999;

    public void show(String adPosId, Activity activity, AdListener adListener) {
        // Only stores the listener, so a later show call redirects all following events to its own
        // listener.
        this.adListener = adListener;
    }

    @Override
    protected void sendOnShowEvent() {
        super.sendOnShowEvent();
        // The listener is null before the first show, so any event before then is only logged.
        if (adListener != null) {
            adListener.onShow(ecpm);
        }
    }

    @Override
    protected void sendOnClickEvent() {
        super.sendOnClickEvent();
        if (adListener != null) {
            adListener.onClick();
        }
    }

    @Override
    protected void sendOnCloseEvent() {
        super.sendOnCloseEvent();
        if (adListener != null) {
            adListener.onClose(ecpm);
        }
    }

    /**
     * onSkipped is never called here; completion is only logged.
     */
    protected void sendOnCompleteEvent() {
        logEvent("onComplete");
    }
}
