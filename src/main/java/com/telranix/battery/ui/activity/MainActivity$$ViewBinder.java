/*
 * Connects MainActivity's view fields and click handling to the inflated layout. bind looks up
 * each id through the Finder, casts the view to the declared field type and assigns it to the
 * activity. Four clickable ids get a DebouncingOnClickListener that forwards the tapped view to
 * target.onClick, where a switch on the view id picks the action. unbind clears only the fields
 * that bind assigned, so it must run after bind.
 */
package com.telranix.battery.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telranix.battery.R;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from source, and the quoted description names
    // the field in that error; castView infers its target type from the field being assigned.
    view = finder.findRequiredView(source, R.id.recently_the_bell_layout, "field 'recentlyTheBellLayout'");
    target.recentlyTheBellLayout = finder.castView(view, R.id.recently_the_bell_layout, "field 'recentlyTheBellLayout'");
    // This id is both a bound field and a click source, so the listener is set on the same view
    // object that was just stored in recentlyTheBellItem.
    view = finder.findRequiredView(source, R.id.recently_the_bell_Item, "field 'recentlyTheBellItem' and method 'onClick'");
    target.recentlyTheBellItem = finder.castView(view, R.id.recently_the_bell_Item, "field 'recentlyTheBellItem'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.recently_the_bell_tips, "field 'recentlyTheBellTips'");
    target.recentlyTheBellTips = finder.castView(view, R.id.recently_the_bell_tips, "field 'recentlyTheBellTips'");
    view = finder.findRequiredView(source, R.id.findBtn, "field 'findBtn'");
    target.findBtn = finder.castView(view, R.id.findBtn, "field 'findBtn'");
    view = finder.findRequiredView(source, R.id.anti_lostBtn, "field 'antiLostBtn'");
    target.antiLostBtn = finder.castView(view, R.id.anti_lostBtn, "field 'antiLostBtn'");
    view = finder.findRequiredView(source, R.id.silent_modeBtn, "field 'silentModeBtn'");
    target.silentModeBtn = finder.castView(view, R.id.silent_modeBtn, "field 'silentModeBtn'");
    view = finder.findRequiredView(source, R.id.company_profile_iv, "field 'companyProfileIv'");
    target.companyProfileIv = finder.castView(view, R.id.company_profile_iv, "field 'companyProfileIv'");
    view = finder.findRequiredView(source, R.id.mainTabLevelIv, "field 'mainTabLevelIv'");
    target.mainTabLevelIv = finder.castView(view, R.id.mainTabLevelIv, "field 'mainTabLevelIv'");
    view = finder.findRequiredView(source, R.id.mainTabLevelTv, "field 'mainTabLevelTv'");
    target.mainTabLevelTv = finder.castView(view, R.id.mainTabLevelTv, "field 'mainTabLevelTv'");
    view = finder.findRequiredView(source, R.id.connect_mac_tips, "field 'connectMacTips'");
    target.connectMacTips = finder.castView(view, R.id.connect_mac_tips, "field 'connectMacTips'");
    view = finder.findRequiredView(source, R.id.connect_mac_Item, "field 'connectMacItem'");
    target.connectMacItem = finder.castView(view, R.id.connect_mac_Item, "field 'connectMacItem'");
    // mainTabAlarm, mainTabSetting and recently_the_bell_more_tv have no field, only a listener,
    // so unbind never touches them.
    view = finder.findRequiredView(source, R.id.mainTabAlarm, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mainTabSetting, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.recently_the_bell_more_tv, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulls the same eleven fields bind assigned. The click listeners stay on their views, so they
   * still hold the target after unbind.
   */
  @Override public void unbind(T target) {
    target.recentlyTheBellLayout = null;
    target.recentlyTheBellItem = null;
    target.recentlyTheBellTips = null;
    target.findBtn = null;
    target.antiLostBtn = null;
    target.silentModeBtn = null;
    target.companyProfileIv = null;
    target.mainTabLevelIv = null;
    target.mainTabLevelTv = null;
    target.connectMacTips = null;
    target.connectMacItem = null;
  }
}
