/*
 * Contract for showing a progress dialog with default, resource-id or literal text, and hiding it
 * again.
 */
package com.telranix.battery.ui.dialog;

import android.app.ProgressDialog;

public interface DialogControl {
    public ProgressDialog showWaitDialog();

    public ProgressDialog showWaitDialog(int resid);

    public ProgressDialog showWaitDialog(String text);

    public void hideWaitDialog();
}
