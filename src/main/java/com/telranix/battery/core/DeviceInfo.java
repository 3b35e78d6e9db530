package com.telranix.battery.core;

import com.telranix.battery.AppContext;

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
        // Properties is a Hashtable, so a null address throws NullPointerException here and
        // nothing reaches AppContext.
        AppContext.getInstance().setProperties(new Properties() {
            {
                setProperty("device.macaddress", address);
            }
        });
    }

    /**
     * ScanConnectDevices compares this saved address with each new connection to tell a known
     * device from a new one.
     */
    public static String getDeviceAddress() {
        return  AppContext.getInstance().getProperty("device.macaddress");
    }

    /**
     * 保存设备名称
     *
     * @param deviceName
     */
    public static void setDeviceName(final String deviceName) {
        AppContext.getInstance().setProperties(new Properties() {
            {
                setProperty("device.name", deviceName);
            }
        });
    }

    public static String getDeviceName() {
        return  AppContext.getInstance().getProperty("device.name");
    }
}
