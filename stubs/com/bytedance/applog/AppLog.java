// Stand-in for Bytedance AppLog (ad attribution, not served): logs the init.
package com.bytedance.applog;

import android.content.Context;
import android.util.Log;

public class AppLog {
    public static void init(Context context, InitConfig config) {
        Log.i("AppLog", "init appId=" + config.appId + " channel=" + config.channel + " uriConfig=" + config.uriConfig
                + " enablePlay=" + config.enablePlay + " autoStart=" + config.autoStart);
    }
}
