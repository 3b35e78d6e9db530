/*
 * Tracks open activities in one shared stack, so any one of them, or all at once, can be finished
 * from elsewhere in the app.
 */
package com.telranix.battery;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * 应用程序Activity管理类：用于Activity管理和应用程序退出
 */
public class AppManager {
    private Stack<Activity> activityStack = new Stack<>();
    private static AppManager instance;

    public static AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    /**
     * 结束当前Activity（堆栈中最后一个压入的）
     */
    public void finishActivity() {
        if (!activityStack.isEmpty()) {
            // lastElement is the activity added most recently.
            finishActivity(activityStack.lastElement());
        }
    }

    public void finishActivity(Activity activity) {
        // Removed even if it is already finishing, so the stack drops activities that closed on
        // their own once this is called for them.
        activityStack.remove(activity);
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }

    /**
     * 结束所有Activity；宿主进程不被结束
     */
    public void AppExit() {
        // Iterates over a copy because finishActivity removes each entry from the stack as it
        // goes.
        for (Activity activity : new ArrayList<>(activityStack)) {
            finishActivity(activity);
        }
    }
}
