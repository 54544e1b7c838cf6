package com.velvabex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.TextView;

import com.velvabex.gamelauncher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start: Robolectric, as the Android host, creates the app from its manifest and
 * launches its launcher activity, with the stand-in game server up, until the first screen waits
 * for the user. Its name keeps it out of the normal test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        // The server must be up before the launch, and it is closed when the block ends.
        try (AppHarness.Server ignored = new AppHarness.Server()) {
            Activity activity = AppHarness.launch();
            // Returns once the first screen has opened a dialog waiting for the user.
            AppHarness.idleUntil(() -> AppHarness.userDialog() != null);
            TextView advice = activity.findViewById(R.id.game_advice);
            AlertDialog dialog = AppHarness.userDialog();
            System.out.println("== Launch view advice ==\n" + advice.getText());
            System.out.println("== Dialog: " + shadowOf(dialog).getTitle() + " ==\n" + shadowOf(dialog).getMessage());
        }
    }
}
