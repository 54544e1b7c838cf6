/*
 * Drives a reward video through Proxy with the game server process running. It shows a ready
 * video, tries again while the next one is still loading, and then fires the ad's close callback
 * directly. After each step it checks that the same JSON result reached both the JS engine and the
 * Unity engine, and at the end it checks the purchase report seen by the server.
 */
package com.velvabex.admanager;

import static com.velvabex.AppHarness.idleUntil;
import static com.velvabex.AppHarness.logs;
import static com.velvabex.AppHarness.scripts;
import static com.velvabex.AppHarness.startGame;
import static com.velvabex.AppHarness.unityMessages;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.velvabex.AppHarness;
import com.velvabex.admanager.model.AdPlatform;
import com.velvabex.game.Proxy;
import com.velvabex.kutils.KConfig;
import com.velvabex.xiaomiad.XiaomiRewardVideoAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RewardVideoTest {
    /**
     * Compares only the newest script and the newest Unity message, so earlier results do not
     * matter.
     */
    private static void assertResult(String result) {
        assertEquals("velvabex_android_proxy.callCallback(\"OnReward\"," + result + ")", scripts().get(scripts().size() - 1));
        assertEquals("Game.OnReward " + result, unityMessages().get(unityMessages().size() - 1));
    }

    @Test
    public void aWatchedVideoRewardsTheGameAndReportsAPurchase() throws Exception {
        try (AppHarness.Server server = new AppHarness.Server()) {
            startGame();
            Proxy.setUserId("u1");
            // Moves the looper ten simulated seconds so that delayed start-up work runs.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            // Waits in real time for the register report, which travels over the network.
            idleUntil(() -> logs("GameReportHelper").contains("onEventRegister Android true"));

            assertTrue(Proxy.isRewardVideoAdReady());
            Proxy.showRewardVideoAd("Game", "OnReward");
            // Shown and rewarded with no price set, so ecpm keeps its -9999 default.
            assertResult("{\"shown\":true,\"reward\":true,\"errorCode\":0,\"errorMsg\":\"\",\"ecpm\":-9999}");

            // The next video is still loading
            assertFalse(Proxy.isRewardVideoAdReady());
            // Showing while not ready gives errorCode 1 plus a toast, with no shown or reward
            // fields.
            Proxy.showRewardVideoAd("Game", "OnReward");
            assertResult("{\"errorCode\":1,\"errorMsg\":\"没有合适的广告\"}");
            assertEquals("暂时没有合适的广告，请稍后再试", ShadowToast.getTextOfLatestToast());

            // Closed without being shown
            ((XiaomiRewardVideoAd) AdManager.getInstance().getAdSdk(AdPlatform.XiaoMi).mRewardVideoAd).onAdClosed(null);
            // A close without a show reports shown and reward as false, and another toast appears.
            assertResult("{\"shown\":false,\"reward\":false,\"errorCode\":0,\"errorMsg\":\"\",\"ecpm\":-9999}");
            assertEquals("暂无合适的广告，请稍后再试", ShadowToast.getTextOfLatestToast());
            // Waits for the purchase event, then expects a server report with event_type 3 for uid
            // u1 and an empty key_action.
            idleUntil(() -> logs("GameReportHelper").contains("onEventPurchase AWARD Video 1 1 Video Video true 1"));
            assertTrue(server.log.contains("report appid=1001 oaid=" + KConfig.getString("OpenId", "") + " uid=u1 event_type=3 key_action="));
        }
    }
}
