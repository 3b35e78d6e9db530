/*
 * Lets the user pick an alarm time on two wheels, a mode from a drop-down list and a repeat rule
 * from a dialog, then sends the time to a Bluetooth device and stores the alarm. Confirm builds
 * the device message in confirmAlarmSetting. A success result asks for storage permission in
 * sdTask, and only when that is granted does setSuccessResult insert or overwrite a database row
 * and close the screen. The drop-down's visibility and isDropDownListOpen change together in
 * showDropDownList and dismissDropDownList.
 */
package com.telranix.battery.ui.activity;

import android.Manifest;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.telranix.battery.AppManager;
import com.telranix.battery.R;
import com.telranix.battery.adapter.AlarmModeItemAdapter;
import com.telranix.battery.base.BaseActivity;
import com.telranix.battery.bean.BLEConstants;
import com.telranix.battery.bean.Constants;
import com.telranix.battery.greendao.gen.Alarm;
import com.telranix.battery.greendao.utils.AlarmHelper;
import com.telranix.battery.inter.SelectRepeatListener;
import com.telranix.battery.ui.fragment.AlarmRepeatDialog;
import com.telranix.battery.utils.BLEHelper;
import com.telranix.battery.utils.DateTimeTool;
import com.telranix.battery.utils.T;
import com.telranix.battery.utils.TDevice;
import com.telranix.battery.widget.DrawableCenterTextView;
import com.telranix.battery.widget.ListViewForScrollView;
import com.telranix.battery.widget.wheelview.BorderLoopView;
import com.telranix.battery.widget.wheelview.LoopView;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermission;

public class AlarmSettingActivity extends BaseActivity implements EasyPermission.PermissionCallback {
    @Bind(R.id.alarm_mode_tv)
    DrawableCenterTextView alarm_mode_tv;
    @Bind(R.id.horizontal_line)
    View horizontal_line;
    @Bind(R.id.alarm_mode_lv)
    ListViewForScrollView alarm_mode_lv;
    @Bind(R.id.hour_borderloopview)
    BorderLoopView hour_borderloopview;
    @Bind(R.id.minute_loopview)
    LoopView minute_loopview;
    @Bind(R.id.repeat_tv)
    TextView repeatTv;

    /**
     * Request code that ties the storage permission request in sdTask to the branches in
     * onPermissionGranted and onPermissionDenied.
     */
    private static final int RC_SD_PERM = 6001;

    /**
     * Tracks whether the mode list is showing, so a tap on the mode label toggles it; only
     * showDropDownList and dismissDropDownList change it.
     */
    private boolean isDropDownListOpen = false;

    private AlarmModeItemAdapter alarmModeItemAdapter;
    /**
     * Mode labels backing the list adapter; the last entry acts as the link to the custom mode
     * screen rather than as a mode.
     */
    private List<String> alarm_modes = new ArrayList<>();

    /**
     * Reused for both wheels: it is set for the hour wheel, then overwritten for the minute wheel.
     */
    private int paddingWidth = 0;

    /**
     * Zero-padded labels whose index equals their value, "00" at 0 to "23" at 23 for hours and
     * "00" to "59" for minutes, so a wheel position is also the number shown.
     */
    private ArrayList<String> hourList = new ArrayList<>();
    private ArrayList<String> minuteList = new ArrayList<>();

    /**
     * Filled by confirmAlarmSetting as "HH:mm" and read by setSuccessResult when the alarm is
     * saved.
     */
    private String alarmTime = "";
    /**
     * Starts as every day, the same type the repeat dialog sets for that choice.
     */
    private int alarmType = Constants.ALARM_EVETY_DAY;
    /**
     * Weekday number (1-based into week_list) or day of month from the repeat dialog; choosing
     * once or every day leaves it as it was.
     */
    private int alarmRepeat = 0;

    private String[] arrayModes;


    @Override
    protected int getThemeId() {
        return R.style.AppBaseTheme_Alarm;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_alarm_setting;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        setActionBar(R.color.main_tab_alarm_background,R.string.alarm_setting,R.drawable.back_img);
        // Sends the back button to onClick, which handles it under image_btn_left.
        leftImgBtn.setOnClickListener(this);
    }

