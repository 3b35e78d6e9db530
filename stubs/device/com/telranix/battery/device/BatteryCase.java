/*
 * Imitates the battery case under Robolectric's Bluetooth shadows; its replies are this stub's own
 * and prove nothing about a real case. It records every write and answers only after the app
 * enables notifications. It joins the writes between MESS_PIC_START and MESS_PIC_END into the
 * picture, and while a picture is in progress every other write, commands included, is added to
 * it. With failWrites set, each write gets GATT_FAILURE and is neither recorded nor handled.
 */
package com.telranix.battery.device;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanResult;
import android.os.Handler;
import android.os.Looper;

import com.telranix.battery.bean.BLEConstants;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * Stand-in for the battery case, a device that is not rebuilt here. Under Robolectric's Bluetooth
 * shadows it can be found in a scan and connected, offers service fff0 (the app writes fff1, the
 * case notifies on fff4), keeps what it is sent and answers in the case's protocol
 * (bean/BLEConstants) from its own state: name, clock, alarms, switches, display mode, picture.
 */
public class BatteryCase {
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final String address;
    private volatile String name;
    private volatile int level;
    private volatile int rssi = -50;
    private volatile boolean failWrites;
    private volatile String clock;
    private volatile String displayMode;
    private volatile String picture;
    private boolean colorOn, directionOn, antiLostOn, findOn, silentOn;
    private final Set<String> alarms = Collections.synchronizedSet(new TreeSet<String>());
    private final List<String> received = Collections.synchronizedList(new ArrayList<String>());
    private StringBuilder pictureInProgress;

    private final BluetoothGattService service = new BluetoothGattService(BLEConstants.RX_SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
    private final BluetoothGattCharacteristic tx;
    private volatile BluetoothGatt gatt;
    private volatile BluetoothDevice device;
    private volatile BluetoothGattCallback appCallback;
    private volatile boolean notifying;

    public BatteryCase(String address, String name, int level) {
        this.address = address;
        this.name = name;
        this.level = level;
        service.addCharacteristic(new BluetoothGattCharacteristic(BLEConstants.RX_CHAR_UUID,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_READ,
                BluetoothGattCharacteristic.PERMISSION_WRITE | BluetoothGattCharacteristic.PERMISSION_READ));
        tx = new BluetoothGattCharacteristic(BLEConstants.TX_CHAR_UUID, BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        tx.addDescriptor(new BluetoothGattDescriptor(BLEConstants.CCCD, BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(tx);
    }

    /**
     * Switches Bluetooth on, advertises the case to LE scans and accepts GATT connections to it.
     */
    public BatteryCase install() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        ((ShadowBluetoothAdapter) Shadow.extract(adapter)).setEnabled(true);
        device = adapter.getRemoteDevice(address);
        ShadowBluetoothDevice shadowDevice = Shadow.extract(device);
        shadowDevice.setName(name);
        shadowDevice.setGattConnectionInterceptor(new ShadowBluetoothDevice.BluetoothGattConnectionInterceptor() {
            @Override
            public void onNewGattConnection(BluetoothGatt newGatt) {
                accept(newGatt);
            }
        });
        ((ShadowBluetoothLeScanner) Shadow.extract(adapter.getBluetoothLeScanner())).addScanResult(new ScanResult(device, null, rssi, 0));
        return this;
    }

    /**
     * Sits between the connection and the app's callback, so that it sees each write; the link
     * comes up a moment later, as a real one would.
     */
    private void accept(BluetoothGatt newGatt) {
        gatt = newGatt;
        notifying = false;
        final ShadowBluetoothGatt shadowGatt = Shadow.extract(newGatt);
        appCallback = shadowGatt.getGattCallback();
        shadowGatt.setGattCallback(relay);
        shadowGatt.addDiscoverableService(service);
        shadowGatt.allowCharacteristicNotification(tx);
        shadowGatt.setRssi(rssi);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                shadowGatt.notifyConnection(address);
            }
        });
    }

    private final BluetoothGattCallback relay = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            appCallback.onConnectionStateChange(g, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            appCallback.onServicesDiscovered(g, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            if (failWrites) {
                appCallback.onCharacteristicWrite(g, characteristic, BluetoothGatt.GATT_FAILURE);
                return;
            }
            String message = new String(characteristic.getValue(), UTF_8);
            appCallback.onCharacteristicWrite(g, characteristic, status);
            handle(message);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            appCallback.onDescriptorWrite(g, descriptor, status);
            if (Arrays.equals(descriptor.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)) {
                notifying = true;
                send(BLEConstants.MESS_BATT_LEVEL + level);
                send(info());
            }
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt g, int value, int status) {
            appCallback.onReadRemoteRssi(g, value, status);
        }
    };

