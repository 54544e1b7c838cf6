/*
 * Checks that GameActivity logs each resume and pause under the MobclickAgent tag with its simple
 * class name, in lifecycle order.
 */
package com.velvabex.gamelauncher;

import static com.velvabex.AppHarness.logs;
import static org.junit.Assert.assertEquals;

import com.velvabex.android.WoChiJiTeNiu.mi.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ActivityLifecycleTest {
    @Test
    public void reportsEachResumeAndPauseToUMeng() {
        // setup() runs create, start and resume, so exactly one resume precedes the pause.
        Robolectric.buildActivity(GameActivity.class).setup().pause();
        assertEquals(List.of("onResume GameActivity", "onPause GameActivity"), logs("MobclickAgent"));
    }
}
