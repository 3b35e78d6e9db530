/*
 * A process-wide instance drives one GATT link: connect records the callback, enters
 * CONNECT_PROCESS and arms a timeout, and the link counts as connected only once service discovery
 * succeeds. withUUID must come before any read, write or notification request; until the service
 * and characteristic are found, each such request reports failure through deliver. Write callbacks
 * wait in a queue and are matched to write completions first in, first out. clear cancels the
 * timeout, closes the link and drops the notification callbacks.
 */
package com.vise.baseble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.vise.baseble.callback.IBleCallback;
import com.vise.baseble.callback.IConnectCallback;
import com.vise.baseble.callback.scan.PeriodScanCallback;
import com.vise.baseble.common.State;
import com.vise.baseble.exception.BleException;
import com.vise.baseble.model.BluetoothLeDevice;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.Set;
import java.util.UUID;

/**
 * Replacement for the ViseBluetooth BLE library (not served by any registry here), on Android's
 * Bluetooth API: one GATT connection at a time. Every callback is delivered on the main thread.
 */
public class ViseBluetooth {
    private static ViseBluetooth instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private int scanTimeout = 10000;
    private int connectTimeout = 10000;
    private volatile State state = State.DISCONNECT;
    private BluetoothGatt bluetoothGatt;
    private IConnectCallback connectCallback;
    private UUID serviceUUID;
    private UUID characteristicUUID;
    private UUID descriptorUUID;
    /**
     * Writes complete in the order they were issued, so their callbacks wait in a queue.
     */
    private final LinkedList<IBleCallback<BluetoothGattCharacteristic>> writeCallbacks = new LinkedList<>();
    private final Set<IBleCallback<BluetoothGattCharacteristic>> notifyCallbacks = new LinkedHashSet<>();
    private IBleCallback<BluetoothGattCharacteristic> readCallback;
    private IBleCallback<Integer> rssiCallback;

    public static synchronized ViseBluetooth getInstance() {
        if (instance == null) {
            instance = new ViseBluetooth();
        }
        return instance;
    }

    public ViseBluetooth setScanTimeout(int scanTimeout) {
        this.scanTimeout = scanTimeout;
        return this;
    }

