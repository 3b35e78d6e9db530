/*
 * Shows the wait dialog from DialogHelp with the "sending" string, and makes it impossible to
 * cancel from the user's side.
 */
package com.telranix.battery.ui.fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import com.telranix.battery.R;
import com.telranix.battery.utils.DialogHelp;

/**
 * 发送图片时的进度对话框
 */
public class SendProgressDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Back and outside taps cannot close it, so the code that shows it must dismiss it when
        // the send ends.
        setCancelable(false);
        return DialogHelp.getWaitDialog(getActivity(), getString(R.string.sending));
    }
}
