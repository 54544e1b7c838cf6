package com.velvabex.gameenginehelper;

import android.app.Activity;

import java.lang.reflect.Method;
import java.util.Arrays;

/**
 * Joins the engine's game activity to the launcher: the activity hands its lifecycle here, and the
 * launcher reaches the engine's script side through here.
 */
public class GameEngineHelper {
    public interface ActivityListener {
        void onBackPressed(Activity activity);

        void onCreate(Activity activity);

        void onPause(Activity activity);

        void onResume(Activity activity);

        void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    }

    /**
     * Only one listener is kept. A later set replaces it, and with none set the lifecycle calls
     * are dropped.
     */
    private static ActivityListener listener;
    /**
     * Null until the first onCreate, and it is never cleared afterwards.
     */
    private static Activity gameActivity;

    public static void setGameActivityListener(ActivityListener activityListener) {
        listener = activityListener;
    }

    public static Activity getGameActivity() {
        return gameActivity;
    }

    public static void onCreate(Activity activity) {
        // Set before the listener runs, so the listener can already read getGameActivity.
        gameActivity = activity;
        if (listener != null) {
            listener.onCreate(activity);
        }
    }

    public static void onPause(Activity activity) {
        if (listener != null) {
            listener.onPause(activity);
        }
    }

    public static void onResume(Activity activity) {
        if (listener != null) {
            listener.onResume(activity);
        }
    }

    public static void onBackPressed(Activity activity) {
        if (listener != null) {
            listener.onBackPressed(activity);
        }
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (listener != null) {
            listener.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public static void runJSCode(String script) {
        // The engine evaluates the whole script, passed as one String.
        callEngine("org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge", "evalString", script);
    }

    public static void sendUnityMessage(String object, String method, String message) {
        // The tests send, for example, ("Game", "OnReward", json).
        callEngine("com.unity3d.player.UnityPlayer", "UnitySendMessage", object, method, message);
    }

    /**
     * The engines are reached by reflection, so only the engine in the build needs to be present;
     * with it absent the exception is printed and nothing else happens.
     */
    private static void callEngine(String className, String methodName, String... args) {
        try {
            // One String parameter per argument: one for evalString, three for UnitySendMessage.
            Class<?>[] types = new Class<?>[args.length];
            Arrays.fill(types, String.class);
            Method method = Class.forName(className).getMethod(methodName, types);
            // null as the target because the method is static. The cast spreads args as separate
            // parameters rather than passing one array.
            method.invoke(null, (Object[]) args);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
