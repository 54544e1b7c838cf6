/*
 * Splash ad base; its listener is told only that the splash closed.
 */
package com.velvabex.admanager.ad;

public abstract class BaseSplashAd extends BaseAd {
    public interface AdListener {
        void onClose();
    }
}
