/*
 * Uploads one locally saved questionnaire answer and, once the server confirms it, deletes that
 * answer's row from sys_temp_answer and reports its id through HttpBack. Both commit methods build
 * the same payload: the task's value is parsed as a JSON array and longitude and latitude entries
 * are appended, taking TabMainActivity's coordinates when the task has none. commitItemData also
 * shows a waiting dialog before sending and closes it on error or response. The static flags
 * TempListAdapter.itemState and TempQuestionActivity.state are set back to true when there is no
 * network, when the payload cannot be built, and when the request errors or answers.
 */
package com.dravevel.android.hainan.util;

import android.app.Activity;
import android.app.Dialog;
import android.database.sqlite.SQLiteDatabase;
import android.view.Display;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dravevel.android.hainan.R;
import com.dravevel.android.hainan.adapter.TempListAdapter;
import com.dravevel.android.hainan.base.MyApplication;
import com.dravevel.android.hainan.bean.TempQuestion;
import com.dravevel.android.hainan.http.WebServiceImpl;
import com.dravevel.android.hainan.ui.TabMainActivity;
import com.dravevel.android.hainan.ui.TempQuestionActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;

public class CommitAnswer {

    /**
     * When the task fails Common.isNotNull nothing happens at all, so the two shared flags are not
     * reset on that path. Example: a value of [{"dbName":"q1","value":"A"}] with an empty lng is
     * sent as three entries, the last two being {"dbName":"longitude","value":TabMainActivity.Lon}
     * and the matching latitude entry.
     */
    public static void commitData(Activity act, final TempQuestion task, String type, final HttpBack httpBack) {
        if (Common.getHaveNetWork(act)) {
            if (Common.isNotNull(task)) {
                LogUtil.e(task.toString());
                JSONObject json = new JSONObject();
                JSONArray jsonArray = null;
                try {
                    jsonArray = new JSONArray(task.getValue());
                    // The fallback coordinate is written back into the task object itself, not
                    // only into the payload.
                    if (!Common.isNotNull(task.getLng())) {
                        task.setLng(TabMainActivity.Lon);
                    }
                    JSONObject tmpObj = new JSONObject();
                    tmpObj.put("dbName", "longitude");
                    tmpObj.put("value", task.getLng());
                    jsonArray.put(tmpObj);
                    if (!Common.isNotNull(task.getLat())) {
                        task.setLat(TabMainActivity.La);
                    }
                    JSONObject tmpObj1 = new JSONObject();
                    tmpObj1.put("dbName", "latitude");
                    tmpObj1.put("value", task.getLat());
                    jsonArray.put(tmpObj1);
                    LogUtil.e("上传数据---->" + jsonArray.toString());
                } catch (JSONException e1) {
                    e1.printStackTrace();
                    LogUtil.e("异常---" + e1.toString());
                    Common.showToast("问卷提交异常，请稍后再试！");
                    TempListAdapter.itemState = true;
                    TempQuestionActivity.state = true;
                    return;
                }
                WebServiceImpl webService = new WebServiceImpl();
                // onCancelled and onFinished do nothing, so a cancelled request leaves the shared
                // flags as they were.
                webService.save(jsonArray.toString(), task.getNaireid(), task.getUserid(), task.getUsertype(), task.getTime(), type,task.getPlan_id(), new Callback.CacheCallback<String>() {
                    @Override
                    public void onCancelled(CancelledException arg0) {
                    }

                    @Override
                    public void onError(Throwable arg0, boolean arg1) {
                        LogUtil.e("提交结果11----" + arg0.toString());
                        Common.showToast("问卷提交异常，请稍后再试！");
                        TempListAdapter.itemState = true;
                        TempQuestionActivity.state = true;
                    }

                    @Override
                    public void onFinished() {
                    }

                    @Override
                    public boolean onCache(String arg0) {
                        // In xUtils returning false means a cached response is not trusted in
                        // place of the network result.
                        return false;
                    }

                    @Override
                    public void onSuccess(String arg0) {
                        LogUtil.e("提交结果----" + arg0);
                        // Flags are reset before parsing, so they are already true even if the
                        // body turns out to be malformed.
                        TempListAdapter.itemState = true;
                        TempQuestionActivity.state = true;
                        try {
                            JSONObject json = new JSONObject(arg0);
                            // Expected shape is
                            // {"message":"success","data":{"message":...,"status":"success"}}.
                            // data.message is toasted whenever the outer message is success, but
                            // the row is deleted and HttpBack called only when data.status is also
                            // success; a missing key throws JSONException into the catch below.
                            if (json.getString("message").equals("success")) {
                                JSONObject object = json.getJSONObject("data");
                                Common.showToast(object.getString("message"));
                                if (object.getString("status").equals("success")) {
                                    // Takes the writable database from the application's open
                                    // helper and closes it again right after the delete.
                                    SQLiteDatabase db = MyApplication.getContext().openHelper.getWritableDatabase();
                                    if (db.isOpen()) {
                                        String[] args = {String.valueOf(task.getId())};
                                        // res is the number of rows removed, 0 if no row with that
                                        // id was left.
                                        int res = db.delete(Constant.ANSWER_TEMP_TABLE, "id=?", args);
                                        LogUtil.e("结果res---->" + res);
                                        db.close();
                                    }
                                    // Called even when the database was not open and nothing was
                                    // deleted.
                                    httpBack.success(task.getId());
                                }
                            }

                        } catch (JSONException e) {
                            // Closes whatever waiting dialog is current; commitData itself never
                            // opens one.
                            CommitAnswer.dissmissWaittingDialog();
                            e.printStackTrace();
                            LogUtil.e("提交结果1111----" + e.toString());
                            Common.showToast("问卷提交异常，请稍后再试！");
                        }
                    }
                });
            }
        } else {
            Common.showToast("请检查您的网络！");
            TempListAdapter.itemState = true;
            TempQuestionActivity.state = true;
        }
    }
    /**
     * Same flow as commitData wrapped in a waiting dialog; the payload error, onError and
     * onSuccess paths all close it, while a cancelled request leaves it open.
     */
    public static void commitItemData(Activity act, final TempQuestion task,String type, final HttpBack httpBack) {
        if (Common.getHaveNetWork(act)) {
            if (Common.isNotNull(task)) {
                // act is only used for the network check; the dialog itself is built on
                // MyApplication's current activity.
                showWaittingDialog("问卷提交中~", act);
                LogUtil.e(task.toString());
                JSONObject json = new JSONObject();
                JSONArray jsonArray = null;
                try {
                    jsonArray = new JSONArray(task.getValue());
                    if (!Common.isNotNull(task.getLng())) {
                        task.setLng(TabMainActivity.Lon);
                    }
                    JSONObject tmpObj = new JSONObject();
                    tmpObj.put("dbName", "longitude");
                    tmpObj.put("value", task.getLng());
                    jsonArray.put(tmpObj);
                    if (!Common.isNotNull(task.getLat())) {
                        task.setLat(TabMainActivity.La);
                    }
                    JSONObject tmpObj1 = new JSONObject();
                    tmpObj1.put("dbName", "latitude");
                    tmpObj1.put("value", task.getLat());
                    jsonArray.put(tmpObj1);
                    LogUtil.e("上传数据---->" + jsonArray.toString());
                } catch (JSONException e1) {
                    e1.printStackTrace();
                    LogUtil.e("异常---" + e1.toString());
                    dissmissWaittingDialog();
                    Common.showToast("问卷提交异常，请稍后再试！");
                    TempListAdapter.itemState = true;
                    TempQuestionActivity.state = true;
                    return;
                }
                WebServiceImpl webService = new WebServiceImpl();
                webService.save(jsonArray.toString(), task.getNaireid(), task.getUserid(), task.getUsertype(), task.getTime(), type,task.getPlan_id(), new Callback.CacheCallback<String>() {
                    @Override
                    public void onCancelled(CancelledException arg0) {
                    }

                    @Override
                    public void onError(Throwable arg0, boolean arg1) {
                        LogUtil.e("提交结果11----" + arg0.toString());
                        dissmissWaittingDialog();
                        Common.showToast("问卷提交异常，请稍后再试！");
                        TempListAdapter.itemState = true;
                        TempQuestionActivity.state = true;
                    }

                    @Override
                    public void onFinished() {
                    }

                    @Override
                    public boolean onCache(String arg0) {
                        return false;
                    }

                    @Override
                    public void onSuccess(String arg0) {
                        LogUtil.e("提交结果----" + arg0);
                        // Closed first so the dialog goes away whatever the body contains.
                        dissmissWaittingDialog();
                        TempListAdapter.itemState = true;
                        TempQuestionActivity.state = true;
                        try {
                            JSONObject json = new JSONObject(arg0);
                            if (json.getString("message").equals("success")) {
                                JSONObject object = json.getJSONObject("data");
                                Common.showToast(object.getString("message"));
                                if (object.getString("status").equals("success")) {
                                    SQLiteDatabase db = MyApplication.getContext().openHelper.getWritableDatabase();
                                    if (db.isOpen()) {
                                        String[] args = {
                                                String.valueOf(task.getId())
                                        };
                                        int res = db.delete(Constant.ANSWER_TEMP_TABLE, "id=?", args);
                                        LogUtil.e("结果res---->" + res);
                                        db.close();
                                    }
                                    httpBack.success(task.getId());
                                }
                            }

                        } catch (JSONException e) {
                            CommitAnswer.dissmissWaittingDialog();
                            e.printStackTrace();
                            LogUtil.e("提交结果1111----" + e.toString());
                            Common.showToast("问卷提交异常，请稍后再试！");
                        }
                    }
                });
            }
        } else {
            Common.showToast("请检查您的网络！");
            TempListAdapter.itemState = true;
            TempQuestionActivity.state = true;
        }
    }
    /**
     * Only the most recent dialog is referenced; each showWaittingDialog call replaces it, so an
     * earlier dialog still on screen can no longer be closed through this class.
     */
    private static Dialog mWaitingDialog;
    /**
     * Content text view of the latest waiting dialog, replaced on every showWaittingDialog call.
     */
    public static TextView tv;
    /**
     * Builds a new dialog on every call, centred and 80% of the display width, for example 864 px
     * on a 1080 px wide display. It can be cancelled with the back key but not by touching outside
     * it.
     */
    public static void showWaittingDialog(String text, Activity act) {
        mWaitingDialog = new Dialog(
                MyApplication.getContext().activity,
                R.style.progress_dialog
        );
        mWaitingDialog.setContentView(R.layout.dialog_loading);
        Window window = mWaitingDialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();

        Display display = MyApplication.getContext().activity.getWindowManager().getDefaultDisplay();
        params.gravity = Gravity.CENTER;
        params.width = (int) (display.getWidth() * 0.8);//动态取宽度
        window.setAttributes(params);
        mWaitingDialog.setCanceledOnTouchOutside(false);
        tv = (TextView) window.findViewById(R.id.dialog_content);
        tv.setText(text);
        mWaitingDialog.setCancelable(true);
        if (!mWaitingDialog.isShowing()) {
            mWaitingDialog.show();
        }

    }
    /**
     * Does nothing when no dialog was ever built or the current one is already hidden, so repeated
     * calls have no effect.
     */
    public static void dissmissWaittingDialog() {
        if (mWaitingDialog != null&&mWaitingDialog.isShowing()) {
            mWaitingDialog.dismiss();
            LogUtil.e("dismiss");
        }
    }
    /**
     * Receives the local sys_temp_answer id of a task the server accepted.
     */
    public static interface HttpBack {
        public void success(int id);
    }

}
