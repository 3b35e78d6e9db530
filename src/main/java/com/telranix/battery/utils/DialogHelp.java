/*
 * Builds a ProgressDialog with a message and leaves showing and cancel behaviour to the caller.
 */
package com.telranix.battery.utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 对话框工具
 */
public class DialogHelp {

    public static ProgressDialog getWaitDialog(Context context, String message) {
        ProgressDialog waitDialog = new ProgressDialog(context);
        waitDialog.setMessage(message);
        return waitDialog;
    }
}
