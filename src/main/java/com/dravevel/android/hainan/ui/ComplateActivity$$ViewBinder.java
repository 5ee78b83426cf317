/*
 * Connects the completion screen's views to a ComplateActivity target. bind looks up each required
 * view in the source by resource id and casts it into the matching field, then sends clicks on the
 * continue and exit views to the target's onClick. unbind clears the five view fields again.
 */
package com.dravevel.android.hainan.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dravevel.android.hainan.R;

public class ComplateActivity$$ViewBinder<T extends ComplateActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // A single scratch variable is reused for every lookup. findRequiredView fails with the quoted
    // description when an id is missing from the layout.
    View view;
    view = finder.findRequiredView(source, R.id.tv_complete_time, "field 'tvCompleteTime'");
    target.tvCompleteTime = finder.castView(view, R.id.tv_complete_time, "field 'tvCompleteTime'");
    view = finder.findRequiredView(source, R.id.iv_complete, "field 'ivComplete'");
    target.ivComplete = finder.castView(view, R.id.iv_complete, "field 'ivComplete'");
    view = finder.findRequiredView(source, R.id.tv_complete, "field 'tvComplete'");
    target.tvComplete = finder.castView(view, R.id.tv_complete, "field 'tvComplete'");
    view = finder.findRequiredView(source, R.id.tv_thank, "field 'tvThank'");
    target.tvThank = finder.castView(view, R.id.tv_thank, "field 'tvThank'");
    view = finder.findRequiredView(source, R.id.activity_complete, "field 'activityComplete'");
    target.activityComplete = finder.castView(view, R.id.activity_complete, "field 'activityComplete'");
    // Both views share target.onClick, which tells them apart by view id. They have no fields, so
    // unbind leaves their listeners in place.
    view = finder.findRequiredView(source, R.id.tv_continue, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_exit, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.tvCompleteTime = null;
    target.ivComplete = null;
    target.tvComplete = null;
    target.tvThank = null;
    target.activityComplete = null;
  }
}
