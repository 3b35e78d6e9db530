/*
 * Dialog for choosing how an alarm repeats: once, every day, on a weekday, or on a day of the
 * month. onCreateView inflates and binds the layout, then fills the week group and the day group
 * with generated radio buttons. Every choice reports a mode and a value through
 * selectRepeatListener.setRepeat and then dismisses the dialog. The context and listener come only
 * from the two-argument constructor; the framework's no-argument path leaves them unset.
 */
package com.telranix.battery.ui.fragment;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telranix.battery.R;
import com.telranix.battery.bean.Constants;
import com.telranix.battery.inter.SelectRepeatListener;
import com.telranix.battery.utils.TDevice;

@SuppressLint("ValidFragment")
public class AlarmRepeatDialog extends DialogFragment {
    @Bind(R.id.onlyday)
    TextView onlyday;
    @Bind(R.id.everyday)
    TextView everyday;
    @Bind(R.id.alarm_week_group)
    RadioGroup alarmWeekGroup;
    @Bind(R.id.alarm_day_group)
    RadioGroup alarmDayGroup;
    /**
     * Used to read the week_list string array and to inflate each radio button.
     */
    private Context mContext;
    private SelectRepeatListener selectRepeatListener;

    /**
     * The framework uses this when it recreates the dialog; without the caller's listener it then
     * closes in onCreate.
     */
    public AlarmRepeatDialog() {
    }

    @SuppressLint("ValidFragment")
    public AlarmRepeatDialog(Context context, SelectRepeatListener selectRepeatListener) {
        this.mContext = context;
        this.selectRepeatListener = selectRepeatListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setStyle(R.style.AppBaseTheme_Setting, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
        // Every choice calls the listener, so a dialog recreated without one closes at once.
        if (selectRepeatListener == null) dismiss();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.view_alarm_repeat_frequency, null);
        ButterKnife.bind(this, view);
        // Both groups are bound fields, so they must be filled after ButterKnife.bind.
        addWeekBtn(alarmWeekGroup);
        addDayBtn(alarmDayGroup);
        return view;
    }

    private void addWeekBtn(RadioGroup radioGroup) {
        String[] weekList = mContext.getResources().getStringArray(R.array.week_list);
        // Clearing first means a recreated view gets one set of buttons, not two.
        radioGroup.removeAllViews();
        for (int i = 0; i < weekList.length; i++) {
            final RadioButton rb = (RadioButton) LayoutInflater.from(mContext).inflate(R.layout.view_week_item, null);
            final int position = i;
            // Ids are the loop index, so they run 0 to 6 within each group; RadioGroup uses these
            // ids to keep a single button checked.
            rb.setId(i);
            rb.setText(weekList[i]);
            // Seven buttons share the screen width less 48dp. Example: a 1080 px screen at 3x
            // density gives (1080 - 144) / 7 = 133 px each, after integer division.
            rb.setLayoutParams(new ViewGroup.LayoutParams(
                    (TDevice.getScreenWidth() - TDevice.dpToPixel(12)*4)/7,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            rb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Reacts only to the newly checked button, not to the one that RadioGroup
                    // unchecks.
                    if (isChecked) {
                        // Weekday values are 1-based: the first week_list entry reports 1.
                        selectRepeatListener.setRepeat(Constants.ALARM_WEEK, position + 1);
                        dismiss();
                    }
                }
            });
            radioGroup.addView(rb);
        }
    }

    private void addDayBtn(RadioGroup radioGroup) {
        radioGroup.removeAllViews();
        // Always 31 buttons, whatever the month.
        for (int i =0;i<31;i++) {
            final RadioButton rb = (RadioButton) LayoutInflater.from(mContext).inflate(R.layout.view_day_item, null);
            final int position = i + 1;
            rb.setId(i);
            rb.setText(""+(i+1));
            // Eight columns share the screen width less 24dp. Example: on a 1080 px screen at 3x
            // density, (1080 - 72) / 8 = 126 px each.
            rb.setLayoutParams(new ViewGroup.LayoutParams(
                    (TDevice.getScreenWidth() - TDevice.dpToPixel(12)*2)/8,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            rb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        // position is already 1-based, so the button labelled 15 reports 15.
                        selectRepeatListener.setRepeat(Constants.ALARM_MONTH, position);
                        dismiss();
                    }
                }
            });
            radioGroup.addView(rb);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @OnClick({R.id.onlyday, R.id.everyday})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.onlyday:
                // The once and every-day modes carry no extra value, so they send 0.
                selectRepeatListener.setRepeat(Constants.ALARM_ONLY_ONE, 0);
                this.dismiss();
                break;
            case R.id.everyday:
                selectRepeatListener.setRepeat(Constants.ALARM_EVETY_DAY, 0);
                this.dismiss();
                break;
        }
    }
}
