/*
 * Shows a title-less dialog that checks a user-entered name and passes it to BLEHelper to be
 * written over BLE after the rename prefix. Button clicks arrive in onClick, which either
 * dismisses or runs reName. The write callback shares the static BLEConstants.isWrite flag with
 * BLEHelper, which sets it when the write thread starts; this callback clears it two seconds after
 * either result.
 */
package com.telranix.battery.ui.fragment;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telranix.battery.R;
import com.telranix.battery.bean.BLEConstants;
import com.telranix.battery.utils.BLEHelper;
import com.telranix.battery.utils.T;
import com.vise.baseble.callback.IBleCallback;
import com.vise.baseble.exception.BleException;

import org.apache.commons.lang3.StringUtils;

public class ReNameDialog extends DialogFragment {
    @Bind(R.id.dialog_et)
    EditText dialogEt;
    @Bind(R.id.dialog_cancel_btn)
    Button dialogCancelBtn;
    @Bind(R.id.dialog_confirm_btn)
    Button dialogConfirmBtn;

    @SuppressLint("ValidFragment")
    public ReNameDialog() {
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A window feature can only be requested before the dialog's content is set, so this has
        // to happen before the view is returned.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_rename, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @OnClick({R.id.dialog_cancel_btn, R.id.dialog_confirm_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_cancel_btn:
                dismiss();
                break;
            case R.id.dialog_confirm_btn:
                reName();
                break;
        }
    }

    /**
     * Rejects empty and over-17-character names with a toast and keeps the dialog open; for
     * example "Cell-A" (6 characters) is sent as MESS_RENAME followed by "Cell-A", while an
     * 18-character name is refused.
     */
    private void reName(){
        String newName = dialogEt.getText().toString();
        if(StringUtils.isEmpty(newName)){
            T.showShort(getActivity(),R.string.name_empty);
        }else if(newName.length()>17){
            T.showShort(getActivity(),R.string.name_long);
        }else {
            BLEHelper.writeCharacteristic(getActivity(), BLEConstants.MESS_RENAME+newName, characteristicIBleCallback);
            // The dialog closes right after the write is handed off, without waiting for the
            // callback, and also when BLEHelper drops the write because a flag blocked it.
            dismiss();
        }
    }

    /**
     * Success and failure are handled alike, so isWrite is cleared after 2000 ms whatever the
     * outcome.
     */
    private IBleCallback<BluetoothGattCharacteristic> characteristicIBleCallback = new IBleCallback<BluetoothGattCharacteristic>() {
        @Override
        public void onSuccess(BluetoothGattCharacteristic bluetoothGattCharacteristic, int type) {

            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    BLEConstants.isWrite = false;
                }
            }, 2000);
        }

        @Override
        public void onFailure(BleException e) {

            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    BLEConstants.isWrite = false;
                }
            }, 2000);
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }
}
