// Stand-in for Unity's player (the engine is not part of this code): logs each message it receives.
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
    public static void UnitySendMessage(String object, String method, String message) {
        Log.i("UnityPlayer", object + "." + method + " " + message);
    }
}
