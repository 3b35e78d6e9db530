/*
 * Injects CustomModeActivity's alarm text field and its cancel and confirm buttons into their
 * fields, and hooks both buttons to the activity's onClick. Unbind nulls the three fields.
 */
package com.telranix.battery.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telranix.battery.R;

public class CustomModeActivity$$ViewBinder<T extends com.telranix.battery.ui.activity.CustomModeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.alarm_setting_et, "field 'alarmSettingEt'");
    target.alarmSettingEt = finder.castView(view, R.id.alarm_setting_et, "field 'alarmSettingEt'");
    // The cancel button is both stored in a field and given a click listener. The combined
    // description names both uses in any missing-view error.
    view = finder.findRequiredView(source, R.id.custom_mode_cancel_btn, "field 'customModeCancelBtn' and method 'onClick'");
    target.customModeCancelBtn = finder.castView(view, R.id.custom_mode_cancel_btn, "field 'customModeCancelBtn'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The confirm button gets the same treatment, and onClick tells the two apart by view id.
    view = finder.findRequiredView(source, R.id.custom_mode_confirm_btn, "field 'customModeConfirmBtn' and method 'onClick'");
    target.customModeConfirmBtn = finder.castView(view, R.id.custom_mode_confirm_btn, "field 'customModeConfirmBtn'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are nulled. The two click listeners stay attached to their views.
    target.alarmSettingEt = null;
    target.customModeCancelBtn = null;
    target.customModeConfirmBtn = null;
  }
}
