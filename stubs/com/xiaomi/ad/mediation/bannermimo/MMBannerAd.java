// Stand-in for the Xiaomi ad SDK (not available here): a banner ad, shown as an "AD" view.
package com.xiaomi.ad.mediation.bannermimo;

import android.graphics.Color;
import android.widget.TextView;

import com.xiaomi.ad.mediation.MMAdConfig;

public class MMBannerAd {
    private final MMAdConfig config;
    private TextView view;

    MMBannerAd(MMAdConfig config) {
        this.config = config;
    }

    public void show(AdBannerActionListener listener) {
        if (view == null) {
            view = new TextView(config.container.getContext());
            view.setText("AD");
            view.setTextColor(Color.BLACK);
            view.setBackgroundColor(Color.LTGRAY);
            config.container.addView(view);
        }
        listener.onAdShow();
    }

    public interface AdBannerActionListener {
        void onAdClicked();

        void onAdDismissed();

        void onAdRenderFail(int code, String message);

        void onAdShow();
    }
}
