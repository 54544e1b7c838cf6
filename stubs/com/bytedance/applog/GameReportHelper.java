// Stand-in for Bytedance AppLog (ad attribution, not served): logs each event.
package com.bytedance.applog;

import android.util.Log;

public class GameReportHelper {
    public static void onEventPurchase(String type, String name, String id, int num, String channel, String currency, boolean success, int amount) {
        Log.i("GameReportHelper", "onEventPurchase " + type + " " + name + " " + id + " " + num + " " + channel + " " + currency + " " + success + " " + amount);
    }

    public static void onEventRegister(String method, boolean success) {
        Log.i("GameReportHelper", "onEventRegister " + method + " " + success);
    }
}
