/*
 * Drives Proxy's device and UI helpers on a launched activity in one pass. It covers a clipboard
 * round trip, vibration lengths, the loading dialog, toasts and the exit prompt. It also covers
 * modal dialogs whose button choice returns to the page as a callback with two booleans. The
 * agreement dialog is dismissed first, so later userDialog() calls return the dialogs these
 * helpers open.
 */
package com.velvabex.game;

import static com.velvabex.AppHarness.click;
import static com.velvabex.AppHarness.idleUntil;
import static com.velvabex.AppHarness.launch;
import static com.velvabex.AppHarness.scripts;
import static com.velvabex.AppHarness.userDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {
    /**
     * Returns the newest captured script; fails with an index error if none was recorded.
     */
    private static String lastScript() {
        return scripts().get(scripts().size() - 1);
    }

    @Test
    public void clipboardVibrationLoadingToastsAndDialogs() throws Exception {
        Activity activity = launch();
        idleUntil(() -> userDialog() != null);
        userDialog().dismiss();

        Proxy.setClipboardData("邀请码 A1");
        assertEquals("邀请码 A1", Proxy.getClipboardData());

        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        Proxy.vibrate(60);
        assertEquals(60, shadowOf(vibrator).getMilliseconds());
        // Short and long vibrations use fixed lengths of 15 and 400 ms, checked through the shadow
        // vibrator's last duration.
        Proxy.vibrateShort();
        assertEquals(15, shadowOf(vibrator).getMilliseconds());
        Proxy.vibrateLong();
        assertEquals(400, shadowOf(vibrator).getMilliseconds());

        Proxy.showLoading("加载中");
        Dialog loading = ShadowDialog.getLatestDialog();
        assertEquals("加载中", ((TextView) loading.findViewById(android.R.id.message)).getText().toString());
        Proxy.hideLoading();
        // The dialog is only checked after the looper idles, since hiding takes effect on the main
        // looper.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(loading.isShowing());

        Proxy.showToast("{\"title\":\"已复制\"}");
        // A toast JSON without a "title" shows nothing, so only one toast is counted.
        Proxy.showToast("{\"text\":\"no title\"}");
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount());

        Proxy.exitApplication();
        assertEquals("退出游戏？", shadowOf(userDialog()).getMessage());
        // The negative button closes the exit prompt and leaves the activity running.
        click(AlertDialog.BUTTON_NEGATIVE);
        assertNull(userDialog());
        assertFalse(activity.isFinishing());

        Proxy.showModal("提示", "确定购买？", "购买", "取消", "buy");
        click(AlertDialog.BUTTON_POSITIVE);
        // The positive button yields true,false and the negative one yields false,true, so the two
        // booleans report which button was pressed.
        assertEquals("velvabex_android_proxy.callCallback(\"buy\",true,false)", lastScript());
        Proxy.showModal("提示", "确定购买？", "购买", "取消", "buy");
        assertTrue(shadowOf(userDialog()).isCancelable());
        click(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("velvabex_android_proxy.callCallback(\"buy\",false,true)", lastScript());
        // An empty cancel text makes the modal non-cancelable and hides the negative button,
        // unlike the two-button modal above.
        Proxy.showModal("提示", "奖励已发放", "好的", "", "ok");
        assertFalse(shadowOf(userDialog()).isCancelable());
        assertEquals(View.GONE, userDialog().getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
    }
}
