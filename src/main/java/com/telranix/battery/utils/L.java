/*
 * Logs at error level to Android's log, under the tag "battery" unless the caller passes its own.
 */
package com.telranix.battery.utils;

import android.util.Log;

/**
 * 日志工具，输出到Android日志
 */
public class L {
    private static final String TAG = "battery";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
