/*
 * Keeps an Activity's content view as tall as the visible window, so a soft keyboard does not
 * cover it. assistActivity registers a global layout listener on the first child of the content
 * frame. Each layout pass then compares the visible height with the last one applied. Call it
 * after the content view is set, or the child is missing.
 */
package com.dravevel.android.hainan.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * 软键盘弹出时把内容区缩到可见区域,避免输入框被遮挡
 */
public class SoftHideKeyBoardUtil {
    private final View childOfContent;
    private int usableHeightPrevious;

    public static void assistActivity(Activity activity) {
        new SoftHideKeyBoardUtil(activity);
    }

    private SoftHideKeyBoardUtil(Activity activity) {
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        childOfContent = content.getChildAt(0);
        childOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
    }

    private void possiblyResizeChildOfContent() {
        Rect r = new Rect();
        childOfContent.getWindowVisibleDisplayFrame(r);
        int usableHeightNow = r.bottom - r.top;
        // Reacts only to a change, because requestLayout triggers another layout pass that would
        // otherwise repeat. The first pass always applies, since the stored height starts at 0.
        if (usableHeightNow != usableHeightPrevious) {
            childOfContent.getLayoutParams().height = usableHeightNow;
            childOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }
}
