/*
 * Checks the launch screen while the server config loads. The portrait advice text and a waiting
 * dialog show first. Once the config arrives, the waiting dialog closes, the agreement dialog
 * appears and the server's ad, report and tracking settings are stored in KConfig.
 */
package com.velvabex.gamelauncher;

import static com.velvabex.AppHarness.idleUntil;
import static com.velvabex.AppHarness.launch;
import static com.velvabex.AppHarness.userDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.velvabex.AppHarness;
import com.velvabex.kutils.KConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GameScreenTest {
    @Test
    public void theLaunchViewWaitsForTheServerConfig() throws Exception {
        try (AppHarness.Server server = new AppHarness.Server()) {
            Activity activity = launch();
            TextView advice = activity.findViewById(R.id.game_advice);
            // Default qualifiers are portrait, so the portrait text is expected; UnitySplashTest
            // covers landscape.
            assertTrue(advice.isShown());
            assertEquals(activity.getString(R.string.game_advice_portrait), advice.getText().toString());
            // The first dialog shown is the waiting dialog, opened before any server answer.
            Dialog wait = ShadowDialog.getShownDialogs().get(0);
            assertEquals("连接游戏服务器", ((TextView) wait.findViewById(android.R.id.message)).getText().toString());

            // The agreement dialog appearing marks the end of the config load.
            idleUntil(() -> userDialog() != null);
            assertFalse(wait.isShowing());
            assertTrue(server.log.contains("config appid=1001 code=0"));
            assertEquals("2882303761520000001", KConfig.getString("AdAppId", ""));
            assertEquals("XiaoMi", KConfig.getString("AdPlatform", ""));
            // A ReportDelayTime of 10 is the wait SetUserIdTest checks. An AdRetryInterval of 10
            // matches the 10 seconds XiaomiAdaptersTest waits before a retry.
            assertEquals(10, KConfig.getMMKV().getInt("ReportDelayTime", 0));
            assertEquals(10, KConfig.getMMKV().getInt("AdRetryInterval", 0));
            assertEquals("567890", KConfig.getString("OceanEngineAppId", ""));
            assertTrue(KConfig.getString("AdConfig", "").contains("\"RewardVideoAd\":\"5d2b8f1e3c7a9046e1b5d8c2f4a7e3b9\""));
        }
    }
}
