/*
 * Runs the launcher with a Unity application in landscape and checks that login waits. A login
 * sent before permissions are answered gets no reply until they are, and then the OpenId goes to
 * the Unity receiver. The advice view and a loading dialog stay until hideSplashLoading, and later
 * logins are answered at once.
 */
package com.velvabex.gamelauncher;

import static com.velvabex.AppHarness.answerPermissions;
import static com.velvabex.AppHarness.click;
import static com.velvabex.AppHarness.idleUntil;
import static com.velvabex.AppHarness.launch;
import static com.velvabex.AppHarness.unityMessages;
import static com.velvabex.AppHarness.userDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.velvabex.AppHarness;
import com.velvabex.game.Proxy;
import com.velvabex.kutils.KConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * The "land" qualifier selects the landscape advice text.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = UnitySplashTest.UnityGameApplication.class, qualifiers = "land")
public class UnitySplashTest {
    /** The Application of a Unity build of the game. */
    public static class UnityGameApplication extends Application {
        @Override
        public void onCreate() {
            super.onCreate();
            // This application replaces the manifest one for this test, so it runs the launcher's
            // start-up itself with the Unity engine type.
            KApplication.onCreate(this, KApplication.EngineType.Unity, false);
        }
    }

    @Test
    public void theLaunchViewStaysUntilUnityHasLoaded() throws Exception {
        try (AppHarness.Server ignored = new AppHarness.Server()) {
            Activity activity = launch();
            TextView advice = activity.findViewById(R.id.game_advice);
            assertEquals(activity.getString(R.string.game_advice_landscape), advice.getText().toString());
            idleUntil(() -> userDialog() != null);
            // The login is made while the agreement dialog is still open; accepting the dialog
            // leads to the permission request but not yet to a reply.
            Proxy.login("Game", "OnLogin");
            click(AlertDialog.BUTTON_POSITIVE);
            assertTrue(unityMessages().isEmpty());

            // Answering permissions releases the pending login reply.
            answerPermissions(activity);
            String login = "Game.OnLogin " + KConfig.getString("OpenId", "");
            assertEquals(List.of(login), unityMessages());
            Dialog loading = ShadowDialog.getLatestDialog();
            // The latest dialog is the loading dialog, shown while the advice view remains
            // visible.
            assertEquals("loading...", ((TextView) loading.findViewById(android.R.id.message)).getText().toString());
            assertTrue(advice.isShown());

            Proxy.hideSplashLoading();
            // The checks run only after the looper idles, since hideSplashLoading's effect lands
            // on the main looper.
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(advice.isShown());
            assertFalse(loading.isShowing());
            // After the splash is hidden, a login is answered immediately.
            Proxy.login("Game", "OnLogin");
            assertEquals(List.of(login, login), unityMessages());
        }
    }
}
