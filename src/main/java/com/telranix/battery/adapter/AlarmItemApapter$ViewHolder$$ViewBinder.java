/*
 * Binds the four views of an alarm list row to the matching fields of an
 * AlarmItemApapter.ViewHolder, and clears them again. bind looks each view up by id in the source
 * and casts it to the type of its field. unbind nulls the same four fields, so the holder stops
 * referring to the row's views.
 */
package com.telranix.battery.adapter;

import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.ButterKnife;

import com.telranix.battery.R;

public class AlarmItemApapter$ViewHolder$$ViewBinder<T extends AlarmItemApapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // findRequiredView throws when the id is absent from the row layout, and the message names
        // the quoted field.
        view = finder.findRequiredView(source, R.id.alarm_time_tv, "field 'item_alarm_time_tv'");
        target.item_alarm_time_tv = finder.castView(view, R.id.alarm_time_tv, "field 'item_alarm_time_tv'");
        view = finder.findRequiredView(source, R.id.alarm_count_down_tv, "field 'item_alarm_count_down_tv'");
        target.item_alarm_count_down_tv = finder.castView(view, R.id.alarm_count_down_tv, "field 'item_alarm_count_down_tv'");
        view = finder.findRequiredView(source, R.id.alarm_isOn_tb, "field 'item_alarm_ison_tb'");
        target.item_alarm_ison_tb = finder.castView(view, R.id.alarm_isOn_tb, "field 'item_alarm_ison_tb'");
        view = finder.findRequiredView(source, R.id.alarm_day_tv, "field 'alarmDayTv'");
        target.alarmDayTv = finder.castView(view, R.id.alarm_day_tv, "field 'alarmDayTv'");
    }

    /**
     * Sets to null exactly the fields that bind filled.
     */
    @Override public void unbind(T target) {
        target.item_alarm_time_tv = null;
        target.item_alarm_count_down_tv = null;
        target.item_alarm_ison_tb = null;
        target.alarmDayTv = null;
    }
}
