/*
 * Scans for BLE devices, collects the results into a store for a listener, and connects either to
 * a chosen device or by MAC address through the ViseBluetooth singleton. Both connect paths share
 * connectCallback. On success it sets up the GATT characteristics, checks the device against the
 * address saved in DeviceInfo and broadcasts ACTION_GATT_CONNECTED locally. On disconnect it
 * broadcasts ACTION_GATT_DISCONNECTED and resets the shared BLEConstants state and the saved
 * screen settings.
 */
package com.telranix.battery.core;

import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.telranix.battery.R;
import com.telranix.battery.bean.BLEConstants;
import com.telranix.battery.bean.Constants;
import com.telranix.battery.greendao.utils.AlarmHelper;
import com.telranix.battery.inter.BLEConnectListener;
import com.telranix.battery.inter.ScanDeviceListener;
import com.telranix.battery.utils.BLEHelper;
import com.telranix.battery.utils.T;
import com.vise.baseble.ViseBluetooth;
import com.vise.baseble.callback.IConnectCallback;
import com.vise.baseble.callback.scan.PeriodScanCallback;
import com.vise.baseble.exception.BleException;
import com.vise.baseble.model.BluetoothLeDevice;
import com.vise.baseble.model.BluetoothLeDeviceStore;

import org.apache.commons.lang3.StringUtils;

/**
 * 扫描并连接设备
 */
public class ScanConnectDevices {
    private Context mContext;
    /**
     * Set only by the two-argument constructor. onDeviceFound calls it without a null check, so
     * scanning needs that constructor.
     */
    private ScanDeviceListener scanDeviceListener;
    private BluetoothLeDeviceStore bluetoothLeDeviceStore = new BluetoothLeDeviceStore();
    private BluetoothLeDevice bluetoothLeDevice = null;
    private BLEConnectListener bleConnectListener = null;

    public ScanConnectDevices(Context mContext) {
        this.mContext = mContext;
    }

    public ScanConnectDevices(Context mContext, ScanDeviceListener scanDeviceListener) {
        this.mContext = mContext;
        this.scanDeviceListener = scanDeviceListener;
    }

    public void startScan() {
        if (bluetoothLeDeviceStore != null) {
            // Clearing first means the list sent to the listener holds only devices seen in this
            // scan.
            bluetoothLeDeviceStore.clear();
        }
        ViseBluetooth.getInstance()
                .setScanTimeout(BLEConstants.TIME_OUT_SCAN)
                .startScan(periodScanCallback);
    }

    public void stopScan() {
        ViseBluetooth.getInstance().stopScan(periodScanCallback);
    }

    private PeriodScanCallback periodScanCallback = new PeriodScanCallback() {
        @Override
        public void onDeviceFound(BluetoothLeDevice bluetoothLeDevice) {
            if (bluetoothLeDeviceStore != null) {
                bluetoothLeDeviceStore.addDevice(bluetoothLeDevice);
                // Sends the whole stored list on every result, not just the new device.
                scanDeviceListener.setData(bluetoothLeDeviceStore.getDeviceList());
            }
        }

        @Override
        public void scanTimeout() {
            //扫描超时，没有扫描到需要扫描的设备
        }
    };

    public void connect(BluetoothLeDevice bluetoothLeDevice, BLEConnectListener bleConnectListener) {
        this.bleConnectListener = bleConnectListener;
        ViseBluetooth.getInstance()
                .setConnectTimeout(BLEConstants.TIME_OUT_OPERATION)
                .connect(bluetoothLeDevice, false, connectCallback);
        // The callback works from the gatt's own device, not from this field.
        this.bluetoothLeDevice = bluetoothLeDevice;
    }

    public void connectForMac(String mac, BLEConnectListener bleConnectListener) {
        this.bleConnectListener = bleConnectListener;
        ViseBluetooth.getInstance()
                .setScanTimeout(BLEConstants.TIME_OUT_SCAN)
                .setConnectTimeout(BLEConstants.TIME_OUT_OPERATION)
                .connectByMac(mac, false, connectCallback);
    }

    private IConnectCallback connectCallback = new IConnectCallback() {
        @Override
        public void onConnectSuccess(BluetoothGatt bluetoothGatt, int status) {

            if (bluetoothGatt != null) {

                // Runs before the HAS_CHAR_UUID check below, so that check sees the flag as
                // findCharacteristic leaves it.
                BLEHelper.findCharacteristic(mContext, bluetoothGatt);
                BLEConstants.isHM = false;

                //判断是否是已保存过的设备
                if (StringUtils.equals(bluetoothGatt.getDevice().getAddress(), DeviceInfo.getDeviceAddress())) {
                    BLEConstants.isOldDevice = true;
                } else {
                    // A different address counts as a new device, and so does the case where no
                    // address is saved yet, because StringUtils.equals treats null as unequal to a
                    // real address. Its alarm data is wiped through AlarmHelper and its address
                    // becomes the saved one, so the next connection to it counts as old.
                    BLEConstants.isOldDevice = false;
                    AlarmHelper.getInstance(mContext).deleteAllData();
                    DeviceInfo.setDeviceAddress(bluetoothGatt.getDevice().getAddress());
                }
                // The connected broadcast and BLE_CONNECTION_STATUS are set only when this flag is
                // true. Otherwise the listener and the toast below still report success.
                if (BLEConstants.HAS_CHAR_UUID) {
                    Intent intent = new Intent(BLEConstants.ACTION_GATT_CONNECTED);
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                    BLEConstants.BLE_CONNECTION_STATUS = true;
                }
            }
            // Runs even when bluetoothGatt is null, so the listener can see success without any of
            // the setup above.
            if (ScanConnectDevices.this.bleConnectListener != null) {
                ScanConnectDevices.this.bleConnectListener.onSuccess();
            }
            T.showShort(mContext, mContext.getString(R.string.connect_success));
        }

        @Override
        public void onConnectFailure(BleException e) {
            if (bleConnectListener != null) {
                bleConnectListener.onFailure();
            }
            T.showShort(mContext, mContext.getString(R.string.connect_failure));
        }

        @Override
        public void onDisconnect() {
            T.showShort(mContext, mContext.getString(R.string.disconnect));

            Intent intent = new Intent(BLEConstants.ACTION_GATT_DISCONNECTED);
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
            BLEConstants.BLE_CONNECTION_STATUS = false;
            // Clears the shared flags, the cached characteristic and the cached device. They stay
            // cleared until a later onConnectSuccess sets them again.
            BLEConstants.HAS_CHAR_UUID = false;
            BLEConstants.HAS_TX_CHAR_UUID = false;
            BLEConstants.characteristic = null;
            BLEConstants.bluetoothLeDevice = null;

            // The stored screen direction and color go back to Constants.OFF on every disconnect.
            Setting.setScreenDirection(Constants.OFF);
            Setting.setColor(Constants.OFF);

            ViseBluetooth.getInstance().clear();
        }
    };
}
