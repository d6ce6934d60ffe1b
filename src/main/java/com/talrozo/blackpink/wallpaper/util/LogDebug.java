package com.talrozo.blackpink.wallpaper.util;

import android.util.Log;

/**
 * Prefixes every tag with "Talrozo@", so the subTag "Main" logs as "Talrozo@Main".
 */
public class LogDebug {
    private static final String TAG = "Talrozo@";

    public static void d(String subTag, String message) {
        Log.d(TAG + subTag, message);
    }

    public static void i(String subTag, String message) {
        Log.i(TAG + subTag, message);
    }

    public static void e(String subTag, String message) {
        Log.e(TAG + subTag, message);
    }
    public static void v(String subTag, String message) {
        Log.v(TAG + subTag, message);
    }
}
