/*
 * Copies DateBirthSettingDialog's year, month and day pickers into its fields. Its cancel and
 * confirm buttons get debounced listeners that call onClick. Lookups fail at bind time, naming the
 * field, when an id is missing or a view has the wrong type.
 */
package com.telranix.battery.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telranix.battery.R;

public class DateBirthSettingDialog$$ViewBinder<T extends DateBirthSettingDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.date_birth_year_pv, "field 'dateBirthYearPv'");
    target.dateBirthYearPv = finder.castView(view, R.id.date_birth_year_pv, "field 'dateBirthYearPv'");
    view = finder.findRequiredView(source, R.id.date_birth_month_pv, "field 'dateBirthMonthPv'");
    target.dateBirthMonthPv = finder.castView(view, R.id.date_birth_month_pv, "field 'dateBirthMonthPv'");
    view = finder.findRequiredView(source, R.id.date_birth_day_pv, "field 'dateBirthDayPv'");
    target.dateBirthDayPv = finder.castView(view, R.id.date_birth_day_pv, "field 'dateBirthDayPv'");
    // The cancel and confirm buttons are click targets only, so unbind has nothing to clear for
    // them.
    view = finder.findRequiredView(source, R.id.dialog_cancel_btn, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.dialog_confirm_btn, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the three picker references are cleared.
   */
  @Override public void unbind(T target) {
    target.dateBirthYearPv = null;
    target.dateBirthMonthPv = null;
    target.dateBirthDayPv = null;
  }
}
