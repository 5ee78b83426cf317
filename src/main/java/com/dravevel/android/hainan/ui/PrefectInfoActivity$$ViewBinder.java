/*
 * Connects PrefectInfoActivity's annotated fields to the views in its layout and sends clicks from
 * four of those views to its onClick. bind must run after the layout is set, because each id is
 * looked up under source. unbind clears the same fourteen fields, so the activity no longer holds
 * references to the views.
 */
package com.dravevel.android.hainan.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dravevel.android.hainan.R;

public class PrefectInfoActivity$$ViewBinder<T extends PrefectInfoActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of calls looks up one required view under source and casts it to the field's
   * declared type. The quoted text names the field, so a missing id or a wrong view type reports
   * which binding failed.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title_name, "field 'tvTitleName'");
    target.tvTitleName = finder.castView(view, R.id.tv_title_name, "field 'tvTitleName'");
    view = finder.findRequiredView(source, R.id.tv_title_exit, "field 'tvTitleExit'");
    target.tvTitleExit = finder.castView(view, R.id.tv_title_exit, "field 'tvTitleExit'");
    view = finder.findRequiredView(source, R.id.tv_title_right, "field 'tvTitleRight'");
    target.tvTitleRight = finder.castView(view, R.id.tv_title_right, "field 'tvTitleRight'");
    view = finder.findRequiredView(source, R.id.activity_base, "field 'activityBase'");
    target.activityBase = finder.castView(view, R.id.activity_base, "field 'activityBase'");
    view = finder.findRequiredView(source, R.id.et_info_name, "field 'etInfoName'");
    target.etInfoName = finder.castView(view, R.id.et_info_name, "field 'etInfoName'");
    view = finder.findRequiredView(source, R.id.et_info_idCard, "field 'etInfoIdCard'");
    target.etInfoIdCard = finder.castView(view, R.id.et_info_idCard, "field 'etInfoIdCard'");
    view = finder.findRequiredView(source, R.id.et_info_phone, "field 'etInfoPhone'");
    target.etInfoPhone = finder.castView(view, R.id.et_info_phone, "field 'etInfoPhone'");
    view = finder.findRequiredView(source, R.id.et_info_open_bank, "field 'etInfoOpenBank'");
    target.etInfoOpenBank = finder.castView(view, R.id.et_info_open_bank, "field 'etInfoOpenBank'");
    view = finder.findRequiredView(source, R.id.et_info_bank_card, "field 'etInfoBankCard'");
    target.etInfoBankCard = finder.castView(view, R.id.et_info_bank_card, "field 'etInfoBankCard'");
    // The OK button gets both a field and a click listener, so its description names both for
    // error reporting.
    view = finder.findRequiredView(source, R.id.btn_info_ok, "field 'btnInfoOk' and method 'onClick'");
    target.btnInfoOk = finder.castView(view, R.id.btn_info_ok, "field 'btnInfoOk'");
    // DebouncingOnClickListener suppresses rapid repeated clicks before forwarding them. target is
    // final so the anonymous listener can capture it. Every listener here calls the same onClick,
    // which tells the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_info_cancel, "field 'btnInfoCancel' and method 'onClick'");
    target.btnInfoCancel = finder.castView(view, R.id.btn_info_cancel, "field 'btnInfoCancel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.activity_prefect_info, "field 'activityPrefectInfo'");
    target.activityPrefectInfo = finder.castView(view, R.id.activity_prefect_info, "field 'activityPrefectInfo'");
    // Tapping the bank type text starts the bank type selection through the shared onClick.
    view = finder.findRequiredView(source, R.id.tv_bank_type, "field 'tvBankType' and method 'onClick'");
    target.tvBankType = finder.castView(view, R.id.tv_bank_type, "field 'tvBankType'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The left title icon is the last binding; it also forwards to onClick, where it closes the
    // screen.
    view = finder.findRequiredView(source, R.id.tv_title_left, "field 'tvTitleLeft' and method 'onClick'");
    target.tvTitleLeft = finder.castView(view, R.id.tv_title_left, "field 'tvTitleLeft'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the fields are set to null; the click listeners stay attached to the views themselves.
   */
  @Override public void unbind(T target) {
    target.tvTitleName = null;
    target.tvTitleExit = null;
    target.tvTitleRight = null;
    target.activityBase = null;
    target.etInfoName = null;
    target.etInfoIdCard = null;
    target.etInfoPhone = null;
    target.etInfoOpenBank = null;
    target.etInfoBankCard = null;
    target.btnInfoOk = null;
    target.btnInfoCancel = null;
    target.activityPrefectInfo = null;
    target.tvBankType = null;
    target.tvTitleLeft = null;
  }
}
