/*
 * Shows the settings screen: it restores the saved display, colour and screen-direction choices
 * from Setting, and turns taps into either navigation to other screens or BLE writes to the
 * device. The two toggles go through onCheckedChanged. While BLEConstants.BLE_CONNECTION_STATUS is
 * true, it saves the choice in Setting and writes the matching ON or OFF message; otherwise it
 * forces the toggle off. The display row opens DisplayPopupwindow, whose choice comes back through
 * displaySettingListener. The clear-data row opens a ConfirmDialog whose listener sends MESS_CLEAR
 * and deletes the local alarm records.
 */
package com.telranix.battery.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Bind;
import butterknife.OnClick;

import com.telranix.battery.AppManager;
import com.telranix.battery.R;
import com.telranix.battery.base.BaseActivity;
import com.telranix.battery.bean.BLEConstants;
import com.telranix.battery.bean.Constants;
import com.telranix.battery.core.DisplayPopupwindow;
import com.telranix.battery.core.Setting;
import com.telranix.battery.greendao.utils.AlarmHelper;
import com.telranix.battery.inter.OnDialogConfirmListener;
import com.telranix.battery.inter.onDisplaySettingListener;
import com.telranix.battery.ui.fragment.ConfirmDialog;
import com.telranix.battery.utils.BLEHelper;
import com.telranix.battery.utils.T;
import com.telranix.battery.utils.TIntent;

import org.apache.commons.lang3.StringUtils;

