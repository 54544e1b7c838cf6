/*
 * Interstitial ad contract: shown with a position id and an activity, with no listener.
 */
package com.velvabex.admanager.ad;

import android.app.Activity;

public abstract class BaseInterstitialAd extends BaseAd {
    public abstract void show(String adPosId, Activity activity);
}
