/*
 * Dialog that shows one mode picture and lets the user either save it to a file and the database,
 * or send its image code to the BLE device. Sending is a chain of writes driven by the write
 * callback: the start command first, then the code piece by piece, then the end command, each
 * issued from the success of the one before. The listener's start and stop bracket the chain, and
 * the shared isFinish flag stays false for its length. A failed write ends the chain at once and
 * shows a failure message.
 */
package com.telranix.battery.ui.fragment;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.telranix.battery.R;
import com.telranix.battery.bean.BLEConstants;
import com.telranix.battery.bean.ModeImage;
import com.telranix.battery.greendao.gen.ModeImg;
import com.telranix.battery.greendao.utils.ModeImgHelper;
import com.telranix.battery.inter.SaveImageCallBack;
import com.telranix.battery.inter.SendPackageListener;
import com.telranix.battery.utils.BLEHelper;
import com.telranix.battery.utils.PictureTool;
import com.telranix.battery.utils.T;
import com.vise.baseble.callback.IBleCallback;
import com.vise.baseble.exception.BleException;

import org.apache.commons.lang3.StringUtils;

/**
 * Shows a picture; a newly drawn one can be saved, and any can be sent to the device in packages.
 */
@SuppressLint("ValidFragment")
public class ModeSwitchConfirmDialog extends DialogFragment implements View.OnClickListener {
    /**
     * Null only when the framework recreated the dialog through the no-argument constructor.
     */
    private ModeImage modeImage;
    private SaveImageCallBack saveImageCallBack;
    private SendPackageListener sendPackageListener;
    private Button saveBtn;
    /**
     * The image code cut into pieces of BLEConstants.MAXLENGTH characters, and the next one to
     * send; sendIndex == pieces.length means the end command goes next.
     */
    private String[] pieces;
    private int sendIndex;

    /**
     * The framework uses this when it recreates the dialog; without a picture it then closes in
     * onCreate.
     */
    public ModeSwitchConfirmDialog() {
    }

    @SuppressLint("ValidFragment")
    public ModeSwitchConfirmDialog(ModeImage modeImage, SaveImageCallBack saveImageCallBack, SendPackageListener sendPackageListener) {
        this.modeImage = modeImage;
        this.saveImageCallBack = saveImageCallBack;
        this.sendPackageListener = sendPackageListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (modeImage == null) dismiss();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must come before any content is added, and removes the dialog window's title bar.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_mode_switch_confirm, null);
        ((ImageView) view.findViewById(R.id.mode_switch_confirm_iv)).setImageBitmap(modeImage.getBitmap());
        saveBtn = view.findViewById(R.id.mode_switch_save_btn);
        // Only a newly drawn picture can be saved; stored ones are already in the list.
        saveBtn.setVisibility(modeImage.getImageIsOld() ? View.GONE : View.VISIBLE);
        saveBtn.setOnClickListener(this);
        view.findViewById(R.id.mode_switch_send_btn).setOnClickListener(this);
        view.findViewById(R.id.dialog_cancel_btn).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mode_switch_save_btn:
                saveImage();
                break;
            case R.id.mode_switch_send_btn:
                sendImage();
                break;
            case R.id.dialog_cancel_btn:
                dismiss();
                break;
        }
    }

    private void saveImage() {
        // The file name includes the current time in milliseconds, so each save makes a new file.
        String imagePath = PictureTool.saveBitmap(getActivity(), modeImage.getBitmap(), "mode_" + System.currentTimeMillis());
        // If the returned path is null or empty, nothing is stored and the save button stays
        // visible.
        if (!StringUtils.isEmpty(imagePath)) {
            ModeImg modeImg = new ModeImg();
            modeImg.setImagePath(imagePath);
            modeImg.setImageCode(modeImage.getImageCode());
            // The database row is written first, and then the caller's list receives the same
            // object.
            ModeImgHelper.getInstance(getActivity()).insertModeImg(modeImg);
            saveImageCallBack.setRvData(modeImg);
            // Hiding the button keeps the same picture from being saved twice.
            saveBtn.setVisibility(View.GONE);
            T.showShort(getActivity(), R.string.save_success);
        }
    }

    /**
     * isFinish false opens the package path: start command, the code pieces and the end command,
     * each written once the previous write has succeeded.
     */
    private void sendImage() {
        String imageCode = modeImage.getImageCode();
        // Ceiling division: with a piece length of 20, a 45-character code gives (45 + 19) / 20 =
        // 3 pieces of 20, 20 and 5 characters. An empty code gives no pieces, so the end command
        // follows the start command directly.
        pieces = new String[(imageCode.length() + BLEConstants.MAXLENGTH - 1) / BLEConstants.MAXLENGTH];
        for (int i = 0; i < pieces.length; i++) {
            // Math.min trims the last piece at the code's end.
            pieces[i] = imageCode.substring(i * BLEConstants.MAXLENGTH, Math.min(imageCode.length(), (i + 1) * BLEConstants.MAXLENGTH));
        }
        // Reset before the chain starts, because the callback reads it to choose each next write.
        sendIndex = 0;
        BLEConstants.isFinish = false;
        sendPackageListener.start();
        // Only the start command is written here, and every later write comes from
        // packageCallback.
        BLEHelper.writeCharacteristic(getActivity(), BLEConstants.MESS_PIC_START, packageCallback, true);
    }

    private IBleCallback<BluetoothGattCharacteristic> packageCallback = new IBleCallback<BluetoothGattCharacteristic>() {
        @Override
        public void onSuccess(BluetoothGattCharacteristic bluetoothGattCharacteristic, int type) {
            // Each success sends the next piece and advances sendIndex. For example, with 3
            // pieces, the successes of the start command and of pieces 0 and 1 send pieces 0, 1
            // and 2.
            if (sendIndex < pieces.length) {
                BLEHelper.writeCharacteristic(getActivity(), pieces[sendIndex++], packageCallback, true);
            } else if (sendIndex++ == pieces.length) {
                BLEHelper.writeCharacteristic(getActivity(), BLEConstants.MESS_PIC_END, packageCallback, true);
            } else {
                // Success of the end command completes the chain, and the flag and the listener
                // are released.
                BLEConstants.isFinish = true;
                sendPackageListener.stop();
            }
        }

        @Override
        public void onFailure(BleException e) {
            // Any failed write stops the chain, and sendIndex is left where it was until the next
            // send resets it to zero.
            BLEConstants.isFinish = true;
            sendPackageListener.stop();
            T.showShort(getActivity(), R.string.setting_fail);
        }
    };
}
