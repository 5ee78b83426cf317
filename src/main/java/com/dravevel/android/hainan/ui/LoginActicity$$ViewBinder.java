/*
 * Wires the login screen's views into the target activity's fields by resource id. It also sends
 * taps on the login button to the activity's no-argument onClick. bind must run after the layout
 * is set on the target so the lookups can succeed, and unbind clears the same seven fields.
 */
package com.dravevel.android.hainan.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dravevel.android.hainan.R;

public class LoginActicity$$ViewBinder<T extends LoginActicity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required. findRequiredView fails with the quoted field description when the id
   * is absent from source, so a layout missing any of these ids stops binding at that point.
   * castView converts the view to the field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_login_pwd, "field 'etLoginPwd'");
    target.etLoginPwd = finder.castView(view, R.id.et_login_pwd, "field 'etLoginPwd'");
    view = finder.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onClick'");
    target.btnLogin = finder.castView(view, R.id.btn_login, "field 'btnLogin'");
    // The debouncing listener drops taps that come in quick succession, so a fast double tap does
    // not start two login requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.rbtn_login_person, "field 'rbtnLoginPerson'");
    target.rbtnLoginPerson = finder.castView(view, R.id.rbtn_login_person, "field 'rbtnLoginPerson'");
    view = finder.findRequiredView(source, R.id.rbtn_login_business, "field 'rbtnLoginBusiness'");
    target.rbtnLoginBusiness = finder.castView(view, R.id.rbtn_login_business, "field 'rbtnLoginBusiness'");
    view = finder.findRequiredView(source, R.id.activity_login, "field 'activityLogin'");
    target.activityLogin = finder.castView(view, R.id.activity_login, "field 'activityLogin'");
    view = finder.findRequiredView(source, R.id.rg_login, "field 'rgLogin'");
    target.rgLogin = finder.castView(view, R.id.rg_login, "field 'rgLogin'");
    view = finder.findRequiredView(source, R.id.et_login_account, "field 'etLoginAccount'");
    target.etLoginAccount = finder.castView(view, R.id.et_login_account, "field 'etLoginAccount'");
  }

  /**
   * Only the field references are cleared; the click listener stays attached to the button view.
   */
  @Override public void unbind(T target) {
    target.etLoginPwd = null;
    target.btnLogin = null;
    target.rbtnLoginPerson = null;
    target.rbtnLoginBusiness = null;
    target.activityLogin = null;
    target.rgLogin = null;
    target.etLoginAccount = null;
  }
}
