/*
 * Connects the questionnaire introduction screen's layout views to the activity's fields and wires
 * up its "next" button. bind looks up each required view by id in the source, casts it to the
 * field's type and stores it on the target. The "next" view also gets a click listener that calls
 * the activity's onClick. unbind clears every field that bind set, so bind must run before the
 * views are used.
 */
package com.dravevel.android.hainan.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dravevel.android.hainan.R;

public class IntruduceQuestionActivity$$ViewBinder<T extends IntruduceQuestionActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each required lookup fails with the quoted description if the layout lacks that id, so a
    // missing view is reported by field name instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.tv_intro_name, "field 'tvIntroName'");
    target.tvIntroName = finder.castView(view, R.id.tv_intro_name, "field 'tvIntroName'");
    view = finder.findRequiredView(source, R.id.tv_intro_code, "field 'tvIntroCode'");
    target.tvIntroCode = finder.castView(view, R.id.tv_intro_code, "field 'tvIntroCode'");
    view = finder.findRequiredView(source, R.id.tv_intro_tab, "field 'tvIntroTab'");
    target.tvIntroTab = finder.castView(view, R.id.tv_intro_tab, "field 'tvIntroTab'");
    view = finder.findRequiredView(source, R.id.tv_intro_approval, "field 'tvIntroApproval'");
    target.tvIntroApproval = finder.castView(view, R.id.tv_intro_approval, "field 'tvIntroApproval'");
    view = finder.findRequiredView(source, R.id.tv_intro_Number, "field 'tvIntroNumber'");
    target.tvIntroNumber = finder.castView(view, R.id.tv_intro_Number, "field 'tvIntroNumber'");
    view = finder.findRequiredView(source, R.id.tv_intro_remark, "field 'tvIntroRemark'");
    target.tvIntroRemark = finder.castView(view, R.id.tv_intro_remark, "field 'tvIntroRemark'");
    view = finder.findRequiredView(source, R.id.tv_intro_next, "field 'tvIntroNext' and method 'onClick'");
    target.tvIntroNext = finder.castView(view, R.id.tv_intro_next, "field 'tvIntroNext'");
    // The debouncing listener drops taps that arrive while an earlier click is still being
    // handled, so a quick double tap does not run onClick twice and start two screens.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick();
        }
      });
    view = finder.findRequiredView(source, R.id.activity_introduction, "field 'activityIntroduction'");
    target.activityIntroduction = finder.castView(view, R.id.activity_introduction, "field 'activityIntroduction'");
    view = finder.findRequiredView(source, R.id.tv_intro_time, "field 'tvIntroTime'");
    target.tvIntroTime = finder.castView(view, R.id.tv_intro_time, "field 'tvIntroTime'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields drops the activity's references to the view tree once it is unbound.
    target.tvIntroName = null;
    target.tvIntroCode = null;
    target.tvIntroTab = null;
    target.tvIntroApproval = null;
    target.tvIntroNumber = null;
    target.tvIntroRemark = null;
    target.tvIntroNext = null;
    target.activityIntroduction = null;
    target.tvIntroTime = null;
  }
}
