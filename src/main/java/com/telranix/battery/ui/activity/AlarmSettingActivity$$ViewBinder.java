/*
 * Connects AlarmSettingActivity's layout views to its fields and click handling through
 * ButterKnife. bind looks up each view by id in the source and casts it to the field's type where
 * a field exists. It routes clicks on the mode label, the repeat row, and the cancel and confirm
 * buttons to the single target.onClick, which tells them apart by view id. unbind clears the view
 * fields only.
 */
package com.telranix.battery.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telranix.battery.R;

public class AlarmSettingActivity$$ViewBinder<T extends AlarmSettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent, so each of these
    // views must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.alarm_mode_tv, "field 'alarm_mode_tv' and method 'onClick'");
    target.alarm_mode_tv = finder.castView(view, R.id.alarm_mode_tv, "field 'alarm_mode_tv'");
    // DebouncingOnClickListener drops a click that arrives before the previous one has finished
    // being handled, so a quick double tap does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.horizontal_line, "field 'horizontal_line'");
    // horizontal_line is typed as a plain View, so no cast is needed.
    target.horizontal_line = view;
    view = finder.findRequiredView(source, R.id.alarm_mode_lv, "field 'alarm_mode_lv'");
    target.alarm_mode_lv = finder.castView(view, R.id.alarm_mode_lv, "field 'alarm_mode_lv'");
    view = finder.findRequiredView(source, R.id.hour_borderloopview, "field 'hour_borderloopview'");
    target.hour_borderloopview = finder.castView(view, R.id.hour_borderloopview, "field 'hour_borderloopview'");
    view = finder.findRequiredView(source, R.id.minute_loopview, "field 'minute_loopview'");
    target.minute_loopview = finder.castView(view, R.id.minute_loopview, "field 'minute_loopview'");
    view = finder.findRequiredView(source, R.id.repeat_tv, "field 'repeatTv'");
    target.repeatTv = finder.castView(view, R.id.repeat_tv, "field 'repeatTv'");
    // The repeat row and the cancel and confirm buttons have no field; they are looked up only to
    // attach the click listener.
    view = finder.findRequiredView(source, R.id.repeat_rl, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.alarm_cancel_btn, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.alarm_confirm_btn, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the view fields are cleared; the listeners set in bind stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.alarm_mode_tv = null;
    target.horizontal_line = null;
    target.alarm_mode_lv = null;
    target.hour_borderloopview = null;
    target.minute_loopview = null;
    target.repeatTv = null;
  }
}
