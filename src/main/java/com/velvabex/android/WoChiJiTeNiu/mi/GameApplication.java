/*
 * Starts the launcher library when the app is created, passing the engine type and whether this is
 * a debug build.
 */
package com.velvabex.android.WoChiJiTeNiu.mi;

import android.app.Application;

import com.velvabex.gamelauncher.KApplication;

public class GameApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // This has to run in onCreate, before any activity starts.
        KApplication.onCreate(this, KApplication.EngineType.CocosCreator2, BuildConfig.DEBUG);
    }
}
