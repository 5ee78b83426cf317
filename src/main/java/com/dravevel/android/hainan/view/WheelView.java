/*
 * Vertical picker that draws items in rows of itemHeight around the view's center. The offset says
 * how far the list has scrolled, so row offset/itemHeight sits in the middle. A drag changes
 * offset directly. On release a Scroller flings and is snapped to a whole row, and computeScroll
 * copies its position into offset each frame.
 */
package com.dravevel.android.hainan.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.Scroller;

import com.dravevel.android.hainan.util.Common;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器:上下滑动或快速滑动,停下时对齐到中间一项
 */
public class WheelView extends View {
    private final List<String> items = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Scroller scroller;
    private final int itemHeight;
    private int centerItem = 2;//中间一项上方显示的行数
    private int offset = 0;//滚动距离,中间项为 offset / itemHeight
    private float lastY;
    private VelocityTracker tracker;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        itemHeight = Common.dip2px(context, 40);
        paint.setTextSize(Common.dip2px(context, 18));
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Changes how many rows show above and below the center, so the height has to be measured
     * again.
     */
    public void setCenterItem(int centerItem) {
        this.centerItem = centerItem;
        requestLayout();
    }

    public void clearData() {
        items.clear();
        // Stopping the fling keeps a later frame from moving offset back into the cleared range.
        scroller.forceFinished(true);
        offset = 0;
        invalidate();
    }

    public void addData(String data) {
        items.add(data);
        invalidate();
    }

    /**
     * 中间选中的一项
     */
    public Object getCenterItem() {
        if (items.isEmpty()) {
            return "";
        }
        // During a fling the settled row is read, so the result matches where the wheel stops.
        int y = scroller.isFinished() ? offset : scroller.getFinalY();//滑动中取停下的位置
        // Rounds to the nearest row and clamps the index. For example, itemHeight 80 and offset
        // 200 give 2.5, which rounds to row 3.
        return items.get(Math.max(0, Math.min(items.size() - 1, Math.round(y / (float) itemHeight))));
    }

    /**
     * Always a multiple of itemHeight, so snapping a fling's end never leaves the allowed range.
     */
    private int maxOffset() {
        return Math.max(0, (items.size() - 1) * itemHeight);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For example, centerItem 2 gives 5 rows, so 40 dp rows make the view 200 dp tall. The
        // width is taken as offered.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), itemHeight * (centerItem * 2 + 1));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int centerY = getHeight() / 2;
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, paint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, paint);
        for (int i = 0; i < items.size(); i++) {
            // An offset of 0 puts item 0 on the center line, and larger offsets move later items
            // up.
            int y = centerY + i * itemHeight - offset;
            if (y < -itemHeight || y > getHeight() + itemHeight) {
                continue;
            }
            paint.setColor(Math.abs(y - centerY) < itemHeight / 2 ? Color.BLACK : Color.GRAY);
            // Subtracting half of ascent plus descent centers the glyphs vertically on y.
            canvas.drawText(items.get(i), getWidth() / 2, y - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (tracker == null) {
            tracker = VelocityTracker.obtain();
        }
        tracker.addMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger up increases offset, which brings later items toward the
                // center, and the value stays between 0 and maxOffset.
                offset = Math.max(0, Math.min(maxOffset(), offset + (int) (lastY - event.getY())));
                lastY = event.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                tracker.computeCurrentVelocity(1000);
                // The velocity is negated because offset grows opposite to the finger's motion.
                scroller.fling(0, offset, 0, (int) -tracker.getYVelocity(), 0, 0, 0, maxOffset());
                // Snaps the end to a whole row; for example, an end of 250 with itemHeight 80
                // becomes 240.
                scroller.setFinalY(Math.round(scroller.getFinalY() / (float) itemHeight) * itemHeight);
                tracker.recycle();
                tracker = null;
                invalidate();
                break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            offset = scroller.getCurrY();
            invalidate();
        }
    }
}
