/*
 * From creation until destruction, listens for incoming SMS, MMS and phone-state broadcasts and
 * writes short alert messages to the BLE device through BLEHelper. Each message raises a running
 * count, which is sent after the message prefix. A ring sends a calling alert, and the isRinging
 * flag then decides whether the next off-hook or idle state means the call was answered or missed.
 * The counts and the flag live in the instance and start at zero each time the service is created.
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
import android.telephony.TelephonyManager;

import com.telranix.battery.bean.BLEConstants;
import com.telranix.battery.utils.BLEHelper;
import com.vise.baseble.callback.IBleCallback;
import com.vise.baseble.exception.BleException;

import org.apache.commons.lang3.StringUtils;

/**
 * 短信与来电提醒服务：绑定期间把收到的短信、来电、接听和未接来电告诉设备
 */
public class SMSAndCallService extends Service {
    /**
     * These actions are matched by their names as raw strings.
     */
    private static final String ACTION_SMS_RECEIVED = "android.provider.Telephony.SMS_RECEIVED";
    private static final String ACTION_WAP_PUSH_RECEIVED = "android.provider.Telephony.WAP_PUSH_RECEIVED";
    private static final String MIME_MMS = "application/vnd.wap.mms-message";

    private final SMSBinder binder = new SMSBinder();
    /**
     * Counted while bound: messages received, and calls that rang and ended unanswered.
     */
    private int messageCount = 0;
    private int missedCallCount = 0;
    private boolean isRinging = false;

    public class SMSBinder extends Binder {
        public SMSAndCallService getService() {
            return SMSAndCallService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // One filter covers SMS and phone state, while the MMS action needs its own filter because
        // it also matches on data type.
        IntentFilter filter = new IntentFilter(ACTION_SMS_RECEIVED);
        filter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        registerReceiver(receiver, filter);
        // An MMS arrives as a WAP push carrying the MMS type.
        try {
            registerReceiver(receiver, new IntentFilter(ACTION_WAP_PUSH_RECEIVED, MIME_MMS));
        } catch (IntentFilter.MalformedMimeTypeException e) {
            e.printStackTrace();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        // Both registrations share this receiver, and one unregister removes it from all its
        // filters.
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any action that is not a phone-state change is taken as an SMS or MMS arrival. The
            // count goes up first, so the first message sends 1 after the prefix.
            if (!StringUtils.equals(intent.getAction(), TelephonyManager.ACTION_PHONE_STATE_CHANGED)) {
                messageCount++;
                write(BLEConstants.MESS_MESS + messageCount);
                return;
            }
            String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
            // EXTRA_STATE may be absent, in which case StringUtils.equals returns false and
            // nothing is sent.
            if (StringUtils.equals(state, TelephonyManager.EXTRA_STATE_RINGING)) {
                isRinging = true;
                write(BLEConstants.MESS_CALLING);
            } else if (isRinging && StringUtils.equals(state, TelephonyManager.EXTRA_STATE_OFFHOOK)) {
                isRinging = false;
                write(BLEConstants.MESS_CALLED);
            } else if (isRinging && StringUtils.equals(state, TelephonyManager.EXTRA_STATE_IDLE)) {
                isRinging = false;
                missedCallCount++;
                write(BLEConstants.MESS_UNCALL + missedCallCount);
            }
        }
    };

    private void write(String mess) {
        BLEHelper.writeCharacteristic(this, mess, characteristicIBleCallback);
    }

    /**
     * The device's answers to these alerts need no handling.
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
