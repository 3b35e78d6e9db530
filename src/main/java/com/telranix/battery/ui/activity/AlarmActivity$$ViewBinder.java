/*
 * Connects AlarmActivity to its layout: bind looks up five views by id, casts them into the
 * activity's fields and attaches a click handler to the bottom button row, while unbind clears
 * those fields again. The field and method descriptions passed with each lookup are used in the
 * error message when a required view is absent or of the wrong type.
 */
package com.telranix.battery.ui.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telranix.battery.R;

public class AlarmActivity$$ViewBinder<T extends AlarmActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.alarm_listview, "field 'alarmListview'");
    target.alarmListview = finder.castView(view, R.id.alarm_listview, "field 'alarmListview'");
    view = finder.findRequiredView(source, R.id.bottom_btn_ib, "field 'bottomBtnIb'");
    target.bottomBtnIb = finder.castView(view, R.id.bottom_btn_ib, "field 'bottomBtnIb'");
    view = finder.findRequiredView(source, R.id.bottom_btn_tv, "field 'bottomBtnTv'");
    target.bottomBtnTv = finder.castView(view, R.id.bottom_btn_tv, "field 'bottomBtnTv'");
    view = finder.findRequiredView(source, R.id.alarm_mode_tv, "field 'alarmModeTv'");
    target.alarmModeTv = finder.castView(view, R.id.alarm_mode_tv, "field 'alarmModeTv'");
    view = finder.findRequiredView(source, R.id.now_time_tv, "field 'nowTimeTv'");
    target.nowTimeTv = finder.castView(view, R.id.now_time_tv, "field 'nowTimeTv'");
    view = finder.findRequiredView(source, R.id.bottom_btn_ly, "method 'onClick'");
    // DebouncingOnClickListener collapses rapid repeated taps into one call of onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the fields are nulled; the listener set on the bottom row stays attached.
   */
  @Override public void unbind(T target) {
    target.alarmListview = null;
    target.bottomBtnIb = null;
    target.bottomBtnTv = null;
    target.alarmModeTv = null;
    target.nowTimeTv = null;
  }
}
