/*
 * Binds the app_version TextView into SupperEquipmentActivity's appVersion field, failing if the
 * layout lacks that ID, and nulls the field on unbind.
 */
package com.telranix.battery.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.telranix.battery.R;

public class SupperEquipmentActivity$$ViewBinder<T extends SupperEquipmentActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.app_version, "field 'appVersion'");
    target.appVersion = finder.castView(view, R.id.app_version, "field 'appVersion'");
  }

  @Override public void unbind(T target) {
    target.appVersion = null;
  }
}
