/*
 * Shows a bottom-anchored dialog with year, month and day WheelViews and passes the picked date to
 * a ResultHandler as a "yyyy-MM-dd HH:mm" string. The constructor parses the allowed range, fills
 * the wheels and wires the cancel and confirm buttons. On confirm, getTime reads each wheel's
 * center item, corrects an impossible day and clamps the date into the range. show must be called
 * to display the dialog.
 */
package com.dravevel.android.hainan.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.dravevel.android.hainan.R;
import com.dravevel.android.hainan.view.WheelView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期选择框:在开始与结束日期之间选择年、月、日
 */
public class CalarDialog {
    private final Dialog dialog;
    private final WheelView year, month, day;
    private Date start = new Date(0), end = new Date();

    public interface ResultHandler {
        void handle(String time);
    }

    public CalarDialog(Context context, final ResultHandler handler, String startDate, String endDate) {
        // Inputs must include the time part of this pattern. If start fails to parse, both fields
        // keep their defaults, the epoch and the current moment; if only end fails, end keeps the
        // current moment.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-M-d HH:mm");
        try {
            start = format.parse(startDate);
            end = format.parse(endDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        dialog = new Dialog(context, R.style.progress_dialog);
        dialog.setContentView(R.layout.dialog_calar);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        year = (WheelView) dialog.findViewById(R.id.wheel_year);
        month = (WheelView) dialog.findViewById(R.id.wheel_month);
        day = (WheelView) dialog.findViewById(R.id.wheel_day);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(end);
        int endYear = calendar.get(Calendar.YEAR);
        calendar.setTime(start);
        // Both ends are inclusive, and the wheel starts on the first entry, so an untouched dialog
        // picks the start year, month 1 and day 1.
        for (int y = calendar.get(Calendar.YEAR); y <= endYear; y++) {
            year.addData("" + y);
        }
        for (int m = 1; m <= 12; m++) {
            month.addData("" + m);
        }
        for (int d = 1; d <= 31; d++) {
            day.addData("" + d);
        }
        dialog.findViewById(R.id.left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                handler.handle(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(getTime()));
            }
        });
    }

    //选中的日期,超出范围时取边界
    private Date getTime() {
        Calendar calendar = Calendar.getInstance();
        // Clearing zeroes the hour and minute, so the picked date is midnight. A pick on the start
        // day therefore falls before a start that has a later time of day, and start itself is
        // returned.
        calendar.clear();
        calendar.set(Integer.parseInt(year.getCenterItem().toString()), Integer.parseInt(month.getCenterItem().toString()) - 1, 1);
        int d = Integer.parseInt(day.getCenterItem().toString());
        // The month is set first with day 1 and its real maximum is read afterwards. Day 31 in
        // month 2 therefore becomes 28 or 29, depending on the year.
        calendar.set(Calendar.DAY_OF_MONTH, Math.min(d, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
        Date time = calendar.getTime();
        return time.before(start) ? start : time.after(end) ? end : time;
    }

    /**
     * 隐藏不需要的滚轮:"md" 只选年,"d" 选年月
     */
    public void disScroll(String units) {
        // Hidden wheels are still read by getTime, so their current entry still goes into the
        // date.
        month.setVisibility(units.contains("m") ? View.GONE : View.VISIBLE);
        day.setVisibility(units.contains("d") ? View.GONE : View.VISIBLE);
    }

    public void show() {
        dialog.show();
    }
}
