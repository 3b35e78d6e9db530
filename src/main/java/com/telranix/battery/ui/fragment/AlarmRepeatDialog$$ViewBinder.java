/*
 * Copies AlarmRepeatDialog's layout views into its fields. The "only once" and "every day" texts
 * also get a debounced click listener that calls onClick. Lookups fail at bind time, naming the
 * field, when an id is missing or a view has the wrong type.
 */
package com.telranix.battery.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telranix.battery.R;

public class AlarmRepeatDialog$$ViewBinder<T extends AlarmRepeatDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.onlyday, "field 'onlyday' and method 'onClick'");
    target.onlyday = finder.castView(view, R.id.onlyday, "field 'onlyday'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.everyday, "field 'everyday' and method 'onClick'");
    target.everyday = finder.castView(view, R.id.everyday, "field 'everyday'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The two radio groups are bound as fields only; the dialog fills them with buttons itself.
    view = finder.findRequiredView(source, R.id.alarm_week_group, "field 'alarmWeekGroup'");
    target.alarmWeekGroup = finder.castView(view, R.id.alarm_week_group, "field 'alarmWeekGroup'");
    view = finder.findRequiredView(source, R.id.alarm_day_group, "field 'alarmDayGroup'");
    target.alarmDayGroup = finder.castView(view, R.id.alarm_day_group, "field 'alarmDayGroup'");
  }

  /**
   * Drops the view references once the dialog's view is destroyed.
   */
  @Override public void unbind(T target) {
    target.onlyday = null;
    target.everyday = null;
    target.alarmWeekGroup = null;
    target.alarmDayGroup = null;
  }
}
