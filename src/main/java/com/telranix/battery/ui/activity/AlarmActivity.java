/*
 * Lists the user's alarms, lets the user add, switch on or off and delete them, and keeps a clock
 * and the soonest alarm's mode on screen. Stored alarm records are read into alarms and copied by
 * compareAlarm into compareAlarms, a display list with a countdown per alarm, sorted soonest
 * first, which the adapter shows. Loading waits on the storage permission: sdTask asks on first
 * load and sdRefreshTask after the settings screen returns RESULT_OK, and onPermissionGranted
 * builds or refreshes the list by request code. A handler loop started in onResume and stopped
 * through isRun refreshes the clock every two seconds, while toggles and deletions write back to
 * the database through AlarmHelper.
 */
package com.telranix.battery.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.telranix.battery.AppManager;
import com.telranix.battery.R;
import com.telranix.battery.adapter.AlarmItemApapter;
import com.telranix.battery.base.BaseActivity;
import com.telranix.battery.bean.Alarm;
import com.telranix.battery.bean.BLEConstants;
import com.telranix.battery.bean.Constants;
import com.telranix.battery.greendao.utils.AlarmHelper;
import com.telranix.battery.inter.AlarmCheckOn;
import com.telranix.battery.inter.OnDialogConfirmListener;
import com.telranix.battery.inter.OnlyOneAlarmListener;
import com.telranix.battery.ui.fragment.ConfirmDialog;
import com.telranix.battery.utils.BLEHelper;
import com.telranix.battery.utils.CompareUtil;
import com.telranix.battery.utils.DateTimeTool;
import com.telranix.battery.utils.StringUtils;
import com.telranix.battery.utils.T;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermission;

