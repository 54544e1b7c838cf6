package com.velvabex.admanager.ad;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.velvabex.logutils.KLog;

/**
 * What every ad type shares: the activity and position id it was created for, and its events,
 * which are logged here and handed to a listener by the types that have one.
 */
public abstract class BaseAd {
    protected Activity mActivity;
    protected String adPosId;
    /**
     * The view that banner and native ads draw into; other types leave it null.
     */
    protected FrameLayout mAdContainer;

    public abstract void init(Activity activity, String adPosId);

    /**
     * Does nothing if there is no container or it is already detached, so a second call is
     * harmless.
     */
    public void destroy() {
        if (mAdContainer != null && mAdContainer.getParent() != null) {
            ((ViewGroup) mAdContainer.getParent()).removeView(mAdContainer);
        }
    }

    /**
     * Errors are logged whatever enableLog says. Subclasses with a listener also forward them.
     */
    protected void onError(int code, String msg) {
        KLog.e(getClass().getSimpleName(), "onError(" + code + ") " + msg + " pos:" + adPosId);
    }

    protected void logEvent(String event) {
        // The log tag is the runtime subclass's simple name, such as XiaomiInterstitialAd in the
        // tests.
        KLog.d(this, "%s pos:%s", event, adPosId);
    }

    protected void sendOnLoadEvent() {
        logEvent("onLoad");
    }

    protected void sendOnShowEvent() {
        logEvent("onShow");
    }

    protected void sendOnClickEvent() {
        logEvent("onClick");
    }

    protected void sendOnCloseEvent() {
        logEvent("onClose");
    }
}