    @Override
    public void initView() {
        arrayModes = getResources().getStringArray(R.array.alarm_mode);
        alarm_mode_tv.setText(arrayModes[0]);

        // The current time decides where both wheels start; for example, "09:05" gives hour
        // position 9 and minute position 5, because the lists are index-aligned.
        String currTime = DateTimeTool.formatDateTime("HH:mm");
        int hourPosition = Integer.valueOf(currTime.substring(0, 2));
        int minutePostion = Integer.valueOf(currTime.substring(3));

        for (int i = 0; i < 24; i++) {
            if (i < 10) {
                hourList.add("0" + i);
            } else {
                hourList.add("" + i);
            }
        }

        hour_borderloopview.setItems(hourList);
        hour_borderloopview.setInitPosition(hourPosition);
        hour_borderloopview.setTextSize(30);
        // Takes half the screen width minus a 14dp side margin, subtracts 32dp of content and
        // splits the rest between both sides. For example, with a screen width of 1080 px and
        // dpToPixel scaling by 3, ((1080 - 84) / 2 - 96) / 2 gives 201 px on each side.
        paddingWidth = ((TDevice.getScreenWidth() - TDevice.dpToPixel(28 / 2) * 2) / 2 - TDevice.dpToPixel(32)) / 2;
        hour_borderloopview.setViewPadding(paddingWidth, paddingWidth);


        for (int i = 0; i < 60; i++) {
            if (i < 10) {
                minuteList.add("0" + i);
            } else {
                minuteList.add("" + i);
            }
        }

        minute_loopview.setItems(minuteList);
        minute_loopview.setInitPosition(minutePostion);
        minute_loopview.setTextSize(30);
        // Same layout as the hour wheel, with a 10dp margin and 28dp of content (112 * 2 / 8 in
        // integer arithmetic).
        paddingWidth = ((TDevice.getScreenWidth() - TDevice.dpToPixel(20 / 2) * 2) / 2 - TDevice.dpToPixel((112 * 2 / 8))) / 2;
        minute_loopview.setViewPadding(paddingWidth, paddingWidth);

        // Hides the divider so the drop-down starts in the closed state that isDropDownListOpen
        // records.
        horizontal_line.setVisibility(View.GONE);
    }

