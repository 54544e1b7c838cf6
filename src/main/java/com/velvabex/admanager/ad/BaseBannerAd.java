/*
 * Banner ad contract: shown in a given box, then hidden on request.
 */
package com.velvabex.admanager.ad;

public abstract class BaseBannerAd extends BaseAd {
    public abstract void show(int left, int top, int width, int height);

    public abstract void hide();
}
