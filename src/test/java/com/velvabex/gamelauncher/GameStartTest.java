/*
 * Checks the first full start through AppHarness.startGame. The ad platform is registered with
 * AdManager and the distribution channel is stored. Each ad type is initialised, in a fixed order,
 * with its position id from the config, and the reward video reports ready. The splash ad is
 * skipped on this first start: the page still gets setSplashAdEnd, the splash listener fires once
 * and the advice view is hidden.
 */
package com.velvabex.gamelauncher;

import static com.velvabex.AppHarness.logs;
import static com.velvabex.AppHarness.scripts;
import static com.velvabex.AppHarness.startGame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.velvabex.AppHarness;
import com.velvabex.admanager.AdManager;
import com.velvabex.admanager.model.AdPlatform;
import com.velvabex.game.Proxy;
import com.velvabex.kutils.KConfig;
import com.velvabex.logutils.KLog;
import com.velvabex.xiaomiad.XiaomiAdSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class GameStartTest {
    @Test
    public void theFirstGameStartsTheAdsAndSkipsTheSplash() throws Exception {
        // Logging must be on for the ad init lines to appear.
        KLog.enableLog(true);
        List<String> splash = new ArrayList<>();
        // The listener is set before the game starts so that the splash skip can reach it.
        KApplication.setSplashListener(() -> splash.add("over"));
        try (AppHarness.Server ignored = new AppHarness.Server()) {
            Activity activity = startGame();
            assertTrue(AdManager.getInstance().getAdSdk(AdPlatform.XiaoMi) instanceof XiaomiAdSdk);
            assertEquals("XiaoMi", KConfig.getString("DistributionChannel", ""));
            // Only the init lines are compared, in order; all other log lines are filtered out.
            assertEquals(List.of(" 初始化广告 类型:RewardVideoAd ID:5d2b8f1e3c7a9046e1b5d8c2f4a7e3b9",
                    " 初始化广告 类型:FullScreenVideoAd ID:a7c3e5b1d9f2468c0e3a5b7d1f9c2e4a",
                    " 初始化广告 类型:BannerAd ID:1b7e4d2c9a3f6e8b0d5c1a2e4f7b9c3d",
                    " 初始化广告 类型:InterstitialAd ID:c4e9a1f7b2d6083e5a9c1f4b7d2e6a8c",
                    " 初始化广告 类型:NativeAd ID:e2f6a8c4b1d3975f0a2c4e6b8d1f3a5c"), logs("XiaomiAdSdk").stream().filter(l -> l.contains("初始化广告")).collect(Collectors.toList()));
            // The reward video is ready right after start, so it was loaded during start-up.
            assertTrue(Proxy.isRewardVideoAdReady());

            assertEquals(List.of("velvabex_android_proxy.setSplashAdEnd()"), scripts());
            assertEquals(List.of("over"), splash);
            assertTrue(KApplication.isSplashShown());
            assertFalse(activity.findViewById(R.id.game_advice).isShown());
        }
    }
}
