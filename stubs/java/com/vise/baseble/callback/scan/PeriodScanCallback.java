package com.vise.baseble.callback.scan;

import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.os.Handler;
import android.os.Looper;

import com.vise.baseble.model.BluetoothLeDevice;

/**
 * A scan that lasts for the scan timeout; each result reaches onDeviceFound on the main thread.
 */
public abstract class PeriodScanCallback extends ScanCallback {
    private final Handler handler = new Handler(Looper.getMainLooper());

    public abstract void onDeviceFound(BluetoothLeDevice bluetoothLeDevice);

    /**
     * Never called in this stub; ViseBle calls it when the scan timeout passes.
     */
    public abstract void scanTimeout();

    @Override
    public void onScanResult(int callbackType, final ScanResult result) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                onDeviceFound(new BluetoothLeDevice(result.getDevice(), result.getRssi()));
            }
        });
    }
}
