/*
 * Binds ModeSwitchActivity's views by ID. bind fills the preset RecyclerView and the GridLayout
 * pad fields and routes taps on mode_switch_btn to the activity's onClick, and unbind clears both
 * fields.
 */
package com.telranix.battery.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telranix.battery.R;

public class ModeSwitchActivity$$ViewBinder<T extends ModeSwitchActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws with the quoted description if the layout lacks the ID, and castView
    // casts the view to the field's declared type.
    view = finder.findRequiredView(source, R.id.mode_switch_preset_rv, "field 'modeSwitchPresetRv'");
    target.modeSwitchPresetRv = finder.castView(view, R.id.mode_switch_preset_rv, "field 'modeSwitchPresetRv'");
    view = finder.findRequiredView(source, R.id.mode_switch_pad_gl, "field 'modeSwitchPadGl'");
    target.modeSwitchPadGl = finder.castView(view, R.id.mode_switch_pad_gl, "field 'modeSwitchPadGl'");
    view = finder.findRequiredView(source, R.id.mode_switch_btn, "method 'onClick'");
    // DebouncingOnClickListener drops repeat clicks until the first has been dispatched, so a
    // double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.modeSwitchPresetRv = null;
    target.modeSwitchPadGl = null;
  }
}
