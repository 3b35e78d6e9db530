/*
 * Supplies a popup list with one text row per string in the given array.
 */
package com.telranix.battery.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telranix.battery.R;

public class DisplayPopListAdapter extends BaseAdapter {
    private Context mContext;
    private String[] displays;

    public DisplayPopListAdapter(Context mContext, String[] displays) {
        this.mContext = mContext;
        this.displays = displays;
    }

    @Override
    public int getCount() {
        // The array is kept by reference, so its current length decides the row count.
        return displays.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the string itself, so a click handler can read the chosen text back.
        return displays[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Inflates a fresh row without a parent view on every call and never reuses convertView.
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_display_poplist_item, null);
        TextView itemDisplayPoplistTv = view.findViewById(R.id.item_display_poplist_tv);
        itemDisplayPoplistTv.setText(displays[position]);
        return view;
    }
}
