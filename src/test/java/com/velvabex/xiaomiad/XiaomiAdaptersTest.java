/*
 * Tests the ad adapters built on the Xiaomi mediation SDK against a plain activity. They check
 * that a load error is retried after the interval, using error log lines to count attempts. They
 * also check that a load clears the reward flags and that an empty SDK answer, for reward video or
 * banner, is retried. Reflection swaps an adapter's loader so the next load returns nothing, then
 * swaps in a normal loader again.
 */
package com.velvabex.xiaomiad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.velvabex.admanager.ad.BaseRewardVideoAd;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.bannermimo.MMAdBanner;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class XiaomiAdaptersTest {
    /**
     * JUnit builds a new test instance per test, so each test gets its own activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Advances main-looper time; idle(0) runs only the tasks already due.
     */
    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * Counts the error-level lines under a tag; in these tests each failed load adds one.
     */
    private static long errors(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().filter(l -> l.type == Log.ERROR).count();
    }

    /** Makes the adapter's next load get an empty answer, as the SDK gives when it has no ad. */
    private static void answerNextLoadEmpty(Object adapter, String field, Object emptyLoader) throws Exception {
        // getDeclaredField searches only the adapter's own class, so the field must be declared
        // there under exactly this name.
        Field loader = adapter.getClass().getDeclaredField(field);
        loader.setAccessible(true);
        loader.set(adapter, emptyLoader);
    }

    /**
     * Builds a listener that ignores every event except close, recording it as "isShowed
     * isRewardValid".
     */
    private static BaseRewardVideoAd.AdListener recordCloses(List<String> closes) {
        return new BaseRewardVideoAd.AdListener() {
            public void onLoad() {
            }

            public void onShow() {
            }

            public void onError(String msg) {
            }

            public void onClose(boolean isShowed, boolean isRewardValid, int errorCode, String errorMsg, int price) {
                closes.add(isShowed + " " + isRewardValid);
            }
        };
    }

    @Test
    public void aLoadErrorIsRetriedAfterTheRetryInterval() {
        // An empty position id makes the first load fail at once.
        new XiaomiInterstitialAd().init(activity, "");
        idle(0);
        assertEquals(1, errors("XiaomiInterstitialAd"));
        // No retry has happened after 9 seconds; the second error appears only at 10 seconds.
        idle(9);
        assertEquals(1, errors("XiaomiInterstitialAd"));
        idle(1);
        assertEquals(2, errors("XiaomiInterstitialAd"));
    }

    @Test
    public void eachLoadResetsTheRewardFlags() {
        XiaomiRewardVideoAd ad = new XiaomiRewardVideoAd();
        ad.init(activity, "pos");
        idle(0);
        List<String> closes = new ArrayList<>();
        ad.show("pos", activity, recordCloses(closes));
        ad.show("pos", activity, recordCloses(closes));
        // The first close reports shown and rewarded. The later close reports both flags false, so
        // the flags left by the first show were cleared.
        ad.onAdClosed(null);
        assertEquals(List.of("true true", "false false"), closes);
    }

    @Test
    public void anEmptyRewardVideoAnswerIsRetried() throws Exception {
        XiaomiRewardVideoAd ad = new XiaomiRewardVideoAd();
        ad.init(activity, "pos");
        idle(0);
        answerNextLoadEmpty(ad, "mAdRewardVideo", new MMAdRewardVideo(activity, "pos") {
            @Override
            public void load(MMAdConfig config, RewardVideoAdListener listener) {
                // The null answer is posted to the main looper so it arrives on a later idle, like
                // an asynchronous SDK reply.
                new Handler(Looper.getMainLooper()).post(() -> listener.onRewardVideoAdLoaded(null));
            }
        });
        // show() leads to a new load, which receives the empty answer.
        ad.show("pos", activity, null);
        idle(0);
        // The empty answer leaves the ad not ready instead of counting as a loaded ad.
        assertFalse(ad.isAdReady());
        // A normal loader is put back so that the retry can succeed.
        answerNextLoadEmpty(ad, "mAdRewardVideo", new MMAdRewardVideo(activity, "pos"));
        // The retry runs once 10 seconds pass, and the ad is ready again.
        idle(10);
        assertTrue(ad.isAdReady());
    }

    @Test
    public void anEmptyBannerAnswerIsRetried() throws Exception {
        XiaomiBannerAd banner = new XiaomiBannerAd();
        banner.init(activity, "pos");
        idle(0);
        banner.show(0, 0, 600, 90);
        answerNextLoadEmpty(banner, "mmAdBanner", new MMAdBanner(activity, "pos") {
            @Override
            public void load(MMAdConfig config, BannerAdListener listener) {
                new Handler(Looper.getMainLooper()).post(() -> listener.onBannerAdLoaded(Collections.emptyList()));
            }
        });
        // The load that follows here gets the empty list from the swapped loader.
        banner.hide();
        idle(0);
        answerNextLoadEmpty(banner, "mmAdBanner", new MMAdBanner(activity, "pos"));
        idle(10);
        banner.show(0, 0, 600, 90);
        // The banner container is the first child of the content view; after the retry it is
        // visible and holds one ad view.
        ViewGroup container = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals(1, container.getChildCount());
    }
}
