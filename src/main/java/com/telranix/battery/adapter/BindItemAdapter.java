/*
 * Shows scanned Bluetooth LE devices in a list, one row per device with its name and address.
 * setDeviceList swaps in a new list and refreshes the view, and getView reuses recycled rows,
 * rewriting only their two text fields.
 */
package com.telranix.battery.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telranix.battery.R;
import com.vise.baseble.model.BluetoothLeDevice;

import java.util.ArrayList;
import java.util.List;

/**
 * 扫描到的设备列表，一行显示名称与地址
 */
public class BindItemAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Starts empty, so the list shows no rows before the first scan result arrives.
     */
    private List<BluetoothLeDevice> deviceList = new ArrayList<>();

    public BindItemAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void setDeviceList(List<BluetoothLeDevice> deviceList) {
        this.deviceList = deviceList;
        // Without this, the view keeps drawing the old count and rows.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return deviceList.size();
    }

    @Override
    public Object getItem(int position) {
        return deviceList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_bind_item, null);
        }
        // Both fields are read from the device for this position on every call, so a recycled row
        // never shows a previous device.
        BluetoothLeDevice device = deviceList.get(position);
        ((TextView) convertView.findViewById(R.id.bind_item_name_tv)).setText(device.getName());
        ((TextView) convertView.findViewById(R.id.bind_item_address_tv)).setText(device.getAddress());
        return convertView;
    }
}
