package com.umeng.analytics;

import android.content.Context;

/**
 * Stand-in for umeng's analytics client, which reports to servers these machines must not
 * contact: it does nothing.
 */
public class MobclickAgent {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
