/*
 * Connects QuestionListActicity's annotated view fields and its click handler to the views of the
 * inflated layout. bind looks up each view by id, casts it into the matching field, and attaches
 * debounced listeners that all forward to the one onClick method. unbind clears the three field
 * references. bind has to run before the activity reads any of these fields.
 */
package com.dravevel.android.hainan.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ViewAnimator;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dravevel.android.hainan.R;
import com.dravevel.android.hainan.view.PullDownView;

public class QuestionListActicity$$ViewBinder<T extends QuestionListActicity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws an exception naming the quoted field when the id is absent, so a
    // layout missing any of these views makes binding fail.
    view = finder.findRequiredView(source, R.id.list_all_question, "field 'listAllQuestion'");
    target.listAllQuestion = finder.castView(view, R.id.list_all_question, "field 'listAllQuestion'");
    view = finder.findRequiredView(source, R.id.ll_nodata, "field 'llNodata' and method 'onClick'");
    target.llNodata = finder.castView(view, R.id.ll_nodata, "field 'llNodata'");
    // The no-data layout is both a bound field and a click source. onClick tells the sources apart
    // by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.animator_all_question, "field 'animatorAllQuestion'");
    target.animatorAllQuestion = finder.castView(view, R.id.animator_all_question, "field 'animatorAllQuestion'");
    view = finder.findRequiredView(source, R.id.tv_title_right, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_title_left, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the field references are cleared. The click listeners set in bind stay attached to their
   * views.
   */
  @Override public void unbind(T target) {
    target.listAllQuestion = null;
    target.llNodata = null;
    target.animatorAllQuestion = null;
  }
}
