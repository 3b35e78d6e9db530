/*
 * Runs the main screen of a companion app for a Bluetooth LE battery device and keeps it in step
 * with that device. Local broadcasts report connect, disconnect and signal-loss events; on connect
 * the activity enables notifications, sends the phone time, asks for the device's alarms and
 * starts a 2-second refresh of the next-alarm tip. Replies arrive in onResultSuccess, which parses
 * battery level, alarm times, the end of the alarm list and a device settings record, then updates
 * the UI or local settings. The three toggles write on/off commands to the device and persist the
 * choice through Proximity. Bound services are held in static Constants fields, so every bind and
 * unbind here is guarded by a null check on those fields.
 */
package com.telranix.battery.ui.activity;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Bind;
import butterknife.OnClick;

import com.telranix.battery.AppContext;
import com.telranix.battery.AppManager;
import com.telranix.battery.R;
import com.telranix.battery.base.BaseActivity;
import com.telranix.battery.bean.BLEConstants;
import com.telranix.battery.bean.Constants;
import com.telranix.battery.bean.PresetImgs;
import com.telranix.battery.core.DeviceInfo;
import com.telranix.battery.core.Proximity;
import com.telranix.battery.core.ScanConnectDevices;
import com.telranix.battery.core.Setting;
import com.telranix.battery.greendao.DBManager;
import com.telranix.battery.greendao.gen.Alarm;
import com.telranix.battery.greendao.gen.DaoMaster;
import com.telranix.battery.greendao.gen.ModeImg;
import com.telranix.battery.greendao.utils.AlarmHelper;
import com.telranix.battery.greendao.utils.ModeImgHelper;
import com.telranix.battery.inter.BLEConnectListener;
import com.telranix.battery.inter.OnDialogConfirmListener;
import com.telranix.battery.service.RssiService;
import com.telranix.battery.service.SMSAndCallService;
import com.telranix.battery.service.TimeService;
import com.telranix.battery.ui.fragment.ConfirmDialog;
import com.telranix.battery.utils.BLEHelper;
import com.telranix.battery.utils.CompareUtil;
import com.telranix.battery.utils.DateTimeTool;
import com.telranix.battery.utils.L;
import com.telranix.battery.utils.PictureTool;
import com.telranix.battery.utils.T;
import com.telranix.battery.utils.TIntent;
import com.vise.baseble.ViseBluetooth;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

import pub.devrel.easypermissions.EasyPermission;

