/*
 * Binds the seven menu tiles of TabMainActivity. bind looks up each required view by id, stores it
 * in the matching target field, and gives it a debouncing click listener that forwards to
 * onViewClicked. unbind clears all seven fields again.
 */
package com.dravevel.android.hainan.ui;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dravevel.android.hainan.R;

public class TabMainActivity$$ViewBinder<T extends TabMainActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the given description if a view id is absent from the layout, so
   * every tile must exist in activity_tab_main.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_question, "field 'llQuestion' and method 'onViewClicked'");
    target.llQuestion = finder.castView(view, R.id.ll_question, "field 'llQuestion'");
    // DebouncingOnClickListener collapses rapid repeated clicks into one, which keeps a tile from
    // opening its screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // All tiles share onViewClicked, which tells them apart by view id.
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_account, "field 'llAccount' and method 'onViewClicked'");
    target.llAccount = finder.castView(view, R.id.ll_account, "field 'llAccount'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_task, "field 'llTask' and method 'onViewClicked'");
    target.llTask = finder.castView(view, R.id.ll_task, "field 'llTask'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_sign, "field 'llSign' and method 'onViewClicked'");
    target.llSign = finder.castView(view, R.id.ll_sign, "field 'llSign'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_temp, "field 'llTemp' and method 'onViewClicked'");
    target.llTemp = finder.castView(view, R.id.ll_temp, "field 'llTemp'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onViewClicked'");
    target.llBack = finder.castView(view, R.id.ll_back, "field 'llBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_error, "field 'llError' and method 'onViewClicked'");
    target.llError = finder.castView(view, R.id.ll_error, "field 'llError'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Clears only the field references; the click listeners stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.llQuestion = null;
    target.llAccount = null;
    target.llTask = null;
    target.llSign = null;
    target.llTemp = null;
    target.llBack = null;
    target.llError = null;
  }
}
