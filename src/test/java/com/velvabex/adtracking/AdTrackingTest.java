/*
 * Checks that key actions logged under AdTracking and sent to the game server process only start
 * after initSDK. It also checks how reportToServer turns the server's answers into listener codes:
 * success, a refused report, and a failed request once the server is stopped.
 */
package com.velvabex.adtracking;

import static com.velvabex.AppHarness.idleUntil;
import static com.velvabex.AppHarness.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.velvabex.AppHarness;
import com.velvabex.game.Proxy;
import com.velvabex.logutils.KLog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class AdTrackingTest {
    @Test
    public void keyActionsReachTheServerAndItsAnswersAreMapped() throws Exception {
        // The test reads the AdTracking tag, and debug lines are written only when logging is
        // enabled.
        KLog.enableLog(true);
        Application application = RuntimeEnvironment.getApplication();
        try (AppHarness.Server server = new AppHarness.Server()) {
            // Sent before initSDK, this action shows up neither in the logs nor at the server, as
            // the two-entry checks below prove.
            Proxy.reportKeyAction("before init");
            AdTracking.initSDK(application, new AdTracking.ConfigBuilder().setDeviceId("d1").setUserId("u1").build());
            Proxy.reportKeyAction("level1");
            // With no argument, the key_action parameter is sent empty.
            Proxy.reportKeyAction();
            String url = "上报链接:https://game.report.example/default/put/reportAndroid?oaid=d1&uid=u1&event_type=25";
            assertEquals(List.of(url + "&key_action=level1", url), logs("AdTracking"));
            // Server lines arrive on a reader thread, so the test waits for them instead of
            // checking at once.
            idleUntil(() -> server.log.size() == 2);
            assertTrue(server.log.containsAll(List.of("report appid=1001 oaid=d1 uid=u1 event_type=25 key_action=level1",
                    "report appid=1001 oaid=d1 uid=u1 event_type=25 key_action=")));

            // The listener gets the server's data, -1 for a refused report, -2 for a failed request
            List<Integer> codes = new CopyOnWriteArrayList<>();
            // With the first config and the server up, the listener receives 0.
            AdTracking.reportToServer(2, codes::add);
            idleUntil(() -> codes.size() == 1);
            // After re-initialising with only an app id set, the next report gives -1.
            AdTracking.initSDK(application, new AdTracking.ConfigBuilder().setOceanEngineAppId("567890").build());
            AdTracking.reportToServer(2, codes::add);
            idleUntil(() -> codes.size() == 2);
            // A refused activation still chains to register, but not to Ocean Engine
            AdTracking.reportInit();
            // Six server lines in all: two key actions, two reportToServer calls, and two from
            // reportInit's chain.
            idleUntil(() -> server.log.size() == 6);
            // AppLog stays empty, which is how the test sees that the chain stopped.
            assertEquals(List.of(), logs("AppLog"));
            // With the server process stopped, the next request fails.
            server.close();
            AdTracking.reportToServer(2, codes::add);
            idleUntil(() -> codes.size() == 3);
            // Codes arrive in call order: 0, then -1, then -2.
            assertEquals(List.of(0, -1, -2), codes);
        }
    }
}
