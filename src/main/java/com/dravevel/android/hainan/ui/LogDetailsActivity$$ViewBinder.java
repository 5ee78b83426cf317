/*
 * Connects a LogDetailsActivity instance to its layout. bind looks up nine views by resource id
 * from the given source and casts each into the matching field on the target. It also routes
 * clicks on the back button and on the details text to the target's onViewClicked. unbind clears
 * the same nine fields, so it undoes a bind on the same target.
 */
package com.dravevel.android.hainan.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dravevel.android.hainan.R;

public class LogDetailsActivity$$ViewBinder<T extends LogDetailsActivity>
    implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call fails with the quoted description if the id is absent, so the
   * layout must contain every id listed. The view variable is reused, so each listener is attached
   * right after its own lookup, before view is reassigned.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title_left, "field 'tvTitleLeft' and method 'onViewClicked'");
    target.tvTitleLeft = finder.castView(view, R.id.tv_title_left, "field 'tvTitleLeft'");
    // The debouncing listener ignores clicks that come in quick succession. It forwards to the
    // shared click handler, which tells the two buttons apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_title_name, "field 'tvTitleName'");
    target.tvTitleName = finder.castView(view, R.id.tv_title_name, "field 'tvTitleName'");
    view = finder.findRequiredView(source, R.id.tv_title_exit, "field 'tvTitleExit'");
    target.tvTitleExit = finder.castView(view, R.id.tv_title_exit, "field 'tvTitleExit'");
    view = finder.findRequiredView(source, R.id.tv_title_right, "field 'tvTitleRight'");
    target.tvTitleRight = finder.castView(view, R.id.tv_title_right, "field 'tvTitleRight'");
    view = finder.findRequiredView(source, R.id.activity_base, "field 'activityBase'");
    target.activityBase = finder.castView(view, R.id.activity_base, "field 'activityBase'");
    view = finder.findRequiredView(source, R.id.log_pull, "field 'logPull'");
    target.logPull = finder.castView(view, R.id.log_pull, "field 'logPull'");
    view = finder.findRequiredView(source, R.id.ll_nodata, "field 'llNodata'");
    target.llNodata = finder.castView(view, R.id.ll_nodata, "field 'llNodata'");
    view = finder.findRequiredView(source, R.id.log_animator, "field 'logAnimator'");
    target.logAnimator = finder.castView(view, R.id.log_animator, "field 'logAnimator'");
    view = finder.findRequiredView(source, R.id.tv_log_details, "field 'tvLogDetails' and method 'onViewClicked'");
    target.tvLogDetails = finder.castView(view, R.id.tv_log_details, "field 'tvLogDetails'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Nulls every field that bind filled, so the target no longer holds the views. The click
   * listeners set in bind stay on the views themselves.
   */
  @Override public void unbind(T target) {
    target.tvTitleLeft = null;
    target.tvTitleName = null;
    target.tvTitleExit = null;
    target.tvTitleRight = null;
    target.activityBase = null;
    target.logPull = null;
    target.llNodata = null;
    target.logAnimator = null;
    target.tvLogDetails = null;
  }
}
