/*
 * Feeds a ListView with one row per alarm, showing its time, a repeat label, a countdown or
 * next-occurrence text and an on/off toggle. getView works out the time left from the alarm time,
 * picks the texts by alarm type and rewires the toggle. Turning the toggle writes an alarm or
 * cancel message over BLE and then reports the new state through AlarmCheckOn. A one-time alarm
 * with no time left is handed to OnlyOneAlarmListener for removal, so both listeners must be set
 * before rows are shown or toggled.
 */
package com.telranix.battery.adapter;

import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.telranix.battery.R;
import com.telranix.battery.bean.Alarm;
import com.telranix.battery.bean.BLEConstants;
import com.telranix.battery.bean.Constants;
import com.telranix.battery.inter.AlarmCheckOn;
import com.telranix.battery.inter.OnlyOneAlarmListener;
import com.telranix.battery.utils.BLEHelper;
import com.telranix.battery.utils.DateTimeTool;
import com.telranix.battery.utils.StringUtils;
import com.telranix.battery.utils.T;
import com.vise.baseble.callback.IBleCallback;
import com.vise.baseble.exception.BleException;

import java.util.Calendar;
import java.util.List;

public class AlarmItemApapter extends BaseAdapter {
    private List<Alarm> alarms;
    private Context mContext;
    private OnlyOneAlarmListener onlyOneAlarmListener;
    private AlarmCheckOn alarmCheckOn;
    /**
     * Passed to each characteristic write made from the toggle; neither method acts on the
     * outcome.
     */
    private IBleCallback<BluetoothGattCharacteristic> characteristicIBleCallback = new IBleCallback<BluetoothGattCharacteristic>() {
        @Override
        public void onSuccess(BluetoothGattCharacteristic data, int type) {

        }

        @Override
        public void onFailure(BleException exception) {

        }
    };

