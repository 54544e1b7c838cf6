/*
 * With the user agreement already accepted, launch goes straight to the permission request without
 * showing the agreement dialog. Once permissions are answered, the splash ad is initialised, the
 * page is told the splash has ended and the advice view is hidden.
 */
package com.velvabex.gamelauncher;

import static com.velvabex.AppHarness.answerPermissions;
import static com.velvabex.AppHarness.idleUntil;
import static com.velvabex.AppHarness.launch;
import static com.velvabex.AppHarness.logs;
import static com.velvabex.AppHarness.scripts;
import static com.velvabex.AppHarness.userDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.velvabex.AppHarness;
import com.velvabex.kutils.KConfig;
import com.velvabex.logutils.KLog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AgreementAcceptedTest {
    @Test
    public void aLaterGameSkipsTheAgreementAndShowsTheSplashAd() throws Exception {
        // Setting the flag before launch makes this run behave like a later start.
        KConfig.getMMKV().putBoolean("UserAgreement", true);
        // Logging is enabled so that the ad SDK's init line reaches the log the test reads.
        KLog.enableLog(true);
        try (AppHarness.Server ignored = new AppHarness.Server()) {
            Activity activity = launch();
            // The permission request shows that start-up has passed the point where the agreement
            // dialog would appear.
            idleUntil(() -> shadowOf(activity).getLastRequestedPermission() != null);
            assertNull(userDialog());

            answerPermissions(activity);
            assertTrue(logs("XiaomiAdSdk").contains(" 初始化广告 类型:SplashAd ID:8f3a2c1d9e4b7a6f0c5d2e1b3a4f6c7d"));
            assertEquals(List.of("velvabex_android_proxy.setSplashAdEnd()"), scripts());
            assertFalse(activity.findViewById(R.id.game_advice).isShown());
        }
    }
}
