/*
 * Locates the device's RX service and its characteristics on a connected GATT, then gates later
 * read, write and notification requests on static flags in BLEConstants. findCharacteristic must
 * run after service discovery, because it is what sets HAS_SERVICE_UUID, HAS_CHAR_UUID and
 * HAS_TX_CHAR_UUID and stores the TX characteristic; before it has set them, the helpers that
 * check those flags do nothing. Each helper that passes its checks starts a new thread for the
 * ViseBluetooth call and returns at once, and the result comes back through the caller's
 * IBleCallback.
 */
package com.telranix.battery.utils;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;

import com.telranix.battery.R;
import com.telranix.battery.bean.BLEConstants;
import com.vise.baseble.ViseBluetooth;
import com.vise.baseble.callback.IBleCallback;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class BLEHelper {
    public static void findCharacteristic(Context mContext, BluetoothGatt gatt) {

        List<BluetoothGattService> gattServices = gatt.getServices();
        // A null service list shows the ble_empty toast and stops; an empty list simply matches
        // nothing and leaves every flag unchanged.
        if(gattServices ==null){
            T.showShort(mContext,mContext.getResources().getString(R.string.ble_empty));
            return;
        }
        for (BluetoothGattService gattService : gattServices) {
            // UUID.toString yields lower case, so these UUID strings must stay lower case to match.
            if (org.apache.commons.lang3.StringUtils.equals(gattService.getUuid().toString(), BLEConstants.RX_SERVICE_UUID_STR)) {
                BLEConstants.HAS_SERVICE_UUID = true;
                List<BluetoothGattCharacteristic> gattCharacteristics = gattService.getCharacteristics();
                for (BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics) {
                    if (org.apache.commons.lang3.StringUtils.equals(gattCharacteristic.getUuid().toString(), BLEConstants.RX_CHAR_UUID_STR)) {
                        gattCharacteristic.getDescriptors();
                        // Registers the service, RX characteristic and CCCD UUIDs with the
                        // ViseBluetooth singleton; HAS_CHAR_UUID, set next, is the flag the write
                        // and read helpers check before calling it.
                        ViseBluetooth.getInstance().withUUID(BLEConstants.RX_SERVICE_UUID, BLEConstants.RX_CHAR_UUID, BLEConstants.CCCD);
                        BLEConstants.HAS_CHAR_UUID = true;
                    }
                    // A TX match keeps the characteristic in BLEConstants.characteristic for the
                    // two-argument enableNotification and marks the known device as bonded; this
                    // method only ever sets these flags to true, never back to false.
                    if (org.apache.commons.lang3.StringUtils.equals(BLEConstants.TX_CHAR_UUID_STR, gattCharacteristic.getUuid().toString())) {
                        BLEConstants.characteristic = gattCharacteristic;
                        BLEConstants.HAS_TX_CHAR_UUID = true;
                        if (BLEConstants.bluetoothLeDevice != null) {
                            BLEConstants.bluetoothLeDevice.setBluetoothDeviceBondState(BluetoothDevice.BOND_BONDED);
                        }
                    }
                }
            }
        }
    }

    /**
     * Writes a string only when connected, isFinish is true and the RX characteristic was found;
     * if connected but either flag is false, the call is silently dropped, and only a lost
     * connection shows the connect_is_no toast.
     */
    public static void writeCharacteristic(Context mContext, final String mess, final IBleCallback<BluetoothGattCharacteristic> characteristicIBleCallback) {
        L.e("BLEConstants.BLE_CONNECTION_STATUS", BLEConstants.BLE_CONNECTION_STATUS+"");
        L.e("BLEConstants.isFinish", BLEConstants.isFinish+"");
        L.e("mess",mess);
        if (BLEConstants.BLE_CONNECTION_STATUS) {
            if (BLEConstants.isFinish) {
                if (BLEConstants.HAS_CHAR_UUID) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            L.e("write",mess);
                            // isWrite is raised on the worker thread just before the write;
                            // callers such as ReNameDialog clear it from their callback after a
                            // delay.
                            BLEConstants.isWrite =true;
                            // Each call starts its own thread, so two back-to-back calls have no
                            // ordering guarantee between their writes.
                            ViseBluetooth.getInstance().writeCharacteristic(StringUtils.getBytes(mess), characteristicIBleCallback);
                        }
                    }).start();
                }
            }
        } else {
            T.showShort(mContext, mContext.getString(R.string.connect_is_no));
        }
    }

    /**
     * Same gating and threading as the string overload, but sends messByte exactly as given.
     */
    public static void writeCharacteristic(Context mContext, final byte[] messByte, final IBleCallback<BluetoothGattCharacteristic> characteristicIBleCallback) {
        L.e("BLEConstants.isFinish", BLEConstants.isFinish+"");
        // The UTF-8 decoding is only for the log line; if it fails, the stack trace is printed and
        // the write checks below still run.
        try {
            L.e("messByte",new String(messByte,"UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (BLEConstants.BLE_CONNECTION_STATUS) {
            if (BLEConstants.isFinish) {
                if (BLEConstants.HAS_CHAR_UUID) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            BLEConstants.isWrite =true;
                            ViseBluetooth.getInstance().writeCharacteristic(messByte, characteristicIBleCallback);
                        }
                    }).start();
                }
            }
        } else {
            T.showShort(mContext, mContext.getString(R.string.connect_is_no));
        }
    }

    /**
     * isSendPackage flips the isFinish check: with it true the write goes out only while isFinish
     * is false, and with it false only while isFinish is true. For example, isSendPackage=true,
     * isFinish=false and HAS_CHAR_UUID=true writes, while the same call with isFinish=true is
     * dropped without a toast.
     */
    public static void writeCharacteristic(Context mContext, final String mess, final IBleCallback<BluetoothGattCharacteristic> characteristicIBleCallback, boolean isSendPackage) {
        L.e("BLEConstants.isFinish", BLEConstants.isFinish+"");
        L.e("mess",mess);
        if (BLEConstants.BLE_CONNECTION_STATUS) {
            if (isSendPackage) {
                if (!BLEConstants.isFinish) {
                    if (BLEConstants.HAS_CHAR_UUID) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                L.e("write",mess);
                                BLEConstants.isWrite =true;
                                ViseBluetooth.getInstance().writeCharacteristic(StringUtils.getBytes(mess), characteristicIBleCallback);
                            }
                        }).start();
                    }
                }
            } else {
                // Unlike the other branch, this path leaves isWrite untouched.
                if (BLEConstants.isFinish) {
                    if (BLEConstants.HAS_CHAR_UUID) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                L.e("write",mess);
                                ViseBluetooth.getInstance().writeCharacteristic(StringUtils.getBytes(mess), characteristicIBleCallback);
                            }
                        }).start();
                    }
                }
            }
        } else {
            T.showShort(mContext, mContext.getString(R.string.connect_is_no));
        }
    }

    /**
     * Byte-array counterpart of the isSendPackage overload, with identical isFinish and isWrite
     * handling.
     */
    public static void writeCharacteristic(Context mContext, final byte[] messByte, final IBleCallback<BluetoothGattCharacteristic> characteristicIBleCallback, boolean isSendPackage) {
        L.e("BLEConstants.isFinish", BLEConstants.isFinish+"");
        try {
            L.e("messByte",new String(messByte,"UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (BLEConstants.BLE_CONNECTION_STATUS) {
            if (isSendPackage) {
                if (!BLEConstants.isFinish) {
                    if (BLEConstants.HAS_CHAR_UUID) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                BLEConstants.isWrite =true;
                                ViseBluetooth.getInstance().writeCharacteristic(messByte, characteristicIBleCallback);
                            }
                        }).start();
                    }
                }
            } else {
                if (BLEConstants.isFinish) {
                    if (BLEConstants.HAS_CHAR_UUID) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                ViseBluetooth.getInstance().writeCharacteristic(messByte, characteristicIBleCallback);
                            }
                        }).start();
                    }
                }
            }
        } else {
            T.showShort(mContext, mContext.getString(R.string.connect_is_no));
        }
    }

    /**
     * Reads need only a connection and the RX characteristic flag; isFinish is not consulted here.
     */
    public static void readCharacteristic(Context mContext, final IBleCallback<BluetoothGattCharacteristic> characteristicIBleCallback) {
        if (BLEConstants.BLE_CONNECTION_STATUS) {
            if (BLEConstants.HAS_CHAR_UUID) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        ViseBluetooth.getInstance().readCharacteristic(characteristicIBleCallback);
                    }
                }).start();
            }
        } else {
            T.showShort(mContext, mContext.getString(R.string.connect_is_no));
        }
    }


    /**
     * Enabling notification or indication depends on the TX characteristic flag rather than the RX
     * one; isIndication is passed straight through, and this overload supplies no characteristic
     * of its own.
     */
    public static void enableNotification(Context mContext, final IBleCallback<BluetoothGattCharacteristic> characteristicIBleCallback, final boolean isIndication) {

        if (BLEConstants.BLE_CONNECTION_STATUS) {
            if (BLEConstants.HAS_TX_CHAR_UUID) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        ViseBluetooth.getInstance().enableCharacteristicNotification(characteristicIBleCallback, isIndication);
                    }
                }).start();
            }
        }else{
            T.showShort(mContext, mContext.getString(R.string.connect_is_no));
        }
    }


    /**
     * Subscribes with the TX characteristic stored by findCharacteristic, always with isIndication
     * false. The toast here fires when connected but the TX characteristic was not found, while a
     * lost connection returns silently, the reverse of the other helpers; a null stored
     * characteristic also returns silently.
     */
    public static void enableNotification(Context mContext, final IBleCallback<BluetoothGattCharacteristic> characteristicIBleCallback) {

        if (BLEConstants.BLE_CONNECTION_STATUS) {
            if (BLEConstants.HAS_TX_CHAR_UUID) {
                if(BLEConstants.characteristic!=null) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            ViseBluetooth.getInstance().enableCharacteristicNotification(BLEConstants.characteristic, characteristicIBleCallback, false);
                        }
                    }).start();
                }
            }else{
                T.showShort(mContext, mContext.getString(R.string.connect_is_no));
            }
        }
    }


}