    /**
     * Keeps the caller's list itself, so later changes to it show once the adapter is told the
     * data changed.
     */
    public AlarmItemApapter(Context mContext, List<Alarm> alarms) {
        this.alarms = alarms;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {

        return alarms.size();
    }

    @Override
    public Object getItem(int position) {
        return alarms.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids shift when an alarm is removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        // Reuses the stored holder when Android passes a recycled view; a new row is inflated
        // without a parent and its holder is kept as the view's tag.
        if (null == convertView) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_alarm_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final String alarmTime = alarms.get(position).getAlarmTime();
        // deffTime is read as milliseconds left until alarmTime, and the three values split it
        // into whole days, hours within the day and minutes within the hour. For example
        // 93,780,000 ms gives deffDay 1, deffHour 26 − 24 = 2 and deffMinute 1563 − 1440 − 120 =
        // 3.
        long deffTime = StringUtils.getDeffTime(alarmTime);
        long deffDay = deffTime / 24 / 60 / 60 / 1000;//天
        long deffHour = deffTime / 60 / 60 / 1000 - 24 * deffDay;//小时
        long deffMinute = deffTime / 60 / 1000 - 24 * deffDay * 60 - deffHour * 60;//分钟
        viewHolder.item_alarm_time_tv.setText(alarmTime);

        // detach the listener of a recycled row so setChecked does not fire it
        viewHolder.item_alarm_ison_tb.setOnCheckedChangeListener(null);
        // Set while no listener is attached, so restoring the saved state sends nothing over BLE.
        viewHolder.item_alarm_ison_tb.setChecked(alarms.get(position).isOn());
        switch (alarms.get(position).getAlarmType()) {
            case Constants.ALARM_ONLY_ONE://单次
                // Integer division makes all three zero when less than a minute is left, including
                // a small negative remainder. Removal is requested from inside getView, and this
                // row's texts are not updated.
                if (deffDay == 0 && deffHour == 0 && deffMinute == 0) {//间隔时间为0,移除
                    onlyOneAlarmListener.removeAlarm(position);
                } else {
                    viewHolder.alarmDayTv.setText(mContext.getResources().getString(R.string.onlyday));
                    // Only hours and minutes appear in the text; the day count is dropped.
                    viewHolder.item_alarm_count_down_tv.setText(deffHour + mContext.getString(R.string.hh) + deffMinute + mContext.getString(R.string.m) + mContext.getString(R.string.lost) + mContext.getString(R.string.alarm_bell));
                }
                break;
            case Constants.ALARM_EVETY_DAY://每天
                viewHolder.alarmDayTv.setText(mContext.getResources().getString(R.string.every_day));
                viewHolder.item_alarm_count_down_tv.setText(deffHour + mContext.getString(R.string.hh) + deffMinute + mContext.getString(R.string.m) + mContext.getString(R.string.lost) + mContext.getString(R.string.alarm_bell));
                break;
            case Constants.ALARM_WEEK://每周
                Calendar cal = Calendar.getInstance();
                // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday. The repeat value is
                // compared on the same scale and indexes week_list at repeat − 1. For example, on
                // Tuesday (3) a repeat of 5 takes the this-week branch and a repeat of 2 takes the
                // next-week branch.
                int currentDayOfWeek = cal.get(Calendar.DAY_OF_WEEK);//获取当前星期
                String[] weeks = mContext.getResources().getStringArray(R.array.week_list);
                viewHolder.alarmDayTv.setText(weeks[alarms.get(position).getAlarmRepeat() - 1]);
                if (currentDayOfWeek == alarms.get(position).getAlarmRepeat()) {
                    viewHolder.item_alarm_count_down_tv.setText(deffHour + mContext.getString(R.string.hh) + deffMinute + mContext.getString(R.string.m) + mContext.getString(R.string.lost) + mContext.getString(R.string.alarm_bell));
                } else if (currentDayOfWeek > alarms.get(position).getAlarmRepeat()) {
                    viewHolder.item_alarm_count_down_tv.setText(mContext.getString(R.string.nextweek) + weeks[alarms.get(position).getAlarmRepeat() - 1] + mContext.getString(R.string.alarm_bell));
                } else if (currentDayOfWeek < alarms.get(position).getAlarmRepeat()) {
                    viewHolder.item_alarm_count_down_tv.setText(mContext.getString(R.string.currweek) + weeks[alarms.get(position).getAlarmRepeat() - 1] + mContext.getString(R.string.alarm_bell));
                }
                break;
            case Constants.ALARM_MONTH://每月
                viewHolder.alarmDayTv.setText(alarms.get(position).getAlarmRepeat() + "");
                // Only the results -1, 0, 1 and 2 set the countdown text; any other value leaves
                // whatever a recycled row showed.
                switch (DateTimeTool.isCurrDate(alarms.get(position).getAlarmRepeat(), alarms.get(position).getAlarmTime())) {
                    case -1://下月
                        viewHolder.item_alarm_count_down_tv.setText(mContext.getString(R.string.nextmonth) + alarms.get(position).getAlarmRepeat() + mContext.getString(R.string.th) + mContext.getString(R.string.alarm_bell));
                        break;
                    case 0://本日
                        viewHolder.item_alarm_count_down_tv.setText(deffHour + mContext.getString(R.string.hh) + deffMinute + mContext.getString(R.string.m) + mContext.getString(R.string.lost) + mContext.getString(R.string.alarm_bell));
                        break;
                    case 1://以后
                        viewHolder.item_alarm_count_down_tv.setText(deffHour + mContext.getString(R.string.hh) + deffMinute + mContext.getString(R.string.m) + mContext.getString(R.string.lost) + mContext.getString(R.string.alarm_bell));
                        break;
                    case 2://本月
                        viewHolder.item_alarm_count_down_tv.setText(mContext.getString(R.string.currmonth) + alarms.get(position).getAlarmRepeat() + mContext.getString(R.string.th) + mContext.getString(R.string.alarm_bell));
                        break;
                }
                break;
        }

        // Attached after the state is restored; it captures this bind's position and alarmTime.
        viewHolder.item_alarm_ison_tb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Writes only when the BLE characteristic flag is set; otherwise it shows a short
                // notice and alarmCheckOn is not called.
                if (BLEConstants.HAS_CHAR_UUID) {
                    if (isChecked) {

                        // The message is the alarm or cancel prefix followed directly by the alarm
                        // time text.
                        BLEHelper.writeCharacteristic(mContext, BLEConstants.MESS_ALARM + alarmTime, characteristicIBleCallback);
                    } else {

                        BLEHelper.writeCharacteristic(mContext, BLEConstants.MESS_ALARM_CANCEL + alarmTime, characteristicIBleCallback);
                    }
                    // Called right after the write is issued, not from its callback.
                    alarmCheckOn.setAlarmOn(position, isChecked);
                } else {

                    T.showShort(mContext, mContext.getString(R.string.connect_is_no));
                }
            }
        });

        return convertView;
    }

    /**
     * Its fields are filled by ButterKnife.bind from the row view in the constructor.
     */
    class ViewHolder {
        @Bind(R.id.alarm_time_tv)
        TextView item_alarm_time_tv;
        @Bind(R.id.alarm_count_down_tv)
        TextView item_alarm_count_down_tv;
        @Bind(R.id.alarm_isOn_tb)
        ToggleButton item_alarm_ison_tb;
        @Bind(R.id.alarm_day_tv)
        TextView alarmDayTv;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Needed before any toggle is turned while connected, since onCheckedChanged calls it without
     * a null check.
     */
    public void setAlarmCheckOn(AlarmCheckOn alarmCheckOn) {
        this.alarmCheckOn = alarmCheckOn;
    }

    /**
     * Needed before a one-time alarm with no time left is displayed, since getView calls it
     * without a null check.
     */
    public void setOnlyOneAlarmListener(OnlyOneAlarmListener onlyOneAlarmListener) {
        this.onlyOneAlarmListener = onlyOneAlarmListener;
    }

}
