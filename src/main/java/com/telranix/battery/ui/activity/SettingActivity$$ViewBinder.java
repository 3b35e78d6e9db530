/*
 * Wires SettingActivity to its layout. bind stores the two ToggleButtons, the display TextView and
 * the ImageView in the activity's fields, and sends clicks on the toggles and five other rows to
 * the activity's single onClick. unbind nulls the four fields. Every listener is a
 * DebouncingOnClickListener, so rapid repeat taps reach onClick only once.
 */
package com.telranix.battery.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telranix.battery.R;

public class SettingActivity$$ViewBinder<T extends SettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The same view is both stored in colorSwitchBtn and given a click listener. Its toggle work
    // is done in the activity's onCheckedChanged, not in onClick.
    view = finder.findRequiredView(source, R.id.color_switchBtn, "field 'colorSwitchBtn' and method 'onClick'");
    target.colorSwitchBtn = finder.castView(view, R.id.color_switchBtn, "field 'colorSwitchBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    // The field screenDirectionSwitchBtn is bound to the view with ID somehow_switchBtn. This ID
    // and the activity's case labels must stay in step.
    view = finder.findRequiredView(source, R.id.somehow_switchBtn, "field 'screenDirectionSwitchBtn' and method 'onClick'");
    target.screenDirectionSwitchBtn = finder.castView(view, R.id.somehow_switchBtn, "field 'screenDirectionSwitchBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.display_spinner_tv, "field 'displaySpinnerTv'");
    target.displaySpinnerTv = finder.castView(view, R.id.display_spinner_tv, "field 'displaySpinnerTv'");
    view = finder.findRequiredView(source, R.id.display_spinner_iv, "field 'displaySpinnerIv'");
    target.displaySpinnerIv = finder.castView(view, R.id.display_spinner_iv, "field 'displaySpinnerIv'");
    // From here on the views are only click targets. No field keeps them, so unbind has nothing to
    // clear for them.
    view = finder.findRequiredView(source, R.id.supper_equipment, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.about_us, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mode_switch, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.main_display_switchLayout, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.remove_data, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.colorSwitchBtn = null;
    target.screenDirectionSwitchBtn = null;
    target.displaySpinnerTv = null;
    target.displaySpinnerIv = null;
  }
}
