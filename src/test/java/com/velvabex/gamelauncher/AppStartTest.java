/*
 * Checks what the application's start-up stores in KConfig from the manifest. It also checks that
 * the pre-initialisation logs only once, even when KApplication.onCreate is called again. Finally,
 * getOAID is shown to fall back to the stored OpenId.
 */
package com.velvabex.gamelauncher;

import static com.velvabex.AppHarness.logs;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.velvabex.kutils.KConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void theAppStoresItsManifestSettingsOnce() {
        // GameApplication, created from the manifest, has run KApplication.onCreate
        assertEquals("5fb7b5010ce41baf7300a904", KConfig.getString("UMengAppKey", ""));
        assertEquals("1001", KConfig.getAppId());
        assertEquals("channel", KConfig.getString("GameChannelKey", ""));
        assertEquals("", KConfig.getString("Channel", null));
        assertEquals("WoChiJiTeNiu", KConfig.getString("AppName", ""));
        // Only the OpenId's length is checked, since the test does not fix its value.
        assertEquals(36, KConfig.getString("OpenId", "").length());
        List<String> preInit = List.of("preInit appKey=5fb7b5010ce41baf7300a904 channel=", "setLogEnabled false");
        assertEquals(preInit, logs("UMConfigure"));

        Application application = RuntimeEnvironment.getApplication();
        // A second onCreate leaves the pre-init log unchanged, so those steps run once per
        // process.
        KApplication.onCreate(application, KApplication.EngineType.Unity, true);
        assertEquals(preInit, logs("UMConfigure"));

        // Without OAID support the stored OpenId is kept
        List<String> ids = new ArrayList<>();
        // The callback receives exactly one id, equal to the stored OpenId.
        KApplication.getOAID(application, ids::add);
        assertEquals(List.of(KConfig.getString("OpenId", "")), ids);
    }
}
