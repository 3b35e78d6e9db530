/*
 * Feeds a list of alarm mode names to a list or spinner view, inflating one row layout and reusing
 * recycled rows by only resetting their text.
 */
package com.telranix.battery.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telranix.battery.R;

import java.util.List;

/**
 * 闹钟模式下拉列表，一行一个模式
 */
public class AlarmModeItemAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Held by reference rather than copied, so the caller's later changes show once the view is
     * told the data changed.
     */
    private List<String> alarmModes;

    public AlarmModeItemAdapter(Context mContext, List<String> alarmModes) {
        this.mContext = mContext;
        this.alarmModes = alarmModes;
    }

    @Override
    public int getCount() {
        return alarmModes.size();
    }

    @Override
    public Object getItem(int position) {
        return alarmModes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the ID, so an ID follows the position, not the mode name.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_alarm_mode_item, null);
        }
        ((TextView) convertView.findViewById(R.id.alarm_mode_item_tv)).setText(alarmModes.get(position));
        return convertView;
    }
}
