/*
 * With no server running, the config load fails and a non-cancelable retry dialog appears.
 * Starting the server and pressing retry loads the config and moves on to the agreement dialog.
 * The test then calls KConfig.loadServerConfig directly for three app ids, re-initialising
 * NetUtils each time. It checks which loads succeed, and that AdRetryInterval comes from the one
 * good config.
 */
package com.velvabex.gamelauncher;

import static com.velvabex.AppHarness.idleUntil;
import static com.velvabex.AppHarness.launch;
import static com.velvabex.AppHarness.userDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;

import com.velvabex.AppHarness;
import com.velvabex.kutils.KConfig;
import com.velvabex.netutils.NetUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class ServerConfigFailureTest {
    @Test
    public void aFailedConfigLoadOffersARetry() throws Exception {
        // No server is open yet, so this first load fails.
        Activity activity = launch();
        idleUntil(() -> userDialog() != null);
        AlertDialog retry = userDialog();
        assertEquals("提示", shadowOf(retry).getTitle());
        assertEquals("游戏服务器配置获取失败，请检查网络后重试", shadowOf(retry).getMessage());
        assertFalse(shadowOf(retry).isCancelable());

        try (AppHarness.Server ignored = new AppHarness.Server()) {
            retry.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // Waits for a dialog other than the retry dialog, which here is the agreement dialog.
            idleUntil(() -> userDialog() != null && userDialog() != retry);
            assertEquals("用户协议与隐私政策", shadowOf(userDialog()).getTitle());

            // An unknown app (non-zero code) and an app with empty data fail; ReloadAdBaseTime is the retry interval
            List<String> results = new CopyOnWriteArrayList<>();
            for (String appId : new String[]{"9", "1002", "1003"}) {
                // Each load must add one result before the next starts, so the expected size is
                // one more than the current size.
                int expected = results.size() + 1;
                // NetUtils is re-initialised with the app id so that the next config request uses
                // it.
                NetUtils.init(activity.getApplication(), appId);
                KConfig.loadServerConfig(activity, new KConfig.Callback() {
                    @Override
                    public void onSuccess() {
                        results.add(appId + " ok");
                    }

                    @Override
                    public void onFail(String errMsg) {
                        results.add(appId + " " + errMsg);
                    }
                });
                // The copy-on-write list lets the callbacks add entries while this wait reads its
                // size.
                idleUntil(() -> results.size() == expected);
            }
            String fail = "游戏服务器配置获取失败，请检查网络后重试";
            assertEquals(List.of("9 " + fail, "1002 " + fail, "1003 ok"), results);
            // Only app 1003 succeeded, so its config supplied the 30, replacing the 10 stored for
            // app 1001.
            assertEquals(30, KConfig.getMMKV().getInt("AdRetryInterval", 0));
        }
    }
}