    private synchronized void handle(String message) {
        received.add(message);
        if (message.equals(BLEConstants.MESS_PIC_START)) {
            pictureInProgress = new StringBuilder();
        } else if (pictureInProgress != null && !message.equals(BLEConstants.MESS_PIC_END)) {
            pictureInProgress.append(message);
        } else if (message.equals(BLEConstants.MESS_PIC_END)) {
            picture = pictureInProgress.toString();
            pictureInProgress = null;
        } else if (message.equals(BLEConstants.MESS_GET_ALARM)) {
            for (String alarm : new ArrayList<>(alarms)) {
                send(BLEConstants.MESS_ALARM_TIME + alarm.replace(':', ' '));
            }
            send(BLEConstants.MESS_ALARM_SEND_OK);
        } else if (message.startsWith(BLEConstants.MESS_ALARM)) {
            alarms.add(message.substring(BLEConstants.MESS_ALARM.length()).replace(' ', ':'));
        } else if (message.startsWith(BLEConstants.MESS_ALARM_CANCEL)) {
            alarms.remove(message.substring(BLEConstants.MESS_ALARM_CANCEL.length()));
        } else if (message.equals(BLEConstants.MESS_ALARM_ERASE_ALARM) || message.equals(BLEConstants.MESS_CLEAR)) {
            alarms.clear();
        } else if (message.startsWith(BLEConstants.MESS_TIME)) {
            clock = message.substring(BLEConstants.MESS_TIME.length());
        } else if (message.startsWith(BLEConstants.MESS_RENAME)) {
            name = message.substring(BLEConstants.MESS_RENAME.length());
            ((ShadowBluetoothDevice) Shadow.extract(device)).setName(name);
        } else if (message.startsWith("Change UI ")) {
            colorOn = message.equals(BLEConstants.MESS_CHANGE_UI_ON);
        } else if (message.startsWith("Change EPD ")) {
            directionOn = message.equals(BLEConstants.MESS_CHENGE_SCREEN_DIRECTION_ON);
        } else if (message.startsWith("Proximity_")) {
            antiLostOn = message.equals(BLEConstants.MESS_PROXIMITY_ON);
        } else if (message.startsWith(BLEConstants.MESS_PROXIMITY_FIND)) {
            findOn = message.equals(BLEConstants.MESS_PROXIMITY_FIND);
        } else if (message.startsWith("Silent_Mode_")) {
            silentOn = message.equals(BLEConstants.MESS_SILENT_MODE_ON);
        } else if (message.endsWith("_Mode")) {
            displayMode = message;
        }
    }

    private synchronized String info() {
        return BLEConstants.RESILT_DEVICE_INFO + " U" + flag(colorOn) + "H" + flag(directionOn) + "A" + flag(antiLostOn)
                + "F" + flag(findOn) + "S" + flag(silentOn);
    }

    private static String flag(boolean on) {
        return on ? "1" : "0";
    }

    /**
     * Notifies the app on fff4 once it has switched notifications on.
     */
    private synchronized void send(String message) {
        if (notifying) {
            tx.setValue(message.getBytes(UTF_8));
            appCallback.onCharacteristicChanged(gatt, tx);
        }
    }

    public void setLevel(int level) {
        this.level = level;
        send(BLEConstants.MESS_BATT_LEVEL + level);
    }

    /**
     * Sets the signal strength the case is found and read at, e.g. a weak -100 dBm.
     */
    public void setRssi(int rssi) {
        this.rssi = rssi;
        if (gatt != null) {
            ((ShadowBluetoothGatt) Shadow.extract(gatt)).setRssi(rssi);
        }
    }

    /**
     * Sets the switches the case reports in its Info message.
     */
    public synchronized void setSwitches(boolean color, boolean direction, boolean antiLost, boolean find, boolean silent) {
        colorOn = color;
        directionOn = direction;
        antiLostOn = antiLost;
        findOn = find;
        silentOn = silent;
    }

    public void addAlarm(String time) {
        alarms.add(time);
    }

    /**
     * Makes every following write fail, as an out-of-reach case would.
     */
    public void setFailWrites(boolean failWrites) {
        this.failWrites = failWrites;
    }

    /**
     * The case drops the link.
     */
    public void dropLink() {
        ((ShadowBluetoothGatt) Shadow.extract(gatt)).notifyDisconnection(address);
    }

    public String getName() {
        return name;
    }

    public String getClock() {
        return clock;
    }

    public String getDisplayMode() {
        return displayMode;
    }

    public String getPicture() {
        return picture;
    }

    public List<String> getAlarms() {
        return new ArrayList<>(alarms);
    }

    /**
     * Every message the case has received, in order.
     */
    public List<String> getReceived() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }
}
