/*
 * Binds TaskActivity's views from the inflated layout into the activity's annotated fields, and
 * routes taps on the back arrow to the activity's close handler. bind() must run after
 * setContentView, since it looks each view up by id in source; unbind() clears the same ten fields
 * again so the activity no longer holds the views.
 */
package com.dravevel.android.hainan.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dravevel.android.hainan.R;
import com.dravevel.android.hainan.view.AlwaysMarqueeTextView;

public class TaskActivity$$ViewBinder<T extends TaskActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The same view object is first cast into the typed field and then given the click listener,
    // so the lookup happens once for both.
    view = finder.findRequiredView(source, R.id.tv_title_left, "field 'tvTitleLeft' and method 'onViewClicked'");
    target.tvTitleLeft = finder.castView(view, R.id.tv_title_left, "field 'tvTitleLeft'");
    // The debouncing listener swallows rapid repeated taps, so one burst of taps calls
    // onViewClicked once and finish() is not triggered several times in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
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
    view = finder.findRequiredView(source, R.id.tv_task_total, "field 'tvTaskTotal'");
    target.tvTaskTotal = finder.castView(view, R.id.tv_task_total, "field 'tvTaskTotal'");
    view = finder.findRequiredView(source, R.id.tv_task_normal, "field 'tvTaskNormal'");
    target.tvTaskNormal = finder.castView(view, R.id.tv_task_normal, "field 'tvTaskNormal'");
    view = finder.findRequiredView(source, R.id.tv_task_examine, "field 'tvTaskExamine'");
    target.tvTaskExamine = finder.castView(view, R.id.tv_task_examine, "field 'tvTaskExamine'");
    view = finder.findRequiredView(source, R.id.tv_task_cancel, "field 'tvTaskCancel'");
    target.tvTaskCancel = finder.castView(view, R.id.tv_task_cancel, "field 'tvTaskCancel'");
    view = finder.findRequiredView(source, R.id.tv_task_back, "field 'tvTaskBack'");
    target.tvTaskBack = finder.castView(view, R.id.tv_task_back, "field 'tvTaskBack'");
  }

  @Override
  public void unbind(T target) {
    target.tvTitleLeft = null;
    target.tvTitleName = null;
    target.tvTitleExit = null;
    target.tvTitleRight = null;
    target.activityBase = null;
    target.tvTaskTotal = null;
    target.tvTaskNormal = null;
    target.tvTaskExamine = null;
    target.tvTaskCancel = null;
    target.tvTaskBack = null;
  }
}
