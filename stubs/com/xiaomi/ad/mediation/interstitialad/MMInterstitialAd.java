// Stand-in for the Xiaomi ad SDK (not available here): an interstitial ad.
package com.xiaomi.ad.mediation.interstitialad;

public class MMInterstitialAd {
    public void show(AdInsertActionListener listener) {
        listener.onAdShow();
        listener.onAdDismissed();
    }

    public interface AdInsertActionListener {
        void onAdClicked();

        void onAdDismissed();

        void onAdRenderFail(int code, String message);

        void onAdShow();
    }
}
