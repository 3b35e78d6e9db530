/*
 * Injects BindActivity's device list, refresh image button and label from the layout into its
 * fields, and sends clicks on the bottom layout to its onClick. Unbind clears those three fields.
 */
package com.telranix.battery.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telranix.battery.R;

public class BindActivity$$ViewBinder<T extends com.telranix.battery.ui.activity.BindActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView reports an error when the id is absent from the layout, and the quoted
    // description goes into that error, so a layout without one of these ids fails at bind time.
    view = finder.findRequiredView(source, R.id.bind_devices_lv, "field 'bindDevicesLv'");
    target.bindDevicesLv = finder.castView(view, R.id.bind_devices_lv, "field 'bindDevicesLv'");
    view = finder.findRequiredView(source, R.id.bottom_btn_ib, "field 'bottomBtnIb'");
    target.bottomBtnIb = finder.castView(view, R.id.bottom_btn_ib, "field 'bottomBtnIb'");
    view = finder.findRequiredView(source, R.id.bottom_btn_tv, "field 'bottomBtnTv'");
    target.bottomBtnTv = finder.castView(view, R.id.bottom_btn_tv, "field 'bottomBtnTv'");
    // The bottom layout is looked up only to attach the click handler. No field keeps it.
    view = finder.findRequiredView(source, R.id.bottom_btn_ly, "method 'onClick'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the view fields are cleared. The click listener stays on the bottom layout view.
    target.bindDevicesLv = null;
    target.bottomBtnIb = null;
    target.bottomBtnTv = null;
  }
}
