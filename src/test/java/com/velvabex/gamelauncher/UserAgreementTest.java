/*
 * Checks the agreement dialog. Each CustomClickableSpan in its message opens WebViewActivity with
 * the page address in the "URL" extra. Pressing the positive button closes the dialog, stores the
 * acceptance flag, runs the full analytics init and requests permissions with request code 100.
 */
package com.velvabex.gamelauncher;

import static com.velvabex.AppHarness.click;
import static com.velvabex.AppHarness.idleUntil;
import static com.velvabex.AppHarness.launch;
import static com.velvabex.AppHarness.logs;
import static com.velvabex.AppHarness.userDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.text.Spanned;
import android.widget.TextView;

import com.velvabex.AppHarness;
import com.velvabex.gamelauncher.launch.CustomClickableSpan;
import com.velvabex.kutils.KConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UserAgreementTest {
    @Test
    public void theLinksOpenTheirPagesAndAcceptingStartsTheGame() throws Exception {
        try (AppHarness.Server ignored = new AppHarness.Server()) {
            Activity activity = launch();
            idleUntil(() -> userDialog() != null);
            AlertDialog dialog = userDialog();
            assertEquals("用户协议与隐私政策", shadowOf(dialog).getTitle());
            TextView message = dialog.findViewById(android.R.id.message);
            Spanned text = (Spanned) message.getText();
            List<String> pages = new ArrayList<>();
            // getSpans returns the links in text order here, so the agreement link is checked
            // before the privacy link.
            for (CustomClickableSpan link : text.getSpans(0, text.length(), CustomClickableSpan.class)) {
                link.onClick(message);
                // getNextStartedActivity consumes the intent, so each loop pass sees the one its
                // own click started.
                Intent intent = shadowOf(activity).getNextStartedActivity();
                assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
                // Records each link's text together with the page it opens, so both can be
                // compared as one string.
                pages.add(text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)) + " " + intent.getStringExtra("URL"));
            }
            assertEquals(List.of("《用户协议》 https://legal.example:6081/yhxy.html", "《隐私政策》 https://legal.example:6081/yszc.html"), pages);

            click(AlertDialog.BUTTON_POSITIVE);
            assertFalse(dialog.isShowing());
            assertTrue(KConfig.getMMKV().getBoolean("UserAgreement", false));
            // The full init line appears only after acceptance, in addition to the preInit lines
            // AppStartTest checks.
            assertTrue(logs("UMConfigure").contains("init appKey=5fb7b5010ce41baf7300a904 channel= deviceType=1"));
            assertEquals(100, shadowOf(activity).getLastRequestedPermission().requestCode);
        }
    }
}
