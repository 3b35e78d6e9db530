/*
 * Wires ReNameDialog's three bound views from an inflated view tree and routes clicks on both
 * buttons to the dialog's single onClick handler. bind must run after the layout is inflated, and
 * unbind clears the fields so the dialog keeps no views after teardown.
 */
package com.telranix.battery.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telranix.battery.R;

public class ReNameDialog$$ViewBinder<T extends ReNameDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails rather than returning null when the id is absent, so a layout missing
    // the text field or either button fails here at bind time.
    view = finder.findRequiredView(source, R.id.dialog_et, "field 'dialogEt'");
    target.dialogEt = finder.castView(view, R.id.dialog_et, "field 'dialogEt'");
    view = finder.findRequiredView(source, R.id.dialog_cancel_btn, "field 'dialogCancelBtn' and method 'onClick'");
    target.dialogCancelBtn = finder.castView(view, R.id.dialog_cancel_btn, "field 'dialogCancelBtn'");
    // The debouncing listener ignores rapid repeated taps before forwarding to onClick, which
    // tells the buttons apart by view id.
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

  @Override public void unbind(T target) {
    // Only the fields are cleared; the click listeners set in bind stay attached to the views.
    target.dialogEt = null;
    target.dialogCancelBtn = null;
    target.dialogConfirmBtn = null;
  }
}
