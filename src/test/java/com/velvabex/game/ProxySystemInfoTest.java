/*
 * Checks the system-info and launch-options JSON strings from Proxy against the launched
 * activity's display metrics and stored config. It also checks that getScreenSize sends the size
 * to a Unity receiver as a message of the form "object.method payload".
 */
package com.velvabex.game;

import static com.velvabex.AppHarness.launch;
import static com.velvabex.AppHarness.unityMessages;
import static org.junit.Assert.assertEquals;

import android.util.DisplayMetrics;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProxySystemInfoTest {
    @Test
    public void reportsTheScreenTheAppAndItsLaunchOptions() throws Exception {
        // Launching first gives Proxy an activity, and the expected sizes come from that
        // activity's display metrics.
        DisplayMetrics dm = launch().getResources().getDisplayMetrics();
        JSONObject info = new JSONObject(Proxy.getSystemInfoSync());
        assertEquals("Android", info.getString("platform"));
        assertEquals(dm.widthPixels, info.getInt("screenWidth"));
        assertEquals(dm.heightPixels, info.getInt("windowHeight"));
        assertEquals("WoChiJiTeNiu", info.getString("appName"));

        JSONObject options = new JSONObject(Proxy.getLaunchOptionsSync());
        // The query carries the app id from the manifest settings. The channel fields are empty
        // because no distribution channel is stored in this run.
        assertEquals("{\"channel\":\"\",\"appId\":\"1001\",\"distributionChannel\":\"\"}", options.getJSONObject("query").toString());
        assertEquals(0, options.getInt("scene"));

        // The two arguments name the Unity receiver and method. The harness records the message as
        // "Game.OnScreenSize" followed by the JSON payload.
        Proxy.getScreenSize("Game", "OnScreenSize");
        assertEquals(List.of("Game.OnScreenSize {\"height\":" + dm.heightPixels + ",\"width\":" + dm.widthPixels + "}"), unityMessages());
    }
}