public class SettingActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    @Bind(R.id.color_switchBtn)
    ToggleButton colorSwitchBtn;
    @Bind(R.id.somehow_switchBtn)
    ToggleButton screenDirectionSwitchBtn;
    @Bind(R.id.display_spinner_tv)
    TextView displaySpinnerTv;
    @Bind(R.id.display_spinner_iv)
    ImageView displaySpinnerIv;

    /**
     * Rebuilt on each tap of the display row while connected, so it holds only the latest popup.
     */
    private DisplayPopupwindow displayPopupwindow;

    @Override
    protected int getThemeId() {
        return R.style.AppBaseTheme_Setting;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        setActionBar(R.color.main_tab_setting_background,
                R.string.setting, R.drawable.back_img);
        leftImgBtn.setOnClickListener(this);
    }

    @Override
    public void initView() {
        colorSwitchBtn.setOnCheckedChangeListener(this);
        screenDirectionSwitchBtn.setOnCheckedChangeListener(this);
    }

    @Override
    public void initData() {
        // A null or empty value leaves the matching widget at its layout default.
        String screenDisplay = Setting.getScreenDisplay();
        String screenColor = Setting.getColor();
        String screenDirection = Setting.getScreenDirection();

        if (!StringUtils.isEmpty(screenDisplay)) {
            // A saved display label hides the image view and shows the text, just as setDisplay
            // does later.
            displaySpinnerIv.setVisibility(View.GONE);
            displaySpinnerTv.setText(screenDisplay);
        }
        if (!StringUtils.isEmpty(screenColor)) {
            // Any non-empty value other than Constants.ON, OFF included, leaves the toggle
            // unchecked.
            if (StringUtils.equals(screenColor, Constants.ON)) {
                colorSwitchBtn.setChecked(true);
            } else {
                colorSwitchBtn.setChecked(false);
            }
        }


        if (!StringUtils.isEmpty(screenDirection)) {
            if (StringUtils.equals(screenDirection, Constants.ON)) {
                screenDirectionSwitchBtn.setChecked(true);
            } else {
                screenDirectionSwitchBtn.setChecked(false);
            }

        }
    }


    @OnClick({R.id.color_switchBtn, R.id.somehow_switchBtn, R.id.main_display_switchLayout, R.id.mode_switch,
            R.id.remove_data, R.id.supper_equipment, R.id.about_us})
    @Override
    public void onClick(View v) {
        // The two toggle IDs are listed in @OnClick but have no case here, so their clicks fall to
        // default. Their work happens in onCheckedChanged.
        switch (v.getId()) {

            case R.id.main_display_switchLayout:
                // The display, mode-switch and clear-data rows need a live BLE connection and show
                // connect_is_no otherwise. The equipment and about-us rows do not.
                if (BLEConstants.BLE_CONNECTION_STATUS) {
                    displayPopupwindow = new DisplayPopupwindow(this, v, displaySettingListener);
                    displayPopupwindow.show();
                } else {
                    T.showShort(this, getString(R.string.connect_is_no));
                }

                break;
            case R.id.mode_switch:
                if (BLEConstants.BLE_CONNECTION_STATUS) {
                    TIntent.startActivity(this, ModeSwitchActivity.class);
                } else {
                    T.showShort(this, getString(R.string.connect_is_no));
                }

                break;


            case R.id.remove_data:
                if (BLEConstants.BLE_CONNECTION_STATUS) {
                    removeData();
                } else {
                    T.showShort(this, getString(R.string.connect_is_no));
                }

                break;

            case R.id.supper_equipment:
                TIntent.startActivity(this, SupperEquipmentActivity.class);

                break;
            case R.id.about_us:
                TIntent.startActivity(this, AboutUsActivity.class);

                break;
            case R.id.image_btn_left:
                AppManager.getAppManager().finishActivity();
                break;
            default:
                break;
        }
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {

            case R.id.color_switchBtn:
                // When disconnected, the toggle is pushed back to unchecked and nothing is saved
                // or sent. setChecked(false) re-enters this method only if the state actually
                // changes, and then it takes this same branch again.
                if (BLEConstants.BLE_CONNECTION_STATUS) {
                    setColor(isChecked);
                } else {
                    colorSwitchBtn.setChecked(false);
                }

                break;
            case R.id.somehow_switchBtn:
                if (BLEConstants.BLE_CONNECTION_STATUS) {
                    setScreenDirection(isChecked);
                } else {
                    screenDirectionSwitchBtn.setChecked(false);
                }

                break;
        }
    }

    /**
     * 颜色
     */
    private void setColor(boolean isChecked) {
        // Setting is updated before the write, and the write's result is not checked, so the saved
        // choice does not depend on the device answering.
        if (isChecked) {
            Setting.setColor(Constants.ON);
            BLEHelper.writeCharacteristic(this, BLEConstants.MESS_CHANGE_UI_ON, characteristicIBleCallback);
        } else {
            Setting.setColor(Constants.OFF);
            BLEHelper.writeCharacteristic(this, BLEConstants.MESS_CHANGE_UI_OFF, characteristicIBleCallback);
        }

    }

    /**
     * 翻转
     */
    private void setScreenDirection(boolean isChecked) {
        if (isChecked) {
            Setting.setScreenDirection(Constants.ON);
            // Same pattern as setColor: save the choice, then write the matching direction
            // message.
            BLEHelper.writeCharacteristic(this, BLEConstants.MESS_CHENGE_SCREEN_DIRECTION_ON, characteristicIBleCallback);

        } else {
            Setting.setScreenDirection(Constants.OFF);
            BLEHelper.writeCharacteristic(this, BLEConstants.MESS_CHENGE_SCREEN_DIRECTION_OFF, characteristicIBleCallback);
        }
    }

    private void removeData() {
        // Nothing is sent or deleted until the dialog calls dialogConfirmListener.
        ConfirmDialog confirmDialog = new ConfirmDialog(getString(R.string.remove_data), dialogConfirmListener);
        confirmDialog.show(getFragmentManager(), "ConfirmDialog");
    }

    private onDisplaySettingListener displaySettingListener = new onDisplaySettingListener() {
        @Override
        public void setDisplay(String display) {
            // An empty choice from the popup is ignored, so the current label stays.
            if (!StringUtils.isEmpty(display)) {
                displaySpinnerIv.setVisibility(View.GONE);
                displaySpinnerTv.setText(display);
            }

        }
    };
    private OnDialogConfirmListener dialogConfirmListener = new OnDialogConfirmListener() {
        @Override
        public void OnClick() {// 通知设备清除数据，并删除本地的报警数据
            // The local alarm data is deleted right after this call, without checking the write's
            // outcome.
            BLEHelper.writeCharacteristic(SettingActivity.this, BLEConstants.MESS_CLEAR, characteristicIBleCallback);
            AlarmHelper.getInstance(SettingActivity.this).deleteAllData();
        }
    };

}
