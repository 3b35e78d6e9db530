/*
 * While the service exists, listens for the system clock being set, the date changing or the time
 * zone changing, and on each of these writes the current phone time to the BLE device. The write
 * goes through BLEHelper with the time-command prefix and a callback that ignores the device's
 * answer.
 */
package com.telranix.battery.service;

import android.app.Service;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.IBinder;

import com.telranix.battery.bean.BLEConstants;
import com.telranix.battery.utils.BLEHelper;
import com.telranix.battery.utils.StringUtils;
import com.vise.baseble.callback.IBleCallback;
import com.vise.baseble.exception.BleException;

/**
 * 时间同步服务：绑定期间手机的时间、日期或时区改变时，把新时间写给设备
 */
public class TimeService extends Service {
    private final TimeBinder binder = new TimeBinder();

    public class TimeBinder extends Binder {
        public TimeService getService() {
            return TimeService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Time and time-zone changes fire when the clock is set, and a date change fires as the
        // date rolls over.
        IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_DATE_CHANGED);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        registerReceiver(timeReceiver, filter);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        // Matches the registration in onCreate, so the receiver does not outlive the service.
        unregisterReceiver(timeReceiver);
        super.onDestroy();
    }

    private BroadcastReceiver timeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Passes the pattern HH mm ss to getDataTime and appends the result to the command
            // prefix, and the intent's action does not change what is sent.
            BLEHelper.writeCharacteristic(TimeService.this, BLEConstants.MESS_TIME + StringUtils.getDataTime("HH mm ss"), characteristicIBleCallback);
        }
    };

    /**
     * Both handlers are empty, so neither a successful write nor a failed one is acted on.
     */
    private IBleCallback<BluetoothGattCharacteristic> characteristicIBleCallback = new IBleCallback<BluetoothGattCharacteristic>() {
        @Override
        public void onSuccess(BluetoothGattCharacteristic bluetoothGattCharacteristic, int type) {
        }

        @Override
        public void onFailure(BleException e) {
        }
    };
}
