package com.telranix.battery.inter;

import com.vise.baseble.model.BluetoothLeDevice;

import java.util.List;

/**
 * <pre>
 *     desc   : 与扫描到的设备有关的接口回调
 * </pre>
 */

public interface ScanDeviceListener {
    /**
     * 传递搜索到的设备信息
     *
     * @param bluetoothDeviceList
     */
    void setData(List<BluetoothLeDevice> bluetoothDeviceList);
}
