/*
 * Base screen class that keeps the application-wide activity registry in step with the screen
 * lifecycle, and gives every subclass slide transitions and a shared loading dialog. onCreate and
 * onResume record the instance as MyApplication's current activity, and onCreate also registers
 * it. finish and onDestroy unregister it. The navigation helpers start screens with a left-push
 * animation, and finish plays the right-exit one. The static waiting dialog is built on
 * MyApplication's current activity, so it appears over whichever BaseActivity was last created or
 * resumed.
 */
package com.dravevel.android.hainan.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.dravevel.android.hainan.R;

import org.xutils.common.util.LogUtil;

public class BaseActivity extends AppCompatActivity {
    /**
     * Single dialog shared by all screens; it is replaced on every showWaittingDialog call.
     */
    private static Dialog mWaitingDialog;
    /**
     * Message view of the latest waiting dialog, kept static so callers can change its text while
     * it is showing.
     */
    public static TextView tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recorded here and again in onResume, so MyApplication.activity follows the screen in
        // front.
        MyApplication.getContext().activity = this;
        MyApplication.getContext().addActivity(this);
    }

    //进入其他Class
    public void goToOtherClass(Class<?> cla) {
        Intent intent = new Intent(this, cla);
        startActivity(intent);
        overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
    }

    public void goToOtherClass(Intent intent){
        startActivity(intent);
        overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
    }

    public void hrefToOtherWithCode(Intent intent, int code){
        // The request code comes back to this activity's onActivityResult together with the
        // started screen's result.
        startActivityForResult(intent, code);
        overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
    }

    public void hrefToOtherWithCode(Class<?> cla, int code){
        Intent intent = new Intent(this, cla);
        startActivityForResult(intent, code);
        overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
    }

    @Override
    public void finish() {
        super.finish();
        // Unregistering here lets MyApplication.exit() keep finishing index 0: each finish removes
        // that entry and the next one moves down to index 0.
        MyApplication.getContext().removeActivity(this);
        overridePendingTransition(R.anim.exit_right_in,R.anim.exit_right_out);
    }

    @Override
    protected void onDestroy() {
        // Also removed on destroy, for screens that end without finish(); ArrayList.remove just
        // returns false if the entry is already gone.
        MyApplication.getContext().removeActivity(BaseActivity.this);
        super.onDestroy();
    }


    @Override
    protected void onResume() {
        super.onResume();
        MyApplication.getContext().activity = this;
    }

    //设置后退事件
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed by returning true, so only this finish path runs; every other
        // key gets the default handling.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            finish();
            overridePendingTransition(R.anim.exit_right_in,R.anim.exit_right_out);
        }else{
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    /**
     * try to hide the keyboard
     */
    public void disMissKeyBorad(){
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            try{
                // Checks for a focused view first: getCurrentFocus() is null when nothing has
                // focus, and the resulting NullPointerException returns early because there is no
                // window to hide the keyboard from.
                getCurrentFocus().getWindowToken();
            }catch(NullPointerException e){
                return;
            }
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),0);
        }catch (Exception e){

        }
    }


    /**
     * showWaitDialog
     *
     * @param content
     * @param activity
     */
    public static void showWaittingDialog(String content, Activity activity) {
        //前一个仍在本界面显示的等待框先关闭
        if (mWaitingDialog != null && ((ContextWrapper) mWaitingDialog.getContext()).getBaseContext() == MyApplication.getContext().activity) {
            // Only a dialog still attached to the current screen is dismissed; one left on another
            // activity is just replaced in the field.
            dissmissWaittingDialog();
        }
        // Built on the activity that MyApplication currently records, which is set by onCreate and
        // onResume.
        mWaitingDialog = new Dialog(MyApplication.getContext().activity, R.style.progress_dialog);
        mWaitingDialog.setContentView(R.layout.dialog_loading);
        Window window = mWaitingDialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        Display display = MyApplication.getContext().activity.getWindowManager()
                .getDefaultDisplay();
        params.gravity = Gravity.CENTER;
        // Width is 80% of the display width; for example, a 1080 px display gives (int) 864.0 =
        // 864 px.
        params.width = (int) (display.getWidth() * 0.8);
        window.setAttributes(params);
        // Touches outside the dialog do not close it, but the back key can, because setCancelable
        // is true.
        mWaitingDialog.setCanceledOnTouchOutside(false);
        tv = (TextView) window.findViewById(R.id.dialog_content);
        tv.setText(content);
        mWaitingDialog.setCancelable(true);
        if (!mWaitingDialog.isShowing()) {
            mWaitingDialog.show();
        }
    }

    /**
     * dissmissWaitDialog
     */
    public static void dissmissWaittingDialog() {
        if (mWaitingDialog != null && mWaitingDialog.isShowing()) {
            mWaitingDialog.dismiss();
            LogUtil.e("dismiss");
        }
    }


    public void finishProgress() {
        // Ends the whole process by its pid, instead of finishing the registered activities one by
        // one as MyApplication.exit() does.
        System.gc();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.runFinalization();
        System.exit(0);
    }

}
