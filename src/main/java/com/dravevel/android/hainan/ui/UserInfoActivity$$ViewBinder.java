/*
 * Wires UserInfoActivity's views for ButterKnife. bind looks up each required view in the source
 * by resource id, casts it into the matching target field, and gives the back view a debounced
 * click listener that forwards to target.onClick. unbind later nulls the same eight fields.
 */
package com.dravevel.android.hainan.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dravevel.android.hainan.R;

public class UserInfoActivity$$ViewBinder<T extends com.dravevel.android.hainan.ui.UserInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; findRequiredView fails, quoting the given description,
    // if an id is absent from the layout.
    View view;
    view = finder.findRequiredView(source, R.id.tv_userName, "field 'tv_userName'");
    target.tv_userName = finder.castView(view, R.id.tv_userName, "field 'tv_userName'");
    view = finder.findRequiredView(source, R.id.tv_userPhone, "field 'tv_userPhone'");
    target.tv_userPhone = finder.castView(view, R.id.tv_userPhone, "field 'tv_userPhone'");
    view = finder.findRequiredView(source, R.id.tv_userAcount, "field 'tv_userAcount'");
    target.tv_userAcount = finder.castView(view, R.id.tv_userAcount, "field 'tv_userAcount'");
    view = finder.findRequiredView(source, R.id.tv_userType, "field 'tv_userType'");
    target.tv_userType = finder.castView(view, R.id.tv_userType, "field 'tv_userType'");
    view = finder.findRequiredView(source, R.id.tv_tjNum, "field 'tv_tjNum'");
    target.tv_tjNum = finder.castView(view, R.id.tv_tjNum, "field 'tv_tjNum'");
    view = finder.findRequiredView(source, R.id.tv_hgNum, "field 'tv_hgNum'");
    target.tv_hgNum = finder.castView(view, R.id.tv_hgNum, "field 'tv_hgNum'");
    view = finder.findRequiredView(source, R.id.tv_zfNum, "field 'tv_zfNum'");
    target.tv_zfNum = finder.castView(view, R.id.tv_zfNum, "field 'tv_zfNum'");
    // The field ll_content is filled from the id ll_user_content, so here the field name and the
    // id differ.
    view = finder.findRequiredView(source, R.id.ll_user_content, "field 'll_content'");
    target.ll_content = finder.castView(view, R.id.ll_user_content, "field 'll_content'");
    // The back view is looked up only to attach the listener; no field keeps it, so unbind has
    // nothing of it to clear.
    view = finder.findRequiredView(source, R.id.tv_userinfo_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.tv_userName = null;
    target.tv_userPhone = null;
    target.tv_userAcount = null;
    target.tv_userType = null;
    target.tv_tjNum = null;
    target.tv_hgNum = null;
    target.tv_zfNum = null;
    target.ll_content = null;
  }
}
