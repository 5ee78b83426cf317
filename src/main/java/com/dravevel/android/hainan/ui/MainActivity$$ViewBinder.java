/*
 * Binds the main screen's four views into the target activity's fields by resource id, and sends
 * taps on three of them to the activity's onClick(View).
 */
package com.dravevel.android.hainan.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dravevel.android.hainan.R;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_pre, "field 'tvPre' and method 'onClick'");
    target.tvPre = finder.castView(view, R.id.tv_pre, "field 'tvPre'");
    // The tapped view is passed through, so the activity's single onClick must use the view's id
    // to tell the previous, next and left title items apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_next, "field 'tvNext' and method 'onClick'");
    target.tvNext = finder.castView(view, R.id.tv_next, "field 'tvNext'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The right title view is bound as a field only and gets no click listener.
    view = finder.findRequiredView(source, R.id.tv_title_right, "field 'tvUserInfo'");
    target.tvUserInfo = finder.castView(view, R.id.tv_title_right, "field 'tvUserInfo'");
    view = finder.findRequiredView(source, R.id.tv_title_left, "field 'ivBack' and method 'onClick'");
    target.ivBack = finder.castView(view, R.id.tv_title_left, "field 'ivBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears the four fields; the listeners set in bind remain on their views.
   */
  @Override public void unbind(T target) {
    target.tvPre = null;
    target.tvNext = null;
    target.tvUserInfo = null;
    target.ivBack = null;
  }
}