    public ViseBluetooth setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
        return this;
    }

    public void startScan(final PeriodScanCallback callback) {
        BluetoothLeScanner scanner = BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner();
        if (scanner == null) {
            return;
        }
        scanner.startScan(callback);
        handler.postAtTime(new Runnable() {
            @Override
            public void run() {
                stopScan(callback);
                callback.scanTimeout();
            }
        }, callback, SystemClock.uptimeMillis() + scanTimeout);
    }

    public void stopScan(PeriodScanCallback callback) {
        handler.removeCallbacksAndMessages(callback);
        BluetoothLeScanner scanner = BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner();
        if (scanner != null) {
            scanner.stopScan(callback);
        }
    }

    public void connect(BluetoothLeDevice bluetoothLeDevice, boolean autoConnect, IConnectCallback callback) {
        connect(bluetoothLeDevice.getDevice(), autoConnect, callback);
    }

    public void connectByMac(String mac, boolean autoConnect, final IConnectCallback callback) {
        if (!BluetoothAdapter.checkBluetoothAddress(mac)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onConnectFailure(new BleException("no device address"));
                }
            });
            return;
        }
        connect(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac), autoConnect, callback);
    }

    private synchronized void connect(BluetoothDevice device, boolean autoConnect, IConnectCallback callback) {
        connectCallback = callback;
        state = State.CONNECT_PROCESS;
        handler.postDelayed(connectTimeoutRunnable, connectTimeout);
        // connectGatt does not use its context argument.
        bluetoothGatt = device.connectGatt(null, autoConnect, gattCallback);
    }

    private final Runnable connectTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            if (state == State.CONNECT_PROCESS) {
                closeGatt();
                state = State.CONNECT_TIMEOUT;
                connectCallback.onConnectFailure(new BleException("connect timeout"));
            }
        }
    };

    public ViseBluetooth withUUID(UUID serviceUUID, UUID characteristicUUID, UUID descriptorUUID) {
        this.serviceUUID = serviceUUID;
        this.characteristicUUID = characteristicUUID;
        this.descriptorUUID = descriptorUUID;
        return this;
    }

    public synchronized void writeCharacteristic(byte[] data, IBleCallback<BluetoothGattCharacteristic> callback) {
        BluetoothGattCharacteristic characteristic = getCharacteristic();
        if (characteristic == null) {
            deliver(callback, null, BluetoothGatt.GATT_FAILURE);
            return;
        }
        characteristic.setValue(data);
        synchronized (writeCallbacks) {
            writeCallbacks.add(callback);
        }
        if (!bluetoothGatt.writeCharacteristic(characteristic)) {
            synchronized (writeCallbacks) {
                writeCallbacks.remove(callback);
            }
            deliver(callback, characteristic, BluetoothGatt.GATT_FAILURE);
        }
    }

    public synchronized void readCharacteristic(IBleCallback<BluetoothGattCharacteristic> callback) {
        BluetoothGattCharacteristic characteristic = getCharacteristic();
        readCallback = callback;
        if (characteristic == null || !bluetoothGatt.readCharacteristic(characteristic)) {
            deliver(callback, characteristic, BluetoothGatt.GATT_FAILURE);
        }
    }

    public void enableCharacteristicNotification(IBleCallback<BluetoothGattCharacteristic> callback, boolean isIndication) {
        enableCharacteristicNotification(getCharacteristic(), callback, isIndication);
    }

    /**
     * Turns on the characteristic's notifications and writes its CCCD; from then on every value
     * the device notifies reaches callback.
     */
    public synchronized void enableCharacteristicNotification(BluetoothGattCharacteristic characteristic, IBleCallback<BluetoothGattCharacteristic> callback, boolean isIndication) {
        if (characteristic == null || bluetoothGatt == null || !bluetoothGatt.setCharacteristicNotification(characteristic, true)) {
            deliver(callback, characteristic, BluetoothGatt.GATT_FAILURE);
            return;
        }
        synchronized (notifyCallbacks) {
            notifyCallbacks.add(callback);
        }
        BluetoothGattDescriptor descriptor = descriptorUUID == null ? null : characteristic.getDescriptor(descriptorUUID);
        if (descriptor != null) {
            descriptor.setValue(isIndication ? BluetoothGattDescriptor.ENABLE_INDICATION_VALUE : BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            bluetoothGatt.writeDescriptor(descriptor);
        }
    }

    public synchronized void readRemoteRssi(IBleCallback<Integer> callback) {
        rssiCallback = callback;
        if (bluetoothGatt == null || !bluetoothGatt.readRemoteRssi()) {
            deliver(callback, null, BluetoothGatt.GATT_FAILURE);
        }
    }

    public State getState() {
        return state;
    }

    public boolean isConnected() {
        return state == State.CONNECT_SUCCESS;
    }

    /**
     * Drops the link and closes the connection; a connected link reports onDisconnect.
     */
    public synchronized void clear() {
        handler.removeCallbacks(connectTimeoutRunnable);
        if (state == State.CONNECT_SUCCESS && connectCallback != null) {
            final IConnectCallback callback = connectCallback;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onDisconnect();
                }
            });
        }
        state = State.DISCONNECT;
        closeGatt();
        synchronized (notifyCallbacks) {
            notifyCallbacks.clear();
        }
    }

    private synchronized void closeGatt() {
        if (bluetoothGatt != null) {
            bluetoothGatt.disconnect();
            bluetoothGatt.close();
            bluetoothGatt = null;
        }
    }

    private BluetoothGattCharacteristic getCharacteristic() {
        if (bluetoothGatt == null || serviceUUID == null) {
            return null;
        }
        BluetoothGattService service = bluetoothGatt.getService(serviceUUID);
        return service == null ? null : service.getCharacteristic(characteristicUUID);
    }

    private <T> void deliver(final IBleCallback<T> callback, final T data, final int status) {
        if (callback == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    callback.onSuccess(data, status);
                } else {
                    callback.onFailure(new BleException("GATT status " + status));
                }
            }
        });
    }

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED && state != State.DISCONNECT) {
                final IConnectCallback callback = connectCallback;
                final boolean wasConnected = state == State.CONNECT_SUCCESS;
                state = wasConnected ? State.DISCONNECT : State.CONNECT_FAILURE;
                handler.removeCallbacks(connectTimeoutRunnable);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (wasConnected) {
                            callback.onDisconnect();
                        } else {
                            callback.onConnectFailure(new BleException("connection lost"));
                        }
                    }
                });
            }
        }

        @Override
        public void onServicesDiscovered(final BluetoothGatt gatt, final int status) {
            if (state != State.CONNECT_PROCESS) {
                return;
            }
            handler.removeCallbacks(connectTimeoutRunnable);
            state = status == BluetoothGatt.GATT_SUCCESS ? State.CONNECT_SUCCESS : State.CONNECT_FAILURE;
            final IConnectCallback callback = connectCallback;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        callback.onConnectSuccess(gatt, status);
                    } else {
                        callback.onConnectFailure(new BleException("service discovery failed"));
                    }
                }
            });
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            IBleCallback<BluetoothGattCharacteristic> callback;
            synchronized (writeCallbacks) {
                callback = writeCallbacks.poll();
            }
            deliver(callback, characteristic, status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            deliver(readCallback, characteristic, status);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic changed) {
            // A copy, so that the value delivered is this notification's even if the next one
            // arrives before the main thread reads it.
            BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(changed.getUuid(), changed.getProperties(), changed.getPermissions());
            characteristic.setValue(changed.getValue());
            ArrayList<IBleCallback<BluetoothGattCharacteristic>> callbacks;
            synchronized (notifyCallbacks) {
                callbacks = new ArrayList<>(notifyCallbacks);
            }
            for (IBleCallback<BluetoothGattCharacteristic> callback : callbacks) {
                deliver(callback, characteristic, BluetoothGatt.GATT_SUCCESS);
            }
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
            deliver(rssiCallback, rssi, status);
        }
    };
}
