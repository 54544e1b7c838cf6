/*
 * Checks start-up when no usable ad setup exists. An empty AdAppId logs a message under
 * KApplication, and an unknown AdPlatform registers no SDK; the splash still ends in both cases. A
 * reward video request then fails with error code 1. The error is reported to both the page
 * callback and the Unity receiver, and a toast is shown.
 */
package com.velvabex.gamelauncher;

import static com.velvabex.AppHarness.answerPermissions;
import static com.velvabex.AppHarness.idleUntil;
import static com.velvabex.AppHarness.launch;
import static com.velvabex.AppHarness.logs;
import static com.velvabex.AppHarness.scripts;
import static com.velvabex.AppHarness.unityMessages;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.velvabex.AppHarness;
import com.velvabex.admanager.AdManager;
import com.velvabex.admanager.model.AdPlatform;
import com.velvabex.game.Proxy;
import com.velvabex.kutils.KConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NoAdConfiguredTest {
    @Test
    public void withoutAnAdSdkTheSplashStillEndsAndRewardVideosFail() throws Exception {
        KConfig.getMMKV().putBoolean("UserAgreement", true);
        try (AppHarness.Server ignored = new AppHarness.Server()) {
            Activity activity = launch();
            idleUntil(() -> shadowOf(activity).getLastRequestedPermission() != null);
            // The server config has been stored by the time of the permission request. Clearing
            // AdAppId here makes this empty value the one read when permissions are answered.
            KConfig.setString("AdAppId", "");
            answerPermissions(activity);
            assertEquals(List.of("未配置广告"), logs("KApplication"));
            KConfig.setString("AdAppId", "2882303761520000001");
            KConfig.setString("AdPlatform", "Unknown");
            // Answering again reruns the ad setup with the new settings, which is why two
            // setSplashAdEnd scripts are expected.
            answerPermissions(activity);
            assertNull(AdManager.getInstance().getAdSdk(AdPlatform.XiaoMi));
            String splashEnd = "velvabex_android_proxy.setSplashAdEnd()";
            assertEquals(List.of(splashEnd, splashEnd), scripts());
            assertFalse(activity.findViewById(R.id.game_advice).isShown());

            assertFalse(Proxy.isRewardVideoAdReady());
            Proxy.showRewardVideoAd("Game", "OnReward");
            String error = "{\"errorCode\":1,\"errorMsg\":\"广告未初始化\"}";
            // Index 2 is the first script after the two splash-end calls.
            assertEquals("velvabex_android_proxy.callCallback(\"OnReward\"," + error + ")", scripts().get(2));
            // The same error JSON reaches the Unity receiver named by the two arguments.
            assertEquals(List.of("Game.OnReward " + error), unityMessages());
            assertEquals("暂时没有合适的广告，请稍后再试", ShadowToast.getTextOfLatestToast());
        }
    }
}
