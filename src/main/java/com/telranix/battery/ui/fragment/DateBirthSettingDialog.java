/*
 * Birth-date picker dialog with year, month and day pickers. Selecting a year or a month rebuilds
 * the day list from the current year and month. Confirm joins the three values with localized
 * suffixes and hands the text to the SetBirthDayCallBack, then dismisses; cancel only dismisses.
 */
package com.telranix.battery.ui.fragment;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telranix.battery.R;
import com.telranix.battery.inter.SetBirthDayCallBack;
import com.telranix.battery.utils.DateTimeTool;
import com.telranix.battery.widget.PickerView;

public class DateBirthSettingDialog  extends DialogFragment {
    @Bind(R.id.date_birth_year_pv)
    PickerView dateBirthYearPv;
    @Bind(R.id.date_birth_month_pv)
    PickerView dateBirthMonthPv;
    @Bind(R.id.date_birth_day_pv)
    PickerView dateBirthDayPv;

    /**
     * Set only by the one-argument constructor; confirmBirthDay calls it unconditionally.
     */
    private SetBirthDayCallBack dayCallBack;

    /**
     * The framework uses this when it recreates the dialog; with dayCallBack unset it then closes in
     * onCreate.
     */
    public DateBirthSettingDialog(){}
    @SuppressLint("ValidFragment")
    public DateBirthSettingDialog(SetBirthDayCallBack setBirthDayCallBack) {
        this.dayCallBack = setBirthDayCallBack;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setStyle(R.style.AppBaseTheme_Setting, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
        // Without a callback, confirm could not deliver a date, so the dialog closes.
        if (dayCallBack == null) dismiss();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_date_birth_setting, null);
        ButterKnife.bind(this, view);
        dateBirthYearPv.setIsYear();
        dateBirthMonthPv.setIsMonth();
        // The first day list uses the current calendar year, parsed from the "yyyy" pattern, and
        // month 1 until a selection is made.
        dateBirthDayPv.setIsDay(Integer.valueOf(DateTimeTool.gainCurrentDate("yyyy")),1);
        dateBirthYearPv.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                // Both listeners run the same rebuild, so changing either picker refreshes the day
                // list for the current year and month.
                dateBirthDayPv.setIsDay(Integer.valueOf(dateBirthYearPv.getCurrentData()),Integer.valueOf(dateBirthMonthPv.getCurrentData()));
            }
        });
        dateBirthMonthPv.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                dateBirthDayPv.setIsDay(Integer.valueOf(dateBirthYearPv.getCurrentData()),Integer.valueOf(dateBirthMonthPv.getCurrentData()));
            }
        });
        return view;
    }

    @OnClick({R.id.dialog_cancel_btn, R.id.dialog_confirm_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_cancel_btn:
                this.dismiss();
                break;
            case R.id.dialog_confirm_btn:
                confirmBirthDay();
                break;
        }
    }

    private void confirmBirthDay(){
        // The text is the year, the yyyy string, the month, the mm string, the day and the dd
        // string, concatenated without separators. UserCenterActivity stores exactly this text as
        // the birthday.
        dayCallBack.setBirthDay(dateBirthYearPv.getCurrentData()+getString(R.string.yyyy) +dateBirthMonthPv.getCurrentData() + getString(R.string.mm) + dateBirthDayPv.getCurrentData()+getString(R.string.dd));
        this.dismiss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the picker references once the view is destroyed.
        ButterKnife.unbind(this);
    }
}
