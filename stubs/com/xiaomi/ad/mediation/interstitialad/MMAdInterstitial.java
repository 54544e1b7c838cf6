// Stand-in for the Xiaomi ad SDK (not available here): loads an interstitial ad.
package com.xiaomi.ad.mediation.interstitialad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

import java.util.List;

public class MMAdInterstitial {
    private final String posId;

    public MMAdInterstitial(Context context, String posId) {
        this.posId = posId;
    }

    public void onCreate() {
    }

    public void load(MMAdConfig config, InsertAdListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (posId == null || posId.isEmpty()) {
                listener.onInsertAdLoadError(new MMAdError(-1));
            } else {
                listener.onInsertAdLoaded(List.of(new MMInterstitialAd()));
            }
        });
    }

    public interface InsertAdListener {
        void onInsertAdLoadError(MMAdError error);

        void onInsertAdLoaded(List<MMInterstitialAd> ads);
    }
}
