/*
 * Stores the given activity and position id for the base splash ad and starts no loading.
 */
package com.velvabex.xiaomiad;

import android.app.Activity;

import com.velvabex.admanager.ad.BaseSplashAd;

public class XiaomiSplashAd extends BaseSplashAd {
    @Override
    public void init(Activity activity, String posId) {
        if (mActivity != activity) {
            mActivity = activity;
        }
        this.adPosId = posId;
    }
}
