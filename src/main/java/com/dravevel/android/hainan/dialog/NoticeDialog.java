/*
 * Shows a centered two-button confirmation dialog built from R.layout.dialog_notice. Constructing
 * an instance stores the message, the activity and the optional button labels in static fields and
 * shows the dialog at once. Each button dismisses the dialog and then calls the matching method of
 * the supplied callback. Because every field is static, the fields hold the values from the most
 * recent construction, and a direct call to showNoticeDialog reuses them.
 */
package com.dravevel.android.hainan.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dravevel.android.hainan.R;
import com.dravevel.android.hainan.util.Common;

public class NoticeDialog {
    private static String content;
    private static Activity activity;
    /**
     * Replaced by a new Dialog on every showNoticeDialog call.
     */
    private static Dialog mWaitingDialog;
    private static TextView text;
    private static TextView cancle;
    private static TextView sure;
    private static String left;
    private static String right;

    public NoticeDialog(String content, Activity activity, onHttpCallBack onHttpCallBack) {
        this.content = content;
        this.activity = activity;
        // Clearing both labels stops labels from an earlier two-label dialog carrying over; the
        // layout's own texts are used instead.
        this.left = null;
        this.right = null;
        showNoticeDialog(onHttpCallBack);
    }

    public NoticeDialog(String content, String left, String right, Activity activity, onHttpCallBack onHttpCallBack) {
        this.content = content;
        this.activity = activity;
        this.left = left;
        this.right = right;
        showNoticeDialog(onHttpCallBack);
    }

    public static void showNoticeDialog(final onHttpCallBack callBack) {
        mWaitingDialog = new Dialog(activity, R.style.progress_dialog);
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_notice, null);
        text = (TextView) view.findViewById(R.id.dialog_notice_content);
        cancle = (TextView) view.findViewById(R.id.dialog_notice_cancle);
        sure = (TextView) view.findViewById(R.id.dialog_notice_sure);
        text.setText(content);
        // A label replaces the layout's text only when it passes Common.isNotNull.
        if (Common.isNotNull(left)) {
            cancle.setText(left);
        }
        if (Common.isNotNull(right)) {
            sure.setText(right);
        }
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is already dismissed when the callback runs.
                mWaitingDialog.dismiss();
                callBack.onCancleClick();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mWaitingDialog.dismiss();
                callBack.onOKClick();
            }
        });
        mWaitingDialog.setContentView(view);
        Window win = mWaitingDialog.getWindow();
        WindowManager.LayoutParams params = win.getAttributes();
        Display display = activity.getWindowManager().getDefaultDisplay();
        params.gravity = Gravity.CENTER;
        // The width is 80% of the display width, so a 1080-pixel-wide display gives 864; the
        // result is truncated to an int.
        params.width = (int) (display.getWidth() * 0.8);
        win.setAttributes(params);
        // A touch outside the dialog does not close it, but the back key does, because the dialog
        // is cancelable. In that case neither callback method runs.
        mWaitingDialog.setCanceledOnTouchOutside(false);
        mWaitingDialog.setCancelable(true);
        if (!mWaitingDialog.isShowing()) {
            mWaitingDialog.show();
        }
    }

    /**
     * Receives the result of the dialog: onOKClick for the right button and onCancleClick for the
     * left.
     */
    public interface onHttpCallBack {
        void onOKClick();

        void onCancleClick();
    }
}
