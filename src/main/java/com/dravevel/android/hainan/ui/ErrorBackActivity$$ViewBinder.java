/*
 * Connects ErrorBackActivity's title bar, pull-down list, empty-state layout and view animator to
 * its fields by resource id. Clicks on the left title view are sent to onViewClicked. unbind sets
 * all seven fields back to null.
 */
package com.dravevel.android.hainan.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dravevel.android.hainan.R;
import com.dravevel.android.hainan.view.AlwaysMarqueeTextView;
import com.dravevel.android.hainan.view.PullDownView;

public class ErrorBackActivity$$ViewBinder<T extends ErrorBackActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The left title view is both a bound field and a click source, so its lookup description
    // names both. findRequiredView fails with that text if the id is absent from the layout.
    view = finder.findRequiredView(source, R.id.tv_title_left, "field 'tvTitleLeft' and method 'onViewClicked'");
    target.tvTitleLeft = finder.castView(view, R.id.tv_title_left, "field 'tvTitleLeft'");
    // ButterKnife's debouncing listener ignores a repeat click that arrives before the previous
    // one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    // The remaining six views are bound as fields only, with no listeners.
    view = finder.findRequiredView(source, R.id.tv_title_name, "field 'tvTitleName'");
    target.tvTitleName = finder.castView(view, R.id.tv_title_name, "field 'tvTitleName'");
    view = finder.findRequiredView(source, R.id.tv_title_exit, "field 'tvTitleExit'");
    target.tvTitleExit = finder.castView(view, R.id.tv_title_exit, "field 'tvTitleExit'");
    view = finder.findRequiredView(source, R.id.tv_title_right, "field 'tvTitleRight'");
    target.tvTitleRight = finder.castView(view, R.id.tv_title_right, "field 'tvTitleRight'");
    view = finder.findRequiredView(source, R.id.pull_list_error, "field 'pullListError'");
    target.pullListError = finder.castView(view, R.id.pull_list_error, "field 'pullListError'");
    view = finder.findRequiredView(source, R.id.ll_nodata, "field 'llNodata'");
    target.llNodata = finder.castView(view, R.id.ll_nodata, "field 'llNodata'");
    view = finder.findRequiredView(source, R.id.animator_error, "field 'animatorError'");
    target.animatorError = finder.castView(view, R.id.animator_error, "field 'animatorError'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields does not remove the click listener set in bind.
    target.tvTitleLeft = null;
    target.tvTitleName = null;
    target.tvTitleExit = null;
    target.tvTitleRight = null;
    target.pullListError = null;
    target.llNodata = null;
    target.animatorError = null;
  }
}
