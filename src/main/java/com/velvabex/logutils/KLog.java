package com.velvabex.logutils;

import android.util.Log;

/**
 * Log wrapper over android.util.Log; debug lines are written only after enableLog(true), errors
 * always.
 */
public class KLog {
    /**
     * False at start, so debug lines are dropped until enableLog(true).
     */
    private static boolean enabled;

    public static void enableLog(boolean enable) {
        enabled = enable;
    }

    /**
     * The message is formatted only when args are given, so a plain message may hold a '%'.
     */
    public static void d(String tag, String format, Object... args) {
        if (enabled) {
            Log.d(tag, args.length > 0 ? String.format(format, args) : format);
        }
    }

    public static void d(Object owner, String format, Object... args) {
        // The tag is the owner's runtime simple class name, so owner must not be null.
        d(owner.getClass().getSimpleName(), format, args);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
