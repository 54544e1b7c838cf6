/*
 * Shows a single Xiaomi banner in a full-width container pinned to the bottom of the activity.
 * init adds the hidden container and starts the first load; loadAd keeps retrying until a banner
 * arrives, show makes the container visible and displays the loaded banner, and hide conceals it
 * and loads a fresh one. mmBannerAd is null whenever no loaded banner is waiting, which is what
 * show checks.
 */
package com.velvabex.xiaomiad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;

import com.velvabex.admanager.ad.BaseBannerAd;
import com.velvabex.kutils.KConfig;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.bannermimo.MMAdBanner;
import com.xiaomi.ad.mediation.bannermimo.MMBannerAd;

import java.util.List;

public class XiaomiBannerAd extends BaseBannerAd {


    private MMBannerAd mmBannerAd;
    private MMAdBanner mmAdBanner;

    private void loadAd() {
        // Drops the previous banner and empties the container before each load, so between a hide
        // and the next successful load show does nothing.
        mmBannerAd = null;
        mAdContainer.removeAllViews();
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;
        adConfig.imageWidth = 640;
        adConfig.imageHeight = 320;
        adConfig.viewWidth = 600;
        adConfig.viewHeight = 90;
        adConfig.setBannerContainer(mAdContainer);
        adConfig.setBannerActivity(mActivity);
        mmAdBanner.load(adConfig, new MMAdBanner.BannerAdListener() {
            @Override
            public void onBannerAdLoadError(MMAdError mmAdError) {
                onError(mmAdError.errorCode, mmAdError.errorMessage);
                // Retries after AdRetryInterval seconds from the store, default 10, so 10 becomes
                // a 10000 ms delay; retries continue until a load succeeds.
                new Handler(Looper.getMainLooper()).postDelayed(()-> loadAd(), KConfig.getMMKV().getInt("AdRetryInterval",10) * 1000);
            }

            @Override
            public void onBannerAdLoaded(List<MMBannerAd> list) {
                // An empty result is reported and retried like a load error.
                if (list!=null && list.size() > 0) {
                    mmBannerAd = list.get(0);
                    sendOnLoadEvent();
                } else {
                    onError(-1, "没有合适的广告");
                    new Handler(Looper.getMainLooper()).postDelayed(()-> loadAd(), KConfig.getMMKV().getInt("AdRetryInterval",10) * 1000);
                }
            }
        });
    }

    @Override
    public void hide() {
        // Only a visible banner is hidden and replaced; hiding one that was never shown leaves the
        // current loaded ad in place.
        if (mAdContainer.getVisibility() == FrameLayout.VISIBLE) {
            mActivity.runOnUiThread(() -> {
                mAdContainer.setVisibility(FrameLayout.GONE);
                loadAd();
            });
        }
    }

    @Override
    public void init(Activity activity, String adPosId) {
        mActivity = activity;
        this.adPosId = adPosId;

        // The container spans the width and wraps its height, anchored at the bottom center, and
        // starts INVISIBLE so nothing appears until show.
        mAdContainer = new FrameLayout(activity);
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
        );
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        mAdContainer.setLayoutParams(layoutParams);
        activity.addContentView(mAdContainer, layoutParams);
        mAdContainer.setVisibility(FrameLayout.INVISIBLE);

        mmAdBanner = new MMAdBanner(activity.getApplication(), adPosId);
        mmAdBanner.onCreate();
        loadAd();
    }

    @Override
    public void show(int left, int top, int width, int height) {
        // With no loaded banner the call is ignored rather than queued; the position arguments are
        // not used.
        if (mmBannerAd != null) {
            mActivity.runOnUiThread(() -> {
                mAdContainer.setVisibility(FrameLayout.VISIBLE);
                // bringToFront keeps the banner above content views added to the activity after
                // init.
                mAdContainer.bringToFront();
                mmBannerAd.show(new MMBannerAd.AdBannerActionListener() {
                    @Override
                    public void onAdClicked() {
                        sendOnClickEvent();
                    }

                    @Override
                    public void onAdDismissed() {
                        sendOnCloseEvent();
                    }

                    @Override
                    public void onAdRenderFail(int errCode, String errMsg) {
                        onError(errCode, errMsg);
                    }

                    @Override
                    public void onAdShow() {
                        sendOnShowEvent();
                    }
                });
            });
        }
    }
}