public class MainActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener,
        EasyPermission.PermissionCallback {

    /**
     * Static, so the gate in sendNotification survives across activity instances; nothing shown
     * here resets it.
     */
    public static int notificationCount = 0;

    /**
     * Request codes match each EasyPermission request to its branch in onPermissionGranted and
     * onPermissionDenied.
     */
    private static final int RC_SD_PERM = 6001;
    private static final int RC_SMSANDCALL_PERM = 6005;

    @Bind(R.id.recently_the_bell_layout)
    LinearLayout recentlyTheBellLayout;
    @Bind(R.id.recently_the_bell_Item)
    LinearLayout recentlyTheBellItem;
    @Bind(R.id.recently_the_bell_tips)
    TextView recentlyTheBellTips;
    @Bind(R.id.findBtn)
    ToggleButton findBtn;
    @Bind(R.id.anti_lostBtn)
    ToggleButton antiLostBtn;
    @Bind(R.id.silent_modeBtn)
    ToggleButton silentModeBtn;
    @Bind(R.id.company_profile_iv)
    ImageView companyProfileIv;
    @Bind(R.id.mainTabLevelIv)
    ImageView mainTabLevelIv;
    @Bind(R.id.mainTabLevelTv)
    TextView mainTabLevelTv;
    @Bind(R.id.connect_mac_tips)
    TextView connectMacTips;
    @Bind(R.id.connect_mac_Item)
    LinearLayout connectMacItem;

    /**
     * True only between onResume and onPause. It gates reply handling in onResultSuccess and stops
     * the refresh runnable from rescheduling itself.
     */
    private boolean isRun = true;

    private BLEConnectionReceiver bleConnectionReceiver = new BLEConnectionReceiver();
    /**
     * alarmsTime collects the "HH:MM" strings the device sends one by one, and alarms holds the
     * database rows loaded by compareAlarm. Their sizes are compared when the device signals the
     * end of its list.
     */
    private List<String> alarmsTime = new ArrayList<>();
    private List<Alarm> alarms = new ArrayList<>();
    /**
     * The connections are static so that every bind and unbind, even from another instance of this
     * activity, passes the same object, which unbindService requires. Each one publishes its
     * service through a static Constants field that other code checks for null.
     */
    private static ServiceConnection timeServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            TimeService.TimeBinder timeBinder = (TimeService.TimeBinder) service;
            Constants.mTimeService = timeBinder.getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Constants.mTimeService = null;
        }
    };
    private static ServiceConnection smsAndCallServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            SMSAndCallService.SMSBinder smsBinder = (SMSAndCallService.SMSBinder) service;
            Constants.mService = smsBinder.getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Constants.mService = null;
        }
    };
    private static ServiceConnection rssiServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            RssiService.RssiBinder rssiBinder = (RssiService.RssiBinder) service;
            Constants.mRssiService = rssiBinder.getService();
            L.e("RssiService is have");
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Constants.mRssiService = null;
            L.e("RssiService is empty");
        }
    };

    /**
     * Rebuilt from the database on every compareAlarm call and sorted by time remaining, so index
     * 0 is always the next alarm to ring.
     */
    private List<com.telranix.battery.bean.Alarm> compareAlarms = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // The action bar buttons get this activity as their listener, so their ids reach onClick
        // alongside the ids wired by the view binder.
        super.init(savedInstanceState);
        setActionBar(R.color.day_colorPrimary, R.string.bar_name, R.drawable.icon_user, R.drawable.icon_bind);
        leftImgBtn.setOnClickListener(this);
        rightImgBtn.setOnClickListener(this);
        //SD卡创建
        sdTask();
    }

    @Override
    public void initView() {
        findBtn.setOnCheckedChangeListener(this);
        antiLostBtn.setOnCheckedChangeListener(this);
        silentModeBtn.setOnCheckedChangeListener(this);
    }

    @Override
    public void initData() {
        // A null or empty stored value leaves the toggle as the layout set it; any value other
        // than Constants.ON unchecks it.
        String s_proximity_craft = Proximity.getProximitySwitchCraft();
        String s_proximity_find = Proximity.getProximitySwitchFind();
        String s_silent = Proximity.getSilentMode();
        if (!StringUtils.isEmpty(s_proximity_craft)) {
            if (StringUtils.equals(s_proximity_craft, Constants.ON)) {
                antiLostBtn.setChecked(true);
            } else {
                antiLostBtn.setChecked(false);
            }
        }
        if (!StringUtils.isEmpty(s_proximity_find)) {
            if (StringUtils.equals(s_proximity_find, Constants.ON)) {
                findBtn.setChecked(true);
            } else {
                findBtn.setChecked(false);
            }
        }
        if (!StringUtils.isEmpty(s_silent)) {
            if (StringUtils.equals(s_silent, Constants.ON)) {
                silentModeBtn.setChecked(true);
            }else {
                silentModeBtn.setChecked(false);
            }
        }
        //注册广播
        registerConnectionReceiver();
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Every toggle refuses to turn on while disconnected. Resetting it with setChecked(false)
        // fires this listener again with false, which takes the same branch. There is no third
        // call, because the button is already unchecked and CompoundButton reports only changes.
        switch (buttonView.getId()) {
            case R.id.findBtn://查找
                if (!BLEConstants.BLE_CONNECTION_STATUS) {
                    findBtn.setChecked(false);
                    return;
                } else {
                    setProximitySwitchFind(isChecked);
                }
                break;
            case R.id.anti_lostBtn://电池防丢
                if (!BLEConstants.BLE_CONNECTION_STATUS) {
                    antiLostBtn.setChecked(false);
                    return;
                } else {
                    setProximitySwitchCraft(isChecked);
                }
                break;
            case R.id.silent_modeBtn://静音模式
                if (!BLEConstants.BLE_CONNECTION_STATUS) {
                    silentModeBtn.setChecked(false);
                    return;
                } else {
                    setSilentMode(isChecked);
                }
                break;
        }

    }

    //静音模式切换
    private void setSilentMode(boolean isChecked) {
        // Saves the choice locally before writing the command, so the stored state changes even if
        // the write fails.
        if (isChecked) {
            Proximity.setSilentMode(Constants.ON);
            BLEHelper.writeCharacteristic(this, BLEConstants.MESS_SILENT_MODE_ON, characteristicIBleCallback);
        } else {
            Proximity.setSilentMode(Constants.OFF);
            BLEHelper.writeCharacteristic(this, BLEConstants.MESS_SILENT_MODE_OFF, characteristicIBleCallback);
        }
    }

    //查找切换
    private void setProximitySwitchFind(boolean isChecked) {
        // Same pattern as silent mode: persist through Proximity, then send the on or off command
        // to the device.
        if (isChecked) {
            Proximity.setProximitySwitchFind(Constants.ON);
            BLEHelper.writeCharacteristic(this, BLEConstants.MESS_PROXIMITY_FIND, characteristicIBleCallback);
        } else {
            Proximity.setProximitySwitchFind(Constants.OFF);
            BLEHelper.writeCharacteristic(this, BLEConstants.MESS_PROXIMITY_FIND_OFF, characteristicIBleCallback);
        }
    }

    //防止丢失
    private void setProximitySwitchCraft(boolean isChecked) {
        // Switching anti-lost on also binds RssiService. Its onServiceConnected fills
        // Constants.mRssiService, which the null check here and in onDestroy relies on.
        if (isChecked) {
            Proximity.setProximitySwitchCraft(Constants.ON);
            BLEHelper.writeCharacteristic(this, BLEConstants.MESS_PROXIMITY_ON, characteristicIBleCallback);
            if (Constants.mRssiService == null) {
                Intent intent = new Intent(this, RssiService.class);
                bindService(intent, rssiServiceConnection, Context.BIND_AUTO_CREATE);
            }
        } else {
            // Turning off resets RssiService's own notification counter, sends the off command,
            // unbinds the service if bound and, after a delay, sends an alert-off command.
            Proximity.setProximitySwitchCraft(Constants.OFF);
            RssiService.notificationCount = 0;
            BLEHelper.writeCharacteristic(this, BLEConstants.MESS_PROXIMITY_OFF, characteristicIBleCallback);
            if (Constants.mRssiService != null) {
                L.e("RssiService is " + (Constants.mRssiService != null));
            } else {
                L.e("RssiService is " + false);
            }
            // The static field is cleared before unbinding, because onServiceDisconnected is not
            // called for an unbind made by the client.
            if (Constants.mRssiService != null) {
                Constants.mRssiService = null;
                L.e("RssiService is " + (Constants.mRssiService != null));
                unbindService(rssiServiceConnection);
            }
            // The alert-off write is posted 1000 ms later on the main thread, so it reaches the
            // device after the off command.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    BLEHelper.writeCharacteristic(MainActivity.this, BLEConstants.MESS_PROXIMITY_ALERT_OFF, characteristicIBleCallback);
                }
            }, 1000);
        }
    }

    private void bindTimeService() {
        // Binds only when no service reference is held; the connection's callback sets
        // Constants.mTimeService.
        if (Constants.mTimeService == null) {
            Intent intent = new Intent(this, TimeService.class);
            bindService(intent, timeServiceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    private void unbindTimeService() {
        // Clears the reference by hand, because onServiceDisconnected does not run after a
        // client-side unbind.
        if (Constants.mTimeService != null) {
            unbindService(timeServiceConnection);
            Constants.mTimeService = null;
        }
    }

    @OnClick({R.id.recently_the_bell_Item, R.id.mainTabAlarm, R.id.mainTabSetting, R.id.recently_the_bell_more_tv})
    @Override
    public void onClick(View v) {
        // Alarm screens open only while connected; otherwise a short toast shows. image_btn_left
        // and image_btn_right arrive here through the action bar listeners set in init, not
        // through the view binder.
        switch (v.getId()) {
            case R.id.recently_the_bell_Item://铃声列表
                if (BLEConstants.BLE_CONNECTION_STATUS) {
                    TIntent.startActivity(this, AlarmActivity.class);
                } else {
                    T.showShort(this, getString(R.string.connect_is_no));
                }
                break;
            case R.id.image_btn_left:
                TIntent.startActivity(this, UserCenterActivity.class);
                break;
            case R.id.image_btn_right:
                TIntent.startActivity(this, BindActivity.class);
                break;
            case R.id.recently_the_bell_more_tv://更多
                if (BLEConstants.BLE_CONNECTION_STATUS) {
                    TIntent.startActivity(this, AlarmActivity.class);
                } else {
                    T.showShort(this, getString(R.string.connect_is_no));
                }
                break;
            case R.id.mainTabAlarm:
                if (BLEConstants.BLE_CONNECTION_STATUS) {
                    TIntent.startActivity(this, AlarmActivity.class);
                } else {
                    T.showShort(this, getString(R.string.connect_is_no));
                }
                break;
            case R.id.mainTabSetting:
                TIntent.startActivity(this, SettingActivity.class);
                break;

        }
    }

    @Override
    protected void onResultSuccess(BluetoothGattCharacteristic bluetoothGattCharacteristic, int type) {
        // Stays empty if decoding throws, and every check below then fails, so such a reply is
        // ignored.
        String resultValue = "";
        try {
            resultValue = new String(bluetoothGattCharacteristic.getValue(), "UTF-8");
            L.e("Notifiction", resultValue);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Replies that arrive while the activity is paused are dropped entirely, including the
        // end-of-list check.
        if (isRun) {
            //电池电量返回
            if (resultValue.length() >= 5) {
                // The text after the MESS_BATT_LEVEL prefix goes to Integer.valueOf, which throws
                // NumberFormatException if it is not a plain integer. The level travels as the
                // Message's what field to levelHandler.
                if (StringUtils.equals(BLEConstants.MESS_BATT_LEVEL, resultValue.substring(0, BLEConstants.MESS_BATT_LEVEL.length()))) {
                    String levelStr = resultValue.substring(BLEConstants.MESS_BATT_LEVEL.length());
                    int level = Integer.valueOf(levelStr);
                    levelHandler.sendEmptyMessage(level);
                }
            }
            //闹钟时间返回
            if (resultValue.length() >= 6) {
                // Alarm entries share their 6-character prefix with MESS_ALARM_SEND_OK, so that
                // exact message is excluded here and handled below.
                if (StringUtils.equals(resultValue.substring(0, 6), BLEConstants.MESS_ALARM_TIME) && !StringUtils.equals(BLEConstants.MESS_ALARM_SEND_OK, resultValue)) {
                    String timeStr = resultValue.substring(6);
                    String newStr = "";
                    // A 5-character time " 7 30" becomes "07 30" and then "07:30"; "12 30" becomes
                    // "12:30"; a 4-character "7 30" is padded to "07 30" and becomes "07:30". Any
                    // other length adds an empty string to the list.
                    if (timeStr.length() == 5) {
                        if (StringUtils.equals(timeStr.substring(0, 1), " ")) {
                            newStr = new StringBuilder(timeStr).replace(0, 1, "0").replace(2, 3, ":").toString();
                        } else {
                            newStr = timeStr.replace(" ", ":");
                        }
                    } else if (timeStr.length() == 4) {
                        newStr = ("0" + timeStr).replace(" ", ":");
                    }
                    alarmsTime.add(newStr);
                }
            }
            //闹钟发送完毕
            if (StringUtils.equals(BLEConstants.MESS_ALARM_SEND_OK, resultValue)) {
                // alarms is whatever the last compareAlarm call loaded. If the device sent a
                // different number of times, the alarms on the device and in the local database
                // are both erased; the collected list is cleared in every case, ready for the next
                // transfer.
                if (alarmsTime.size() != alarms.size()) {
                    //清除设备上所有的闹钟
                    BLEHelper.writeCharacteristic(this, BLEConstants.MESS_ALARM_ERASE_ALARM, characteristicIBleCallback);
                    AlarmHelper.getInstance(this).deleteAllData();
                }
                alarmsTime.clear();
            }
            //获取设备基本信息
            if (resultValue.length() == 15) {
                if (StringUtils.startsWith(resultValue, BLEConstants.RESILT_DEVICE_INFO)) {
                    setDeviceInfo(resultValue);
                }
            }
        }
    }


    //发送通知
    private void sendNotification() {
        // Only posts while the static counter is 0. The fixed id and request code mean a repeat
        // post would replace the earlier one.
        if (notificationCount < 1) {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            Intent myIntent = new Intent(BLEConstants.ACTION_NOTIFICATION_CLICK);
            myIntent.putExtra(Constants.NOTIFICATION_KEY, Constants.KEY_LEVEL);
            // The notification id also serves as the PendingIntent request code, and the click
            // fires the ACTION_NOTIFICATION_CLICK broadcast carrying KEY_LEVEL.
            PendingIntent pi = PendingIntent.getBroadcast(this, BLEConstants.BATTERY_LEVEL_NOTIFICATION_ID, myIntent, 0);

            @SuppressWarnings("deprecation")
            Notification.Builder builder = new Notification.Builder(this);
            builder.setContentTitle(getString(R.string.looker_tips));
            builder.setContentText(getString(R.string.battery_level_tips));

            builder.setSmallIcon(R.drawable.ic_launcher);
            builder.setContentIntent(pi);


            @SuppressWarnings("deprecation")
            Notification notification = builder.getNotification();
            // DEFAULT_ALL adds the default sound, vibration and lights; FLAG_AUTO_CANCEL removes
            // the notification when it is tapped.
            notification.defaults = Notification.DEFAULT_ALL;
            notification.iconLevel = R.drawable.ic_launcher;
            notification.flags |= Notification.FLAG_AUTO_CANCEL;

            manager.notify(BLEConstants.BATTERY_LEVEL_NOTIFICATION_ID, notification);
            notificationCount++;
        }
    }

    //电池电量
    Handler levelHandler = new Handler() {
        // Runs on the main thread, which is why the BLE callback posts here instead of touching
        // the views. Bands: 71–100 shows level_100, 51–70 level_70, 21–50 level_50, and 20 or
        // below level_20 plus a notification. For example 45 shows "45%" with level_50, while 120
        // updates the text but keeps the previous image.
        @Override
        public void handleMessage(Message msg) {
            if (!StringUtils.isEmpty(String.valueOf(msg.what))) {
                mainTabLevelTv.setText(msg.what + "%");
                if (msg.what <= 100 && msg.what > 70) {
                    mainTabLevelIv.setBackgroundResource(R.drawable.level_100);
                }
                if (msg.what <= 70 && msg.what > 50) {
                    mainTabLevelIv.setBackgroundResource(R.drawable.level_70);
                }
                if (msg.what <= 50 && msg.what > 20) {
                    mainTabLevelIv.setBackgroundResource(R.drawable.level_50);
                }
                if (msg.what <= 20) {
                    mainTabLevelIv.setBackgroundResource(R.drawable.level_20);
                    sendNotification();
                }
                super.handleMessage(msg);
            }
        }
    };

    //注册蓝牙连接状态广播
    private void registerConnectionReceiver() {
        // Uses LocalBroadcastManager, so only broadcasts sent inside this app's process reach the
        // receiver.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BLEConstants.ACTION_GATT_CONNECTED);
        intentFilter.addAction(BLEConstants.ACTION_GATT_DISCONNECTED);
        intentFilter.addAction(BLEConstants.ACTION_RSSI_MISS);
        LocalBroadcastManager.getInstance(this).registerReceiver(bleConnectionReceiver, intentFilter);
    }

    private void unregisterConnectionReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(bleConnectionReceiver);
    }

    /**
     * Inner class, so it reaches the activity's views, handler and helper methods directly; it
     * runs on the main thread.
     */
    class BLEConnectionReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Order on connect: mark connected, enable notifications so replies can arrive, sync
            // the clock as "HH mm ss", show the device address, request SMS and call permissions,
            // ask for the alarm list, bind the time service, draw the tip once, then start the
            // 2-second refresh.
            if (StringUtils.equals(action, BLEConstants.ACTION_GATT_CONNECTED)) {
                BLEConstants.BLE_CONNECTION_STATUS = true;
                //开启通知
                BLEHelper.enableNotification(MainActivity.this, characteristicIBleCallback);
                BLEHelper.writeCharacteristic(MainActivity.this, BLEConstants.MESS_TIME + com.telranix.battery.utils.StringUtils.getDataTime("HH mm ss"), characteristicIBleCallback);
                if (BLEConstants.bluetoothLeDevice != null) {
                    connectMacItem.setVisibility(View.VISIBLE);
                    connectMacTips.setText(BLEConstants.bluetoothLeDevice.getAddress());
                }
                smsAndCallTask();
                BLEHelper.writeCharacteristic(MainActivity.this, BLEConstants.MESS_GET_ALARM, characteristicIBleCallback);
                bindTimeService();
                compareAlarm();
                handler.postDelayed(runnable, 2000);
            }
            // On disconnect the SMS service is unbound. Unless BLEConstants.isHM is set, a
            // reconnect to the saved address starts behind a wait dialog, which bleConnectListener
            // closes on success, failure or timeout.
            if (StringUtils.equals(action, BLEConstants.ACTION_GATT_DISCONNECTED)) {
                connectMacItem.setVisibility(View.GONE);
                connectMacTips.setText("");
                BLEConstants.BLE_CONNECTION_STATUS = false;
                if (Constants.mService != null) {
                    unbindService(smsAndCallServiceConnection);
                    Constants.mService = null;
                    L.e("is UnBind");
                }
                if (!BLEConstants.isHM) {
                    showWaitDialog(R.string.connecting);
                    ScanConnectDevices scanConnectDevices = new ScanConnectDevices(MainActivity.this);
                    scanConnectDevices.connectForMac(DeviceInfo.getDeviceAddress(), bleConnectListener);
                }

            }
            // Signal-loss broadcast: the app tells the device to raise its proximity alert.
            if (StringUtils.equals(action, BLEConstants.ACTION_RSSI_MISS)) {
                BLEHelper.writeCharacteristic(MainActivity.this, BLEConstants.MESS_PROXIMITY_ALERT, characteristicIBleCallback);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onPause stops the refresh chain at its next tick, so resuming has to post it again; on
        // the first resume isRun is already true and nothing is posted.
        if (!isRun) {
            handler.postDelayed(runnable, 2000);
        }
        isRun = true;
    }

    //申请SD卡权限
    private void sdTask() {
        // The outcome arrives in onPermissionGranted or onPermissionDenied under RC_SD_PERM.
        EasyPermission.with(this)
                .addRequestCode(RC_SD_PERM)
                .permissions(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
                .rationale(getString(R.string.rationale_sd))
                .request();
    }

    //权限校验短信、来电、被叫权限
    private void smsAndCallTask() {
        // Requested on every connect; a grant binds SMSAndCallService once, and a denial only
        // shows a toast.
        EasyPermission.with(this)
                .addRequestCode(RC_SMSANDCALL_PERM)
                .permissions(
                        Manifest.permission.RECEIVE_WAP_PUSH,
                        Manifest.permission.READ_SMS,
                        Manifest.permission.RECEIVE_SMS,
                        Manifest.permission.RECEIVE_MMS,
                        Manifest.permission.READ_CALL_LOG,
                        Manifest.permission.READ_PHONE_STATE
                )
                .rationale(getString(R.string.rationale_sms_call))
                .request();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the system result to EasyPermission, which calls back onPermissionGranted or
        // onPermissionDenied.
        EasyPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onPermissionGranted(int requestCode, List<String> perms) {
        switch (requestCode) {
            case RC_SD_PERM:
                //数据库创建与数据拷贝
                createTables();
                CopyImg2SDTask copyImg2SD = new CopyImg2SDTask();
                copyImg2SD.execute();
                break;
            case RC_SMSANDCALL_PERM:
                //绑定短信与来电服务
                if (Constants.mService == null) {
                    Intent serviceIntent = new Intent(this, SMSAndCallService.class);
                    bindService(serviceIntent, smsAndCallServiceConnection, Context.BIND_AUTO_CREATE);
                    L.e("is Bind");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onPermissionDenied(int requestCode, List<String> perms) {
        switch (requestCode) {
            // Without storage the app exits; without SMS and call access it only shows a toast.
            case RC_SD_PERM:
                T.showShort(this, getString(R.string.rationale_sd_err));
                AppManager.getAppManager().AppExit();
                break;
            case RC_SMSANDCALL_PERM:
                T.showShort(this, getString(R.string.rationale_sms_call_err));
                break;
            default:
                break;
        }
    }

    //数据库创建
    private void createTables() {
        DaoMaster.createAllTables(DBManager.getInstance(this).getWritableDatabase(), true);
    }

    private void copyResImg2SD() {
        //从配置文件读取配置
        String appIsFirstRun = AppContext.getInstance().getProperty(Constants.APP_ISFIRSTRUN);
        if (StringUtils.isEmpty(appIsFirstRun)) {
            for (int i = 0; i < PresetImgs.imagesId.length; i++) {
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), PresetImgs.imagesId[i]);
                String imagePath = PictureTool.saveBitmap(this, bitmap, PresetImgs.imageNames[i]);
                if (!StringUtils.isEmpty(imagePath)) {
                    String imageCode = PresetImgs.presetImgCodes[i];
                    ModeImg modeImg = new ModeImg();
                    modeImg.setImagePath(imagePath);
                    modeImg.setImageCode(imageCode);
                    ModeImgHelper.getInstance(this).insertModeImg(modeImg);
                }
            }
        }
        // Runs whether or not the copy ran.
        Proximity.setRunCount();
    }


    /**
     * Only doInBackground does work; the other overrides just call their supers, and the result is
     * unused.
     */
    class CopyImg2SDTask extends AsyncTask<Void, Integer, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            copyResImg2SD();
            return null;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops both reply handling and the alarm refresh while the screen is not in front.
        isRun = false;
    }

    @Override
    protected void onDestroy() {
        // Services are unbound only when a reference is held, because unbindService throws for a
        // connection that is not bound. The references are cleared by hand, as for the anti-lost
        // switch, so a later main screen binds again.
        unregisterConnectionReceiver();
        //解绑服务
        if (Constants.mService != null) {
            unbindService(smsAndCallServiceConnection);
            Constants.mService = null;
        }
        if (Constants.mRssiService != null) {
            unbindService(rssiServiceConnection);
            Constants.mRssiService = null;
        }
        unbindTimeService();
        ViseBluetooth.getInstance().clear();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back while connected sends the user to the home screen so this activity and its
        // connection stay alive; when disconnected it asks before exiting. Both paths return
        // false, so the key is never passed to the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (BLEConstants.BLE_CONNECTION_STATUS) {
                T.showLong(this, getResources().getString(R.string.connect_run));
                Intent startMain = new Intent(Intent.ACTION_MAIN);
                startMain.addCategory(Intent.CATEGORY_HOME);
                startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(startMain);
            } else {
                exitApp();
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void exitApp() {
        // AppExit runs only when the dialog is confirmed.
        ConfirmDialog confirmDialog = new ConfirmDialog(getString(R.string.confirm_exit_app), new OnDialogConfirmListener() {
            @Override
            public void OnClick() {
                AppManager.getAppManager().AppExit();
            }
        });

        confirmDialog.show(getFragmentManager(), "ConfirmDialog");
    }

    /**
     * Main-thread handler shared by the refresh runnable and by the connect broadcast that first
     * posts it.
     */
    Handler handler = new Handler();

    /**
     * Reposts itself before doing the work, so the 2000 ms cycle continues while isRun holds and
     * ends at the first tick after onPause.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (isRun) {
                handler.postDelayed(runnable, 2000);
                compareAlarm();
            }
        }
    };

    /**
     * Does nothing while disconnected. It copies each database alarm into a bean with its time
     * left in milliseconds, sorts the copies ascending by that value, and renders the first one as
     * the next-alarm tip.
     */
    private void compareAlarm() {
        if (BLEConstants.BLE_CONNECTION_STATUS) {
            alarms = AlarmHelper.getInstance(this).queryAlarmList();
            if (compareAlarms.size() > 0) {
                compareAlarms.clear();
            }
            for (int i = 0; i < alarms.size(); i++) {
                long countDownMillis = com.telranix.battery.utils.StringUtils.getDeffTime(alarms.get(i).getAlarmTime());
                com.telranix.battery.bean.Alarm alarmItem = new com.telranix.battery.bean.Alarm();
                alarmItem.setId(alarms.get(i).getId());
                alarmItem.setAlarmTime(alarms.get(i).getAlarmTime());
                alarmItem.setAlarmMode(alarms.get(i).getAlarmMode());
                alarmItem.setOn(alarms.get(i).getIsOn());
                alarmItem.setCountDown(countDownMillis);
                alarmItem.setAlarmType(alarms.get(i).getAlarmType());
                alarmItem.setAlarmRepeat(alarms.get(i).getAlarmRepeat());
                compareAlarms.add(alarmItem);
            }
            CompareUtil.sortList(compareAlarms, "countDown", "ASC");
            if (compareAlarms.size() > 0) {
                recentlyTheBellLayout.setVisibility(View.VISIBLE);
                long deffTime = com.telranix.battery.utils.StringUtils.getDeffTime(compareAlarms.get(0).getAlarmTime());
                // Splits the time left into days, hours and minutes. Example: 93,780,000 ms gives
                // day = 1, hour = 26 - 24 = 2 and min = 1563 - 1440 - 120 = 3. The tip shows only
                // hours and minutes, so whole days are not displayed.
                long day = deffTime / (24 * 60 * 60 * 1000);
                long hour = (deffTime / (60 * 60 * 1000) - day * 24);
                long min = ((deffTime / (60 * 1000)) - day * 24 * 60 - hour * 60);
                String countDown = hour + getString(R.string.hours) + min + getString(R.string.minutes) + getString(R.string.lost);
                String alarmMode = compareAlarms.get(0).getAlarmMode() + getString(R.string.alarm);
                String tipText = countDown + alarmMode + getString(R.string.alarm_bell);
                // The colour span covers exactly the alarmMode part, which starts where countDown
                // ends.
                int bStart = countDown.length();
                int bEnd = countDown.length() + alarmMode.length();

                SpannableStringBuilder style = new SpannableStringBuilder(tipText);
                style.setSpan(new ForegroundColorSpan(this.getResources().getColor(R.color.day_colorPrimaryDark)), bStart, bEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                switch (compareAlarms.get(0).getAlarmType()) {
                    // A single alarm with no time left (day, hour and minute all 0) is deleted from
                    // the database and dropped from the list, and the tip keeps its previous text.
                    case Constants.ALARM_ONLY_ONE://单次闹钟
                        if (day == 0 && hour == 0 && min == 0) {
                            AlarmHelper.getInstance(this).deleteAlarmForId(compareAlarms.get(0).getId());
                            compareAlarms.remove(0);
                        } else {
                            recentlyTheBellTips.setText(style);
                        }
                        break;
                    case Constants.ALARM_EVETY_DAY:
                        recentlyTheBellTips.setText(style);
                        break;
                    case Constants.ALARM_WEEK:
                        //每周实现
                        Calendar cal = Calendar.getInstance();
                        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, and alarmRepeat is
                        // compared on that scale and indexes week_list at alarmRepeat - 1. The
                        // same day shows the countdown, an earlier day in the week shows the
                        // next-week text, and a later day shows the this-week text.
                        int currentWeek = cal.get(Calendar.DAY_OF_WEEK);
                        String[] weeks = this.getResources().getStringArray(R.array.week_list);
                        if (currentWeek == compareAlarms.get(0).getAlarmRepeat()) {
                            recentlyTheBellTips.setText(style);
                        } else if (currentWeek > compareAlarms.get(0).getAlarmRepeat()) {
                            recentlyTheBellTips.setText(getString(R.string.nextweek) + weeks[compareAlarms.get(0).getAlarmRepeat() - 1] + getString(R.string.alarm_bell));
                        } else if (currentWeek < compareAlarms.get(0).getAlarmRepeat()) {
                            recentlyTheBellTips.setText(getString(R.string.currweek) + weeks[compareAlarms.get(0).getAlarmRepeat() - 1] + getString(R.string.alarm_bell));
                        }
                        break;
                    case Constants.ALARM_MONTH:
                        // DateTimeTool.isCurrDate picks the text: -1 shows the next-month day, 0
                        // and 1 show the hour and minute countdown, 2 shows the this-month day.
                        // Any other value leaves the tip unchanged.
                        switch (DateTimeTool.isCurrDate(compareAlarms.get(0).getAlarmRepeat(), compareAlarms.get(0).getAlarmTime())) {
                            case -1:
                                recentlyTheBellTips.setText(getString(R.string.nextmonth) + compareAlarms.get(0).getAlarmRepeat() + getString(R.string.th) + getString(R.string.alarm_bell));
                                break;
                            case 0:
                                recentlyTheBellTips.setText(hour + getString(R.string.hh) + min + getString(R.string.m) + getString(R.string.lost) + getString(R.string.alarm_bell));
                                break;
                            case 1:
                                recentlyTheBellTips.setText(hour + getString(R.string.hh) + min + getString(R.string.m) + getString(R.string.lost) + getString(R.string.alarm_bell));
                                break;
                            case 2:
                                recentlyTheBellTips.setText(getString(R.string.currmonth) + compareAlarms.get(0).getAlarmRepeat() + getString(R.string.th) + getString(R.string.alarm_bell));
                                break;
                        }
                        break;
                }
            } else {
                // With no alarms stored, the tip area is hidden and its text cleared.
                recentlyTheBellLayout.setVisibility(View.GONE);
                recentlyTheBellTips.setText("");
            }
        }
    }

    /**
     * Every outcome of the reconnect started on disconnect closes the wait dialog.
     */
    private BLEConnectListener bleConnectListener = new BLEConnectListener() {
        @Override
        public void onSuccess() {
            hideWaitDialog();
        }

        @Override
        public void onFailure() {
            hideWaitDialog();

        }

        @Override
        public void onTimeOut() {
            hideWaitDialog();
        }
    };


    private void setDeviceInfo(String info) {
        L.e("-------->info" + info);
        // Reads five flag and value pairs at fixed positions: U at 5 with 6, H at 7 with 8, A at 9
        // with 10, F at 11 with 12 and S at 13 with 14. A value of "1" means on and anything else
        // off; a pair whose letter does not match is skipped.
        if (StringUtils.equals(info.substring(5, 6), "U")) {
            if (StringUtils.equals(info.substring(6, 7), "1")) {
                Setting.setColor(Constants.ON);
            } else {
                Setting.setColor(Constants.OFF);
            }
        }
        if (StringUtils.equals(info.substring(7, 8), "H")) {
            if (StringUtils.equals(info.substring(8, 9), "1")) {
                Setting.setScreenDirection(Constants.ON);
            } else {
                Setting.setScreenDirection(Constants.OFF);
            }
        }
        if (StringUtils.equals(info.substring(9, 10), "A")) {
            L.e("----------->A" + info.substring(9, 10));
            if (StringUtils.equals(info.substring(10, 11), "1")) {
                // Applying the anti-lost, find and silent flags through the same setters as the
                // toggles writes each command back to the device and binds or unbinds RssiService.
                // The toggles themselves are not updated here.
                setProximitySwitchCraft(true);
            } else {
                setProximitySwitchCraft(false);
            }
        }
        if (StringUtils.equals(info.substring(11, 12), "F")) {
            if (StringUtils.equals(info.substring(12, 13), "1")) {
                setProximitySwitchFind(true);
            } else {
                setProximitySwitchFind(false);
            }
        }
        if (StringUtils.equals(info.substring(13, 14), "S")) {
            if (StringUtils.equals(info.substring(14, 15), "1")) {
                setSilentMode(true);
            } else {
                setSilentMode(false);
            }
        }

    }
}
