/*
 * Shows a drop-down list of screen display modes under an anchor view and applies the one the user
 * taps. show() fills the list from the display_list string array. A tap sends its position to
 * setDisplay, which writes the matching mode command over BLE, reports the label to the listener,
 * stores it with Setting.setScreenDisplay and closes the popup. The result of the write appears
 * only as a toast from the shared callback.
 */
package com.telranix.battery.core;

import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.telranix.battery.R;
import com.telranix.battery.adapter.DisplayPopListAdapter;
import com.telranix.battery.bean.BLEConstants;
import com.telranix.battery.inter.onDisplaySettingListener;
import com.telranix.battery.utils.BLEHelper;
import com.telranix.battery.utils.T;
import com.vise.baseble.callback.IBleCallback;
import com.vise.baseble.exception.BleException;

/**
 * 模式选择
 */
public class DisplayPopupwindow {
    private Context mContext;
    private View view;
    private PopupWindow popupWindow;
    /**
     * Filled in show() and indexed by list position in setDisplay, so setDisplay relies on show()
     * having run first. Its order must match the position cases in sendDisplayMessage.
     */
    private String[] displays;
    private onDisplaySettingListener displaySettingListener;

    public DisplayPopupwindow(Context mContext, View view,onDisplaySettingListener displaySettingListener) {
        this.mContext = mContext;
        this.view = view;
        this.displaySettingListener = displaySettingListener;
    }

    public void show() {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.view_main_display_poplist, null);
        ListView mainDisplayPoplistLv = contentView.findViewById(R.id.main_display_poplist_lv);

        displays = mContext.getResources().getStringArray(R.array.display_list);
        DisplayPopListAdapter popListAdapter = new DisplayPopListAdapter(mContext, displays);

        mainDisplayPoplistLv.setAdapter(popListAdapter);

        // true makes the window focusable.
        popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);

        // Returning false consumes no touch, so every event goes on to the popup's normal
        // handling.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        popupWindow.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.img_white));
        // Places the popup directly below the view given to the constructor, at full width and
        // only as tall as the list.
        popupWindow.showAsDropDown(view);

        mainDisplayPoplistLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setDisplay(position);
            }
        });
    }

    /**
     * 设置屏幕显示模式
     *
     * @param position
     */
    private void setDisplay(int position) {
        // The listener and the stored setting are updated right after the write call returns,
        // without checking its result. Success or failure is shown only as a toast by
        // characteristicIBleCalback.
        sendDisplayMessage(position);
        displaySettingListener.setDisplay(displays[position]);
        Setting.setScreenDisplay(displays[position]);
        popupWindow.dismiss();
    }

    private void sendDisplayMessage(int position) {
        String displayMode = "";
        // Positions map by index. Tapping the third entry gives position 2, which sends
        // MESS_MAIN_SCREEN_IMAGE_MODE while setDisplay stores displays[2]. A position outside 0 to
        // 2 leaves displayMode empty, and that value is still passed to writeCharacteristic.
        switch (position) {
            case 0:
                displayMode = BLEConstants.MESS_MAIN_SCREEN_TIME_MODE;
                break;
            case 1:
                displayMode = BLEConstants.MESS_MAIN_SCREEN_BATT_MODE;
                break;
            case 2:
                displayMode = BLEConstants.MESS_MAIN_SCREEN_IMAGE_MODE;
                break;
        }
        BLEHelper.writeCharacteristic(mContext, displayMode, characteristicIBleCalback);
    }

    private IBleCallback<BluetoothGattCharacteristic> characteristicIBleCalback = new IBleCallback<BluetoothGattCharacteristic>() {
        @Override
        public void onSuccess(BluetoothGattCharacteristic bluetoothGattCharacteristic, int type) {
            T.showShort(mContext, mContext.getString(R.string.setting_success));
        }

        @Override
        public void onFailure(BleException e) {
            T.showShort(mContext, mContext.getString(R.string.setting_fail));
        }
    };
}
