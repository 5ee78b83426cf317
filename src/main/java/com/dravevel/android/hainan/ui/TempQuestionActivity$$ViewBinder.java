/*
 * Binds TempQuestionActivity's title views, pull-down list, empty-state layout, view animator and
 * save button into the activity's fields. Three views (the back arrow, the empty-state layout and
 * the save button) forward taps to the single onViewClicked(View) handler, which tells them apart
 * by view id. bind() runs after setContentView; unbind() clears the eight fields it assigned.
 */
package com.dravevel.android.hainan.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dravevel.android.hainan.R;
import com.dravevel.android.hainan.view.AlwaysMarqueeTextView;
import com.dravevel.android.hainan.view.PullDownView;

public class TempQuestionActivity$$ViewBinder<T extends TempQuestionActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title_name, "field 'tvTitleName'");
    target.tvTitleName = finder.castView(view, R.id.tv_title_name, "field 'tvTitleName'");
    view = finder.findRequiredView(source, R.id.tv_title_exit, "field 'tvTitleExit'");
    target.tvTitleExit = finder.castView(view, R.id.tv_title_exit, "field 'tvTitleExit'");
    view = finder.findRequiredView(source, R.id.tv_title_right, "field 'tvTitleRight'");
    target.tvTitleRight = finder.castView(view, R.id.tv_title_right, "field 'tvTitleRight'");
    view = finder.findRequiredView(source, R.id.activity_base, "field 'activityBase'");
    target.activityBase = finder.castView(view, R.id.activity_base, "field 'activityBase'");
    view = finder.findRequiredView(source, R.id.temp_list, "field 'tempList'");
    target.tempList = finder.castView(view, R.id.temp_list, "field 'tempList'");
    // The empty-state layout is both a field and a tap target; tapping it reloads the saved list.
    view = finder.findRequiredView(source, R.id.ll_nodata, "field 'llNodata' and method 'onViewClicked'");
    target.llNodata = finder.castView(view, R.id.ll_nodata, "field 'llNodata'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tem_animator, "field 'temAnimator'");
    target.temAnimator = finder.castView(view, R.id.tem_animator, "field 'temAnimator'");
    // Debounced save-button taps reduce rapid double taps to one call, on top of the activity's
    // own state flags against repeated submission.
    view = finder.findRequiredView(source, R.id.tv_temp_save, "field 'tvTempSave' and method 'onViewClicked'");
    target.tvTempSave = finder.castView(view, R.id.tv_temp_save, "field 'tvTempSave'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The back arrow has no field on the activity, only a click route, which is why unbind() below
    // has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.tv_title_left, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.tvTitleName = null;
    target.tvTitleExit = null;
    target.tvTitleRight = null;
    target.activityBase = null;
    target.tempList = null;
    target.llNodata = null;
    target.temAnimator = null;
    target.tvTempSave = null;
  }
}
