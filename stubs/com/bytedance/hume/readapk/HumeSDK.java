// Stand-in for Bytedance HumeSDK (ad attribution, not served): finds no channel, as for an APK that carries none.
package com.bytedance.hume.readapk;

import android.content.Context;

public class HumeSDK {
    public static String getChannel(Context context) {
        return "";
    }
}
