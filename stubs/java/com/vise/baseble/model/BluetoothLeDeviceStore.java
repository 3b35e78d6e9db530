package com.vise.baseble.model;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Found devices, one entry per address, in the order first found.
 */
public class BluetoothLeDeviceStore {
    private final Map<String, BluetoothLeDevice> devices = new LinkedHashMap<>();

    public void addDevice(BluetoothLeDevice device) {
        devices.put(device.getAddress(), device);
    }

    public List<BluetoothLeDevice> getDeviceList() {
        return new ArrayList<>(devices.values());
    }

    public void clear() {
        devices.clear();
    }
}
