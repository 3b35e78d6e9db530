/*
 * Copies ConfirmDialog's title text and cancel and confirm buttons into its fields. Both buttons
 * also get a debounced click listener that calls the dialog's onClick. Lookups fail at bind time,
 * naming the field, when an id is missing or a view has the wrong type.
 */
package com.telranix.battery.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telranix.battery.R;

public class ConfirmDialog$$ViewBinder<T extends ConfirmDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.dialog_title, "field 'dialogTitle'");
    target.dialogTitle = finder.castView(view, R.id.dialog_title, "field 'dialogTitle'");
    view = finder.findRequiredView(source, R.id.dialog_cancel_btn, "field 'dialogCancelBtn' and method 'onClick'");
    target.dialogCancelBtn = finder.castView(view, R.id.dialog_cancel_btn, "field 'dialogCancelBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.dialog_confirm_btn, "field 'dialogConfirmBtn' and method 'onClick'");
    target.dialogConfirmBtn = finder.castView(view, R.id.dialog_confirm_btn, "field 'dialogConfirmBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears all three view references after the dialog's view is destroyed.
   */
  @Override public void unbind(T target) {
    target.dialogTitle = null;
    target.dialogCancelBtn = null;
    target.dialogConfirmBtn = null;
  }
}
