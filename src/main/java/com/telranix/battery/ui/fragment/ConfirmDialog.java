/*
 * Yes/no dialog with an optional title. The constructor picks its mode: a plain confirm listener,
 * or a remove-image listener plus an item position. Cancel only dismisses. Confirm calls whichever
 * listener was set and then dismisses.
 */
package com.telranix.battery.ui.fragment;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telranix.battery.R;
import com.telranix.battery.inter.OnDialogConfirmListener;
import com.telranix.battery.inter.RemoveImageListener;

import org.apache.commons.lang3.StringUtils;

@SuppressLint("ValidFragment")
public class ConfirmDialog extends DialogFragment {

    @Bind(R.id.dialog_title)
    TextView dialogTitle;
    @Bind(R.id.dialog_cancel_btn)
    Button dialogCancelBtn;
    @Bind(R.id.dialog_confirm_btn)
    Button dialogConfirmBtn;
    private String dialogTitleStr;
    private RemoveImageListener removeImageListener;
    private OnDialogConfirmListener onClickListener;
    /**
     * Kept as text and null in the plain mode, which stops the remove-image branch from firing.
     */
    private String position = null;

    /**
     * The framework uses this when it recreates the dialog; without a listener it then closes in
     * onCreate.
     */
    public ConfirmDialog() {
    }

    @SuppressLint("ValidFragment")
    public ConfirmDialog(String dialogTitleStr, OnDialogConfirmListener onClickListener) {
        this.dialogTitleStr = dialogTitleStr;
        this.onClickListener = onClickListener;
    }

    @SuppressLint("ValidFragment")
    public ConfirmDialog(String dialogTitleStr, RemoveImageListener listener, int position) {
        this.dialogTitleStr = dialogTitleStr;
        this.removeImageListener = listener;
        this.position = String.valueOf(position);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Neither listener set means confirm would do nothing, so the dialog closes.
        if (onClickListener == null && removeImageListener == null) dismiss();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.layout_dialog_confirm, null);
        ButterKnife.bind(this, view);
        // An empty or null title leaves whatever text the layout provides.
        if (!StringUtils.isEmpty(dialogTitleStr)) {
            dialogTitle.setText(dialogTitleStr);
        }
        return view;
    }

    @OnClick({R.id.dialog_cancel_btn, R.id.dialog_confirm_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_cancel_btn:
                this.dismiss();
                break;
            case R.id.dialog_confirm_btn:
                if (!StringUtils.isEmpty(position) && removeImageListener != null) {
                    // Parses the stored text back; a dialog built with position 3 holds "3" and
                    // reports 3.
                    removeImageListener.onClick(Integer.valueOf(position));
                }
                // The two checks are independent, but each constructor sets only one listener, so
                // one fires.
                if (onClickListener != null) {
                    onClickListener.OnClick();
                }
                this.dismiss();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }
}
