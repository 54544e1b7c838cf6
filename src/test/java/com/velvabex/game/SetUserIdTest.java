/*
 * Follows setUserId from the sign-in record to the delayed reports at the local server. The
 * sign-in is logged at once. The activation and register reports, event types 1 and 2, wait for
 * the report delay, which the server config sets to 10 seconds as GameScreenTest shows.
 */
package com.velvabex.game;

import static com.velvabex.AppHarness.idleUntil;
import static com.velvabex.AppHarness.launch;
import static com.velvabex.AppHarness.logs;
import static com.velvabex.AppHarness.userDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.velvabex.AppHarness;
import com.velvabex.kutils.KConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SetUserIdTest {
    @Test
    public void signsInThenReportsActivationAndRegisterAfterTheDelay() throws Exception {
        try (AppHarness.Server server = new AppHarness.Server()) {
            launch();
            // Waiting for the agreement dialog means the server config, and with it the report
            // delay, has been loaded.
            idleUntil(() -> userDialog() != null);
            Proxy.setUserId("u1");
            assertTrue(logs("MobclickAgent").contains("onProfileSignIn u1"));
            // At 9 seconds of main-looper time no report may have been sent. The short real-time
            // sleep gives any background request time to reach the server before the check.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
            Thread.sleep(500);
            assertTrue(server.log.stream().noneMatch(l -> l.startsWith("report")));

            // One more second reaches the 10-second delay.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            String report = "report appid=1001 oaid=" + KConfig.getString("OpenId", "") + " uid=u1 event_type=";
            idleUntil(() -> logs("GameReportHelper").contains("onEventRegister Android true"));
            // Entry 0 of the server log is the config request, so the two reports are entries 1
            // and 2, with activation before register.
            assertEquals(List.of(report + "1 key_action=", report + "2 key_action="), server.log.subList(1, 3));
            assertEquals(List.of("init appId=567890 channel=官方 uriConfig=0 enablePlay=true autoStart=true"), logs("AppLog"));
        }
    }
}
