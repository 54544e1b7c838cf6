/*
 * Native ad contract: placed in a box and hidden, the same way as a banner.
 */
package com.velvabex.admanager.ad;

public abstract class BaseNativeAd extends BaseAd {
    public abstract void show(int x, int y, int width, int height);

    public abstract void hide();
}
