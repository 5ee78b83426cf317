/*
 * Connects AccountActivity's view fields and click handling to the inflated layout. bind looks up
 * each id in source, casts it into the matching field and, for four ids, attaches a debounced
 * click listener that forwards the tapped view to onViewClicked. unbind clears the same ten fields
 * again. Every lookup is required, so bind can only succeed once the layout is in place, which is
 * why the activity binds right after setContentView.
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

/**
 * T is bounded to AccountActivity so the target exposes its package-visible fields and
 * onViewClicked directly.
 */
public class AccountActivity$$ViewBinder<T extends com.dravevel.android.hainan.ui.AccountActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup. findRequiredView throws instead of returning null
        // when an id is absent, and the description text names the field or method in that error.
        View view;
        view = finder.findRequiredView(source, R.id.tv_title_name, "field 'tvTitleName'");
        target.tvTitleName = finder.castView(view, R.id.tv_title_name, "field 'tvTitleName'");
        // This id both fills a field and gets a listener, so the listener goes on the same view
        // that was just found and cast.
        view = finder.findRequiredView(source, R.id.tv_title_exit, "field 'tvTitleExit' and method 'onViewClicked'");
        target.tvTitleExit = finder.castView(view, R.id.tv_title_exit, "field 'tvTitleExit'");
        // DebouncingOnClickListener ignores a further click that arrives before the previous one
        // has been handled, so a quick double tap does not run logout twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_title_right, "field 'tvTitleRight'");
        target.tvTitleRight = finder.castView(view, R.id.tv_title_right, "field 'tvTitleRight'");
        view = finder.findRequiredView(source, R.id.activity_base, "field 'activityBase'");
        target.activityBase = finder.castView(view, R.id.activity_base, "field 'activityBase'");
        view = finder.findRequiredView(source, R.id.tv_account_info, "field 'tvAccountInfo'");
        target.tvAccountInfo = finder.castView(view, R.id.tv_account_info, "field 'tvAccountInfo'");
        view = finder.findRequiredView(source, R.id.tv_account_name, "field 'tvAccountName'");
        target.tvAccountName = finder.castView(view, R.id.tv_account_name, "field 'tvAccountName'");
        view = finder.findRequiredView(source, R.id.tv_account_name_edit, "field 'tvAccountNameEdit' and method 'onViewClicked'");
        target.tvAccountNameEdit = finder.castView(view, R.id.tv_account_name_edit, "field 'tvAccountNameEdit'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.sign_list, "field 'signList'");
        target.signList = finder.castView(view, R.id.sign_list, "field 'signList'");
        view = finder.findRequiredView(source, R.id.ll_nodata, "field 'llNodata' and method 'onViewClicked'");
        target.llNodata = finder.castView(view, R.id.ll_nodata, "field 'llNodata'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.sign_animator, "field 'signAnimator'");
        target.signAnimator = finder.castView(view, R.id.sign_animator, "field 'signAnimator'");
        // tv_title_left has a click handler but no field, so it is only looked up, never cast, and
        // not touched in unbind.
        view = finder.findRequiredView(source, R.id.tv_title_left, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Exactly the fields set in bind are nulled here, which drops the view references; the
        // click listeners stay on the views themselves.
        target.tvTitleName = null;
        target.tvTitleExit = null;
        target.tvTitleRight = null;
        target.activityBase = null;
        target.tvAccountInfo = null;
        target.tvAccountName = null;
        target.tvAccountNameEdit = null;
        target.signList = null;
        target.llNodata = null;
        target.signAnimator = null;
    }
}
