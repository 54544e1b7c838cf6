/*
 * Starts the game and calls each non-reward ad format through Proxy. It checks the scripts sent to
 * the JS engine, the ad log lines, and which ad views sit in the activity's content view and at
 * what offset. Both the JSON and the int overloads are exercised for banner and native ads.
 */
package com.velvabex.game;

import static com.velvabex.AppHarness.logs;
import static com.velvabex.AppHarness.scripts;
import static com.velvabex.AppHarness.startGame;
import static com.velvabex.AppHarness.unityMessages;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvabex.AppHarness;
import com.velvabex.logutils.KLog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdFormatsTest {
    /** The ad views on screen, with the offset of their container. */
    private static List<String> shownAds(Activity activity) {
        List<String> ads = new ArrayList<>();
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            View child = content.getChildAt(i);
            // Counts only visible ViewGroups whose first child is a TextView; for example, a
            // container with text AD translated to 10,-20 gives "AD at 10,-20".
            if (child.isShown() && child instanceof ViewGroup && ((ViewGroup) child).getChildAt(0) instanceof TextView) {
                ads.add(((TextView) ((ViewGroup) child).getChildAt(0)).getText() + " at " + (int) child.getTranslationX() + "," + (int) child.getTranslationY());
            }
        }
        return ads;
    }

    @Test
    public void fullScreenInterstitialBannerAndNativeAdsReachTheScreen() throws Exception {
        KLog.enableLog(true);
        try (AppHarness.Server ignored = new AppHarness.Server()) {
            Activity activity = startGame();
            Proxy.showFullScreenVideoAd();
            // The no-argument call reaches JS as the script at index 1, with the default price
            // -9999.
            assertEquals("if(GA.invokeFullScreenVideoAdPlayCallback){GA.invokeFullScreenVideoAdPlayCallback(-9999)}", scripts().get(1));
            Proxy.showFullScreenVideoAd("Game", "OnFullScreen");
            // With an object and method given, the close is still logged but no Unity message
            // follows.
            assertTrue(logs("XiaomiFullscreenVideoAd").contains("onClose pos:a7c3e5b1d9f2468c0e3a5b7d1f9c2e4a"));
            assertTrue(unityMessages().isEmpty());

            Proxy.showInterstitialAd();
            String interstitial = " pos:c4e9a1f7b2d6083e5a9c1f4b7d2e6a8c";
            // One call loads, shows and closes the interstitial, leaving exactly these three log
            // lines.
            assertEquals(List.of("onLoad" + interstitial, "onShow" + interstitial, "onClose" + interstitial), logs("XiaomiInterstitialAd"));

            Proxy.showBanner("{\"offsetX\":0}");
            Proxy.showNativeAd("not json");
            // A banner missing its size fields and a native ad with text that is not JSON both
            // show nothing.
            assertEquals(List.of(), shownAds(activity));
            Proxy.showBanner("{\"offsetX\":0,\"offsetY\":0,\"width\":600,\"height\":90}");
            assertEquals(List.of("AD at 0,0"), shownAds(activity));
            Proxy.hideBanner();
            // Runs the work posted by the hide before the next show.
            shadowOf(Looper.getMainLooper()).idle();
            // The int overload places the banner the same way as the JSON form.
            Proxy.showBanner(0, 0, 600, 90);
            assertEquals(List.of("AD at 0,0"), shownAds(activity));
            Proxy.hideBanner();

            Proxy.showNativeAd("{\"offsetX\":10,\"offsetY\":20,\"width\":300,\"height\":200}");
            // offsetY 20 becomes translationY -20, so the y offset is applied upward.
            assertEquals(List.of("AD at 10,-20"), shownAds(activity));
            Proxy.hideNativeAd();
            // Hiding takes the native view off the visible list at once.
            assertEquals(List.of(), shownAds(activity));
            shadowOf(Looper.getMainLooper()).idle();
            Proxy.showNativeAd(30, 40, 300, 200);
            // The int overload also flips y: 40 becomes -40.
            assertEquals(List.of("AD at 30,-40"), shownAds(activity));
        }
    }
}
