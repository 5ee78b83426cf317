/*
 * Shows a bottom popup of check boxes built from a list of addresses and returns the checked names
 * through a DialogBack callback. All state lives in static fields, so each showPop call replaces
 * the previous popup's views and clears the shared selection list. The number of checked boxes is
 * held at or below total, and confirm succeeds only with exactly total picks. With type 0 the
 * stored regionName is pre-checked and must be among the picks before confirm succeeds.
 */
package com.dravevel.android.hainan.ui.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dravevel.android.hainan.R;
import com.dravevel.android.hainan.bean.Address;
import com.dravevel.android.hainan.util.Common;
import com.dravevel.android.hainan.util.Share;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.LogUtil;

public class MoreDialogFragment {
    /**
     * Static and shared, so only the most recent popup's views and selection are held at any time.
     */
    private static PopupWindow mPopupWindow;
    private static View mPopView;
    private static LinearLayout picker;
    private static TextView tvCancle, tvSure;
    private static List<String> list = new ArrayList<>();

    /**
     * llRegin is only the anchor for showing the popup; total serves as both the pick limit and
     * the exact number confirm requires.
     */
    public static void showPop(final Activity activity, final int type, final View llRegin, final List<Address> dataList, final int total, final DialogBack back) {
        mPopView = LayoutInflater.from(activity).inflate(R.layout.fragment_more_dialog, null);
        mPopupWindow = new PopupWindow(mPopView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        picker = (LinearLayout) mPopView.findViewById(R.id.ll_more);
        picker.removeAllViews();
        list.clear();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = Common.dip2px(activity, 5);
        params.bottomMargin = Common.dip2px(activity, 5);
        params.leftMargin = Common.dip2px(activity, 15);
        for (int i = 0; i < dataList.size(); i++) {
            final CheckBox checkBox = new CheckBox(activity);
            checkBox.setText(dataList.get(i).getName());
            checkBox.setLayoutParams(params);
            // For type 0 the entry matching the stored region name starts checked and is added to
            // list, so it counts toward total.
            if (type == 0) {
                if (dataList.get(i).getName().equals(Share.getString("regionName"))) {
                    checkBox.setChecked(true);
                    list.add(dataList.get(i).getName());
                }
            }
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    LogUtil.e(list.size() + "----------------" + b);
                    // Below the limit a check adds the name and an uncheck removes it; at the
                    // limit a new check gets a toast and is reverted, and the revert re-enters
                    // this listener with b false. With total 2 and A, B picked, checking C is
                    // undone, while unchecking A removes it from list.
                    if (list.size() < total) {
                        if (b) {
                            list.add(checkBox.getText().toString());
                        } else {
                            list.remove(checkBox.getText().toString());
                        }
                    } else {
                        if (b) {
                            Common.showToast("您最多选择" + total + "个");
                        }
                        if (!checkBox.isChecked() && list.toString().contains(checkBox.getText().toString())) {
                            list.remove(checkBox.getText().toString());
                        }
                        checkBox.setChecked(false);
                    }
                }
            });
            picker.addView(checkBox);
        }
        tvCancle = (TextView) mPopView.findViewById(R.id.left_more);
        tvSure = (TextView) mPopView.findViewById(R.id.right_more);

        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopupWindow.dismiss();
            }
        });
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Exactly total picks are required; with total 3 and two picks only the toast
                // appears and the popup stays open.
                if (list.size() == total) {
                    if (type == 0) {
                        if (list.contains(Share.getString("regionName"))) {
                            // The callback receives the shared static list itself, which the next
                            // showPop clears.
                            back.success(list);
                            mPopupWindow.dismiss();
                        } else {
                            Common.showToast("您必须选择当前市县" + Share.getString("regionName"));
                        }
                    } else {
                        back.success(list);
                        mPopupWindow.dismiss();
                    }
                } else {
                    Common.showToast("您最少选择" + total + "个");
                }
            }
        });

        // A translucent background with outside touch enabled lets a touch outside the popup
        // dismiss it without calling back.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#70000000")));
        mPopupWindow.showAtLocation(llRegin, Gravity.BOTTOM, 0, 0);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.update();
    }

    /**
     * Called only from the confirm button, once the count and region rules pass.
     */
    public interface DialogBack {
        void success(List<String> list);
    }
}
