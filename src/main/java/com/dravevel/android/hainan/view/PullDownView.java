/*
 * Wraps a ListView in a frame, with a text header for pull-to-refresh and a clickable footer for
 * loading more, and reports both through OnPullDownListener. A gesture that starts with the list
 * at its top and ends more than 60 dp lower calls onRefresh. The refreshing flag then blocks
 * further refreshes until RefreshComplete clears it and resets both labels.
 */
package com.dravevel.android.hainan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dravevel.android.hainan.util.Common;

/**
 * 下拉刷新列表:列表在顶部时下拉松开刷新,底部"加载更多"加载下一页。
 * ListView 只有一个表头(下拉提示),列表点击位置需减 1。
 */
public class PullDownView extends FrameLayout implements View.OnTouchListener {
    private final ListView listView;
    private final TextView header;
    private final TextView footer;
    private OnPullDownListener listener;
    private float downY = -1;
    private boolean refreshing = false;

    public interface OnPullDownListener {
        void onRefresh();

        void onMore();
    }

    public PullDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        listView = new ListView(context);
        header = row(context, "下拉刷新");
        footer = row(context, "加载更多");
        // The footer sits inside a box, so hiding it collapses the text while the footer entry
        // stays in the list.
        FrameLayout footerBox = new FrameLayout(context);
        footerBox.addView(footer);
        // Passing false makes the header and footer non-selectable.
        listView.addHeaderView(header, null, false);
        listView.addFooterView(footerBox, null, false);
        listView.setOnTouchListener(this);
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The label changes only when a listener is set, and RefreshComplete puts it
                    // back.
                    footer.setText("加载中...");
                    listener.onMore();
                }
            }
        });
        addView(listView);
    }

    private TextView row(Context context, String text) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        int pad = Common.dip2px(context, 10);
        view.setPadding(pad, pad, pad, pad);
        view.setText(text);
        return view;
    }

    public ListView getListView() {
        return listView;
    }

    public void setOnPullDownListener(OnPullDownListener listener) {
        this.listener = listener;
    }

    /**
     * 刷新或加载完成
     */
    public void RefreshComplete() {
        refreshing = false;
        header.setText("下拉刷新");
        footer.setText("加载更多");
    }

    public void setShowFooter() {
        footer.setVisibility(VISIBLE);
    }

    public void setHideFooter() {
        footer.setVisibility(GONE);
    }

    private boolean atTop() {
        // An empty list counts as being at the top; otherwise the first child must not be scrolled
        // above the list's edge.
        return listView.getFirstVisiblePosition() == 0
                && (listView.getChildCount() == 0 || listView.getChildAt(0).getTop() >= 0);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Measured from the previous down point before the switch. A downY of -1 marks a gesture
        // that did not start at the top, which gives a pull of 0, so no refresh fires.
        float pull = downY < 0 ? 0 : event.getY() - downY;
        // At density 2.0 the threshold is 120 px, and the pull must be greater than that.
        boolean enough = pull > Common.dip2px(getContext(), 60);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = atTop() ? event.getY() : -1;
                break;
            case MotionEvent.ACTION_MOVE:
                if (downY >= 0 && !refreshing) {
                    header.setText(enough ? "松开刷新" : "下拉刷新");
                }
                break;
            case MotionEvent.ACTION_UP:
                if (enough && !refreshing && listener != null) {
                    refreshing = true;
                    header.setText("正在刷新...");
                    listener.onRefresh();
                }
                downY = -1;
                break;
            case MotionEvent.ACTION_CANCEL:
                downY = -1;
                break;
        }
        // Returning false leaves the event to the ListView, so normal scrolling still happens.
        return false;
    }
}
