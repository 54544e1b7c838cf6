// Stand-in for the Xiaomi ad SDK (not available here): a template ad, shown as an "AD" view.
package com.xiaomi.ad.mediation.template;

import android.graphics.Color;
import android.widget.TextView;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

public class MMTemplateAd {
    private final MMAdConfig config;
    private TextView view;

    MMTemplateAd(MMAdConfig config) {
        this.config = config;
    }

    public void showAd(TemplateAdInteractionListener listener) {
        if (view == null) {
            view = new TextView(config.container.getContext());
            view.setText("AD");
            view.setTextColor(Color.BLACK);
            view.setBackgroundColor(Color.LTGRAY);
            config.container.addView(view);
        }
        listener.onAdShow();
    }

    public void destroy() {
        if (view != null) {
            config.container.removeView(view);
            view = null;
        }
    }

    public interface TemplateAdInteractionListener {
        void onAdClicked();

        void onAdDismissed();

        void onAdLoaded();

        void onAdRenderFailed();

        void onAdShow();

        void onError(MMAdError error);
    }
}