public class AlarmActivity extends BaseActivity implements AdapterView.OnItemLongClickListener,
        EasyPermission.PermissionCallback {
    @Bind(R.id.alarm_listview)
    ListView alarmListview;
    @Bind(R.id.bottom_btn_ib)
    ImageButton bottomBtnIb;
    @Bind(R.id.bottom_btn_tv)
    TextView bottomBtnTv;
    @Bind(R.id.alarm_mode_tv)
    TextView alarmModeTv;
    @Bind(R.id.now_time_tv)
    TextView nowTimeTv;
    /**
     * Database records as last queried; compareAlarm rebuilds compareAlarms from them, and that
     * second list is the one shown and edited.
     */
    private List<com.telranix.battery.greendao.gen.Alarm> alarms = new ArrayList<>();
    private List<Alarm> compareAlarms = new ArrayList<>();
    private AlarmItemApapter alarmItemApapter;
    /**
     * Gate for the loop in runnable: while true each run posts the next, and once false the
     * pending run ends the loop.
     */
    private boolean isRun = true;
    /**
     * Two request codes for the same storage permission, so onPermissionGranted can tell a first
     * load from a refresh after an alarm was added.
     */
    private static final int RC_SD_PERM = 6001;
    private static final int RC_SD_PERM_REFRESH = 6002;
    @Override
    protected int getThemeId() {
        return R.style.AppBaseTheme_Alarm;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_alarm;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        setActionBar(R.color.main_tab_alarm_background, R.string.alarm, R.drawable.back_img);
        leftImgBtn.setOnClickListener(this);
    }

    @Override
    public void initView() {
        bottomBtnIb.setImageResource(R.drawable.add_alarm);
        bottomBtnTv.setText(R.string.add_alarm);
        alarmListview.setOnItemLongClickListener(this);
    }

    @Override
    public void initData() {
        // Enables BLE notifications before the list loads; the storage request then decides
        // through onPermissionGranted or onPermissionDenied whether the list gets built.
        BLEHelper.enableNotification(this, characteristicIBleCallback);
        sdTask();
    }

    /**
     * 初始化适配器
     */
    private void initAdapter() {
        // Positions in compareAlarms are what both listeners below receive, so they index the same
        // sorted list the adapter is built on.
        alarms = AlarmHelper.getInstance(this).queryAlarmList();
        compareAlarm();
        alarmItemApapter = new AlarmItemApapter(this, compareAlarms);
        alarmItemApapter.setOnlyOneAlarmListener(onlyOneAlarmListener);
        alarmItemApapter.setAlarmCheckOn(alarmCheckOn);
        alarmListview.setAdapter(alarmItemApapter);
    }

    /**
     * Created on the main thread along with the activity, so runnable runs there and may update
     * views.
     */
    Handler handler = new Handler();
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Re-posts itself before refreshing: when onPause clears isRun, the next run does
            // nothing and posts nothing, ending the loop. The sort reuses the countDown values set
            // by the last compareAlarm, e.g. countdowns 300, 60, 1200 become 60, 300, 1200, and
            // the mode of the 60 alarm goes into alarmModeTv.
            if (isRun) {
                handler.postDelayed(runnable, 2000);
                String currTime = DateTimeTool.formatDateTime("HH:mm");
                nowTimeTv.setText(currTime);
                CompareUtil.sortList(compareAlarms, "countDown", "ASC");
                if (compareAlarms.size() > 0)
                    alarmModeTv.setText(compareAlarms.get(0).getAlarmMode()+getString(R.string.mode));
                // the adapter only exists once the storage permission has been granted
                if (alarmItemApapter != null)
                    alarmItemApapter.notifyDataSetChanged();
            }
        }
    };

    private AlarmCheckOn alarmCheckOn = new AlarmCheckOn() {
        @Override
        public void setAlarmOn(int position, boolean isOn) {
            // Updates the in-memory item first, then writes a fresh entity with the same id and
            // every field copied, so the stored row matches the new on/off state.
            Alarm alarm = compareAlarms.get(position);
            alarm.setOn(isOn);
            com.telranix.battery.greendao.gen.Alarm dbAlarm = new com.telranix.battery.greendao.gen.Alarm();
            dbAlarm.setId(alarm.getId());
            dbAlarm.setAlarmTime(alarm.getAlarmTime());
            dbAlarm.setAlarmMode(alarm.getAlarmMode());
            dbAlarm.setIsOn(alarm.isOn());
            dbAlarm.setAlarmType(alarm.getAlarmType());
            dbAlarm.setAlarmRepeat(alarm.getAlarmRepeat());
            AlarmHelper.getInstance(AlarmActivity.this).updateAlarm(dbAlarm);
        }
    };

    private OnlyOneAlarmListener onlyOneAlarmListener = new OnlyOneAlarmListener() {
        @Override
        public void removeAlarm(int position) {
            // Deletes by id before removing from the list, because the id is read from the element
            // about to be removed.
            AlarmHelper.getInstance(AlarmActivity.this).deleteAlarmForId(compareAlarms.get(position).getId());
            compareAlarms.remove(position);
            alarmItemApapter.notifyDataSetChanged();
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // First tick after 500 ms, later ones every 2000 ms; isRun is set before the tick can run,
        // since both this method and the handler run on the main thread.
        handler.postDelayed(runnable, 500);
        isRun = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isRun = false;
    }

    @Override
    @OnClick(R.id.bottom_btn_ly)
    public void onClick(View v) {
        // The bottom row arrives through the binder's debounced listener and the left action-bar
        // button through the listener set in init; the switch routes by view id.
        switch (v.getId()) {
            case R.id.image_btn_left:
                AppManager.getAppManager().finishActivity();
                break;
            case R.id.bottom_btn_ly:
                Intent intent = new Intent();
                intent.setClass(this,AlarmSettingActivity.class);
                // The request code is matched in onActivityResult, which refreshes only when the
                // settings screen returns RESULT_OK.
                startActivityForResult(intent, Constants.ADDALARMREQUEST);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        ConfirmDialog confirmDialog = new ConfirmDialog(getString(R.string.delete_confirm), new OnDialogConfirmListener() {
            @Override
            public void OnClick() {
                // Deletion goes ahead only when the BLE characteristic is available, because a
                // cancel message, MESS_ALARM_CANCEL followed by that alarm's time, is written to
                // it first; otherwise only a toast appears and nothing is deleted.
                if (BLEConstants.HAS_CHAR_UUID) {
                    BLEHelper.writeCharacteristic(AlarmActivity.this, BLEConstants.MESS_ALARM_CANCEL + compareAlarms.get(position).getAlarmTime(), characteristicIBleCallback);
                    // Rebuilds a database entity from the display item because deleteAlarm takes
                    // the stored type, not the display bean.
                    com.telranix.battery.greendao.gen.Alarm alarm = new com.telranix.battery.greendao.gen.Alarm();
                    alarm.setId(compareAlarms.get(position).getId());
                    alarm.setAlarmTime(compareAlarms.get(position).getAlarmTime());
                    alarm.setAlarmMode(compareAlarms.get(position).getAlarmMode());
                    alarm.setIsOn(compareAlarms.get(position).isOn());
                    alarm.setAlarmType(compareAlarms.get(position).getAlarmType());
                    alarm.setAlarmRepeat(compareAlarms.get(position).getAlarmRepeat());
                    AlarmHelper.getInstance(AlarmActivity.this).deleteAlarm(alarm);
                    compareAlarms.remove(position);
                    alarmItemApapter.notifyDataSetChanged();
                } else {
                    T.showShort(getApplicationContext(), getString(R.string.connect_is_no));
                }
            }
        });
        confirmDialog.show(getFragmentManager(), "ConfirmDialog");
        // Returning true consumes the long press so the list does not also handle it as a normal
        // click.
        return true;
    }

    /***
     * 重新查询数据并刷新适配器
     */
    private void OnRefreshData(){
        // Refills the existing list instead of replacing it, then recomputes the display list from
        // it.
        if(alarms.size()>0)
            alarms.clear();
        alarms.addAll(AlarmHelper.getInstance(this).queryAlarmList());
        compareAlarm();
        // The list is built here when the storage permission was denied at the first load.
        if (alarmItemApapter == null)
            initAdapter();
        alarmItemApapter.notifyDataSetChanged();
    }
    /**
     * sd读写任务
     */
    private void sdTask() {
        // Answered through onRequestPermissionsResult with RC_SD_PERM, so a grant leads to
        // initAdapter.
        EasyPermission.with(this)
                .addRequestCode(RC_SD_PERM)
                .permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .rationale(getString(R.string.rationale_sd))
                .request();
    }

    private void sdRefreshTask(){
        EasyPermission.with(this)
                .addRequestCode(RC_SD_PERM_REFRESH)
                .permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .rationale(getString(R.string.rationale_sd))
                .request();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the raw result to EasyPermission, which calls onPermissionGranted or
        // onPermissionDenied on this activity.
        EasyPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onPermissionGranted(int requestCode, List<String> perms) {
        switch (requestCode) {
            case RC_SD_PERM:
                initAdapter();
                break;
            case RC_SD_PERM_REFRESH:
                OnRefreshData();
                break;
            default:
                break;
        }
    }

    @Override
    public void onPermissionDenied(int requestCode, List<String> perms) {
        switch (requestCode) {
            case RC_SD_PERM:
                // Denial leaves the list unbuilt on first load or stale on refresh; OnRefreshData
                // builds it later if a refresh is granted.
                T.showShort(this, getString(R.string.rationale_sd_err));
                break;
            case RC_SD_PERM_REFRESH:
                T.showShort(this, getString(R.string.rationale_sd_err));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode){
            case Constants.ADDALARMREQUEST:
                // Only a confirmed save triggers a reload; leaving the settings screen any other
                // way keeps the list as it is.
                if (resultCode==RESULT_OK){
                    sdRefreshTask();
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void compareAlarm() {
        // Clears in place so the list object handed to the adapter stays the one being refilled.
        if (compareAlarms.size() > 0)
            compareAlarms.clear();
        long countDown;
        for (int i = 0; i < alarms.size(); i++) {
            // countDown is whatever StringUtils.getDeffTime derives from the stored alarm time; it
            // is computed only here, so the two-second loop sorts on these values until the next
            // reload.
            countDown = StringUtils.getDeffTime(alarms.get(i).getAlarmTime());
            Alarm alarm = new Alarm();
            alarm.setId(alarms.get(i).getId());
            alarm.setAlarmTime(alarms.get(i).getAlarmTime());
            alarm.setAlarmMode(alarms.get(i).getAlarmMode());
            alarm.setOn(alarms.get(i).getIsOn());
            alarm.setCountDown(countDown);
            alarm.setAlarmType(alarms.get(i).getAlarmType());
            alarm.setAlarmRepeat(alarms.get(i).getAlarmRepeat());
            compareAlarms.add(alarm);
        }
        CompareUtil.sortList(compareAlarms, "countDown", "ASC");
        // With no alarms the mode label keeps its previous text.
        if (compareAlarms.size() > 0)
            alarmModeTv.setText(compareAlarms.get(0).getAlarmMode()+getString(R.string.mode));
    }
}
