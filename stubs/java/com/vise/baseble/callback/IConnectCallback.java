package com.vise.baseble.callback;

import android.bluetooth.BluetoothGatt;

import com.vise.baseble.exception.BleException;

/**
 * Connection events, delivered on the main thread; success comes once services are discovered.
 */
public interface IConnectCallback {
    void onConnectSuccess(BluetoothGatt gatt, int status);

    void onConnectFailure(BleException exception);

    void onDisconnect();
}