    @Override
    public void initData() {
        // Depends on initView having loaded arrayModes; with an empty array, no adapter or item
        // listener is set.
        if (arrayModes.length > 0) {
            for (int i = 0; i < arrayModes.length; i++) {
                alarm_modes.add(arrayModes[i]);
            }
            alarmModeItemAdapter = new AlarmModeItemAdapter(AlarmSettingActivity.this, alarm_modes);
            alarm_mode_lv.setAdapter(alarmModeItemAdapter);
            alarm_mode_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The last mode entry opens the custom mode screen instead of being selected.
                    // Its result arrives under ALARMMODEREQUEST in onActivityResult.
                    if (position == alarm_modes.size() - 1) {
                        Intent intent = new Intent();
                        intent.setClass(AlarmSettingActivity.this, CustomModeActivity.class);
                        startActivityForResult(intent, Constants.ALARMMODEREQUEST);
                    } else {
                        alarm_mode_tv.setText(alarm_modes.get(position));
                    }
                    // Runs on both branches, so the list also closes before the custom mode screen
                    // opens.
                    dismissDropDownList();
                }
            });

        }
    }

    @Override
    @OnClick({R.id.alarm_mode_tv, R.id.repeat_rl, R.id.alarm_cancel_btn, R.id.alarm_confirm_btn})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.alarm_mode_tv:
                if (isDropDownListOpen) {
                    dismissDropDownList();
                } else {
                    showDropDownList();
                }
                break;
            case R.id.repeat_rl:
                AlarmRepeatDialog alarmRepeatDialog = new AlarmRepeatDialog(this,selectRepeatListener);
                alarmRepeatDialog.show(getFragmentManager(),"setAlarmRepeat");
                break;
            case R.id.alarm_cancel_btn:
                AppManager.getAppManager().finishActivity();
                break;
            case R.id.alarm_confirm_btn:
                // Unless BLEConstants.HAS_CHAR_UUID is set, confirm only shows a not-connected
                // message.
                if(BLEConstants.HAS_CHAR_UUID) {
                    confirmAlarmSetting();
                }else{
                    T.showShort(getApplicationContext(), getString(R.string.connect_is_no));
                }
                break;

            case R.id.image_btn_left:
                AppManager.getAppManager().finishActivity();
                break;
        }
    }


    /**
     * Receives the repeat dialog's choice and updates alarmType, alarmRepeat and the repeat label;
     * unlisted types change nothing.
     */
    private SelectRepeatListener selectRepeatListener = new SelectRepeatListener() {
        @Override
        public void setRepeat(int type, int repeat) {
            switch (type){
                case Constants.ALARM_ONLY_ONE:
                    alarmType = Constants.ALARM_ONLY_ONE;
                    repeatTv.setText(getString(R.string.onlyday));
                    break;
                case Constants.ALARM_EVETY_DAY:
                    alarmType = Constants.ALARM_EVETY_DAY;
                    repeatTv.setText(getString(R.string.every_day));
                    break;
                case Constants.ALARM_WEEK:
                    alarmType = Constants.ALARM_WEEK;
                    alarmRepeat = repeat;
                    String[] weeks = getResources().getStringArray(R.array.week_list);
                    // repeat is 1-based here, so repeat 1 shows weeks[0].
                    repeatTv.setText(weeks[repeat-1]);
                    break;
                case Constants.ALARM_MONTH:
                    alarmType = Constants.ALARM_MONTH;
                    alarmRepeat = repeat;
                    // A month repeat shows the day number itself; for example, 15 becomes "15".
                    repeatTv.setText(""+repeat);
                    break;

            }
        }
    };

    private void confirmAlarmSetting(){
        // For hour position 7 and minute position 30 this gives "07:30", while the message written
        // below is BLEConstants.MESS_ALARM followed by "07 30", space-separated.
        alarmTime = hourList.get(hour_borderloopview.getSelectedItem()) + ":"
                + minuteList.get(minute_loopview.getSelectedItem());
        BLEHelper.writeCharacteristic(this,
                BLEConstants.MESS_ALARM + hourList.get(hour_borderloopview.getSelectedItem()) + " "
                        + minuteList.get(minute_loopview.getSelectedItem()),
                characteristicIBleCallback);
    }


    @Override
    protected void onResultSuccess(BluetoothGattCharacteristic bluetoothGattCharacteristic, int type) {
        // The alarm is not saved here; saving waits until the storage permission is granted.
        sdTask();
    }

    @Override
    protected void onResultFailure() {
        // On failure nothing is stored and the screen stays open.
        T.showShort(AlarmSettingActivity.this, getString(R.string.setting_fail));
    }

    private void setSuccessResult() {
        List<Alarm> listAlarms = AlarmHelper.getInstance(this).queryAlarmList();
        // At most 8 alarms are kept this way. Below 8, a new row is inserted; at 8 or more, the
        // first row queryAlarmList returns is overwritten, so the count does not grow.
        if(listAlarms.size() < 8) {
            Alarm alarm = new Alarm();
            alarm.setAlarmTime(alarmTime);
            alarm.setIsOn(true);
            alarm.setAlarmType(alarmType);
            alarm.setAlarmRepeat(alarmRepeat);
            // The stored mode is the label text, whether it is a built-in mode or one returned
            // from the custom mode screen.
            alarm.setAlarmMode(alarm_mode_tv.getText().toString());

            AlarmHelper.getInstance(this).insertAlarm(alarm);
        }else{
            Alarm alarm = listAlarms.get(0);
            alarm.setAlarmTime(alarmTime);
            alarm.setIsOn(true);
            alarm.setAlarmType(alarmType);
            alarm.setAlarmRepeat(alarmRepeat);
            alarm.setAlarmMode(alarm_mode_tv.getText().toString());

            AlarmHelper.getInstance(this).updateAlarm(alarm);
        }
        // Sets RESULT_OK for whichever activity started this one for a result, before this screen
        // finishes.
        setResult(RESULT_OK);

        T.showShort(AlarmSettingActivity.this, getString(R.string.setting_success));
        AppManager.getAppManager().finishActivity();
    }

    private void dismissDropDownList() {
        alarm_mode_lv.setVisibility(View.GONE);
        horizontal_line.setVisibility(View.GONE);
        isDropDownListOpen = false;
    }

    private void showDropDownList() {
        alarm_mode_lv.setVisibility(View.VISIBLE);
        horizontal_line.setVisibility(View.VISIBLE);
        isDropDownListOpen = true;
    }


    /**
     * EasyPermission reports the outcome for RC_SD_PERM through onPermissionGranted or
     * onPermissionDenied, reached via onRequestPermissionsResult.
     */
    private void sdTask() {
        EasyPermission.with(this)
                .addRequestCode(RC_SD_PERM)
                .permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .rationale(getString(R.string.rationale_sd))
                .request();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode){
            case Constants.ALARMMODEREQUEST:
                // Reads the "alarmMode" extra only on RESULT_OK; a cancelled custom mode screen
                // leaves the label unchanged.
                if(resultCode == RESULT_OK) {
                    String alarmStr = data.getStringExtra("alarmMode");
                    alarm_mode_tv.setText(alarmStr);
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // This forwarding lets EasyPermission call onPermissionGranted or onPermissionDenied.
        EasyPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onPermissionGranted(int requestCode, List<String> perms) {
        switch (requestCode){
            case RC_SD_PERM:
                setSuccessResult();
                break;
            default:
                break;
        }

    }

    @Override
    public void onPermissionDenied(int requestCode, List<String> perms) {
        switch (requestCode){
            case RC_SD_PERM:
                // A denial only shows a message; the alarm is not stored, even though the device
                // write already succeeded.
                T.showShort(this,getString(R.string.rationale_sd_err));
                break;
            default:
                break;
        }
    }


}
