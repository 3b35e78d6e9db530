/*
 * Stores and reads back the connected device's MAC address and name as string properties through
 * the AppContext singleton. Each setter hands setProperties a one-entry Properties, and each
 * getter calls getProperty with the same key.
 */
package com.telranix.battery.core;

import com.telranix.battery.AppContext;
import com.telranix.battery.bean.Constants;

import java.util.Properties;

/**
 * 设备信息持久化类
 */
public class DeviceInfo {
    /**
     * 保存设备mac地址
     *
     * @param address
     */
    public static void setDeviceAddress(final String address) {
        // The double-brace anonymous Properties subclass copies the final parameter in its
        // initializer. A null address makes setProperty throw NullPointerException before anything
        // reaches AppContext.
        AppContext.getInstance().setProperties(new Properties() {
            {
                setProperty(Constants.DEVICE_MAC_ADDRESS, address);
            }
        });
    }

    public static String getDeviceAddress() {
        // ScanConnectDevices compares this value with a newly connected device's address to decide
        // whether the device is already known.
        return  AppContext.getInstance().getProperty(Constants.DEVICE_MAC_ADDRESS);
    }

    /**
     * 保存设备名称
     *
     * @param deviceName
     */
    public static void setDeviceName(final String deviceName) {
        AppContext.getInstance().setProperties(new Properties() {
            {
                setProperty(Constants.DEVICE_NAME, deviceName);
            }
        });
    }

    public static String getDeviceName() {
        return  AppContext.getInstance().getProperty(Constants.DEVICE_NAME);
    }
}
