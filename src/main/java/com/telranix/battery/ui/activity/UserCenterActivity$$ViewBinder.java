/*
 * Copies the user profile screen's views into UserCenterActivity's bound fields and routes clicks
 * on the birth date text and the save button to its single onClick. Each view is looked up by its
 * id in the layout. A missing id or a wrong view type fails at bind time with a message naming the
 * field. unbind clears only the fields.
 */
package com.telranix.battery.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telranix.battery.R;

public class UserCenterActivity$$ViewBinder<T extends UserCenterActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.user_center_nickname_et, "field 'userCenterNicknameEt'");
    target.userCenterNicknameEt = finder.castView(view, R.id.user_center_nickname_et, "field 'userCenterNicknameEt'");
    view = finder.findRequiredView(source, R.id.user_center_sex_man, "field 'userCenterSexMan'");
    target.userCenterSexMan = finder.castView(view, R.id.user_center_sex_man, "field 'userCenterSexMan'");
    view = finder.findRequiredView(source, R.id.user_center_sex_woman, "field 'userCenterSexWoman'");
    target.userCenterSexWoman = finder.castView(view, R.id.user_center_sex_woman, "field 'userCenterSexWoman'");
    // The birth date text is both a field and a click target, so this one lookup serves both.
    view = finder.findRequiredView(source, R.id.user_center_date_birth_tv, "field 'userCenterDateBirthTv' and method 'onClick'");
    target.userCenterDateBirthTv = finder.castView(view, R.id.user_center_date_birth_tv, "field 'userCenterDateBirthTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.user_center_email_et, "field 'userCenterEmailEt'");
    target.userCenterEmailEt = finder.castView(view, R.id.user_center_email_et, "field 'userCenterEmailEt'");
    // The save button has no field, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.user_center_save_btn, "method 'onClick'");
    // The debouncing listener collapses rapid repeat taps, so one burst of taps triggers only one
    // save.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the view references are cleared here; the click listeners stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.userCenterNicknameEt = null;
    target.userCenterSexMan = null;
    target.userCenterSexWoman = null;
    target.userCenterDateBirthTv = null;
    target.userCenterEmailEt = null;
  }
}
