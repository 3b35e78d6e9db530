package com.umeng.message;

import android.content.Context;

/**
 * Stand-in for umeng's push client, which talks to servers these machines must not contact: it
 * does nothing.
 */
public class PushAgent {
    private static final PushAgent INSTANCE = new PushAgent();

    public static PushAgent getInstance(Context context) {
        return INSTANCE;
    }

    public void onAppStart() {
    }
}
