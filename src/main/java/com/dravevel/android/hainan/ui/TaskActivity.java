/*
 * Screen that shows how many questionnaires the logged-in user has submitted and in what state:
 * total, qualified, returned, discarded and under review. Creation binds the views and reads
 * scenic-spot names from the local sys_scenic table, which are only logged. Every time the screen
 * comes to the front, getData asks the server for the counters using the user id and type stored
 * in Share and writes them into five text views. A missing user id or type closes the screen
 * instead.
 */
package com.dravevel.android.hainan.ui;

import android.database.Cursor;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dravevel.android.hainan.R;
import com.dravevel.android.hainan.base.BaseActivity;
import com.dravevel.android.hainan.db.DBUtils;
import com.dravevel.android.hainan.http.WebServiceImpl;
import com.dravevel.android.hainan.util.Common;
import com.dravevel.android.hainan.util.Share;
import com.dravevel.android.hainan.view.AlwaysMarqueeTextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;

public class TaskActivity extends BaseActivity {

    @Bind(R.id.tv_title_left)
    ImageView tvTitleLeft;
    @Bind(R.id.tv_title_name)
    AlwaysMarqueeTextView tvTitleName;
    @Bind(R.id.tv_title_exit)
    TextView tvTitleExit;
    @Bind(R.id.tv_title_right)
    ImageView tvTitleRight;
    @Bind(R.id.activity_base)
    RelativeLayout activityBase;
    @Bind(R.id.tv_task_total)
    TextView tvTaskTotal;
    @Bind(R.id.tv_task_normal)
    TextView tvTaskNormal;
    @Bind(R.id.tv_task_examine)
    TextView tvTaskExamine;
    @Bind(R.id.tv_task_cancel)
    TextView tvTaskCancel;
    @Bind(R.id.tv_task_back)
    TextView tvTaskBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task);
        ButterKnife.bind(this);
        tvTitleName.setText("任务情况");
        //景区酒店名字的提取
        List<String> scenicHotel = new ArrayList<>();
        // The cursor may be null, so iteration and close only happen when one was returned; the
        // collected names are used for nothing but the log line below.
        Cursor mCursor = DBUtils.queryAll("sys_scenic");
        if (mCursor != null) {
            while (mCursor.moveToNext()) {
                String name = mCursor.getString(mCursor.getColumnIndex("name"));
                scenicHotel.add(name);
            }
            mCursor.close();
        }
        LogUtil.e("景区酒店数据------>" + scenicHotel.toString());
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Fetching in onResume rather than onCreate refreshes the counters whenever the user comes
        // back to this screen.
        getData();
    }


    /**
     * 请求用户数据
     */
    public void getData() {
        // Both stored values must pass Common.isNotNull; otherwise no request is sent and the else
        // branch shows a toast and closes the screen.
        if (Common.isNotNull(Share.getString("userid")) && Common.isNotNull(Share.getString("type"))) {
            WebServiceImpl webService = new WebServiceImpl();
            showWaittingDialog("数据加载中~", this);
            webService.getTask(Share.getString("userid"), Share.getString("type") + "", new Callback.CacheCallback<String>() {
                @Override
                public boolean onCache(String result) {
                    return false;
                }

                @Override
                public void onSuccess(String result) {
                    LogUtil.e(result);
                    dissmissWaittingDialog();
                    try {
                        JSONObject object = new JSONObject(result);
                        // Counters are only filled when both message is "success" and code is 0;
                        // any other reply leaves the previous texts untouched without notice.
                        if (object.getString("message").equals("success") && object.getInt("code") == 0) {
                            JSONObject obj = object.getJSONObject("data");

                            // Each value is read as a string and wrapped in a fixed label, e.g.
                            // total "12" becomes "总共提交 12 份".
                            tvTaskTotal.setText("总共提交 " + obj.getString("total") + " 份");
                            tvTaskNormal.setText("合格： " + obj.getString("qualified") + " 份");
                            tvTaskBack.setText("退卷： " + obj.getString("back") + " 份");
                            tvTaskCancel.setText("废卷：" + obj.getString("waste") + " 份");
                            tvTaskExamine.setText("审核中： " + obj.getString("audit") + " 份");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        dissmissWaittingDialog();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    dissmissWaittingDialog();
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {

                }

                @Override
                public void onFinished() {
                    dissmissWaittingDialog();
                }
            });
        } else {
            Common.showToast("获取用户数据失败，请稍后重试！");
            finish();
        }
    }

    @OnClick(R.id.tv_title_left)
    public void onViewClicked() {
        finish();
    }
}
