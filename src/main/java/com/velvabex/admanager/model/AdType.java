package com.velvabex.admanager.model;

/**
 * The names double as the keys of the position ids in the server's AdConfig entry.
 */
public enum AdType {
    /**
     * Renaming a constant changes which AdConfig key its position id is read from.
     */
    SplashAd,
    BannerAd,
    InterstitialAd,
    RewardVideoAd,
    FullScreenVideoAd,
    NativeAd
}
