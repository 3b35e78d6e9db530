package com.vise.baseble.model;

import android.bluetooth.BluetoothDevice;

/**
 * A found device with the signal strength it was found at.
 */
public class BluetoothLeDevice {
    private final BluetoothDevice device;
    private final int rssi;
    private int bondState = BluetoothDevice.BOND_NONE;

    public BluetoothLeDevice(BluetoothDevice device, int rssi) {
        this.device = device;
        this.rssi = rssi;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public String getAddress() {
        return device.getAddress();
    }

    public String getName() {
        return device.getName();
    }

    public int getRssi() {
        return rssi;
    }

    public void setBluetoothDeviceBondState(int bondState) {
        this.bondState = bondState;
    }
}
