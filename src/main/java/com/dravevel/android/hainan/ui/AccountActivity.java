/*
 * Shows the signed-in account's login and display name and a pull-to-refresh list of the user's
 * sign records, and handles logout. onCreate binds the views and wires the adapter to the ListView
 * inside PullDownView. Each onResume re-reads account and name from Share and calls getData.
 * getData clears the shared dataList, requests records for the stored userid and refills the list
 * in the callback. Pull-to-refresh and a tap on the no-data area run the same getData, and the
 * ViewAnimator switches between its child 0 and child 1 depending on the result.
 */
package com.dravevel.android.hainan.ui;

import android.app.Activity;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dravevel.android.hainan.R;
import com.dravevel.android.hainan.adapter.SignListAdapter;
import com.dravevel.android.hainan.base.BaseActivity;
import com.dravevel.android.hainan.base.MyApplication;
import com.dravevel.android.hainan.http.WebServiceImpl;
import com.dravevel.android.hainan.util.Common;
import com.dravevel.android.hainan.util.Share;
import com.dravevel.android.hainan.util.Utils;
import com.dravevel.android.hainan.view.AlwaysMarqueeTextView;
import com.dravevel.android.hainan.view.PullDownView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;

public class AccountActivity extends BaseActivity implements PullDownView.OnPullDownListener {

    @Bind(R.id.tv_title_name)
    AlwaysMarqueeTextView tvTitleName;
    @Bind(R.id.tv_title_exit)
    TextView tvTitleExit;
    @Bind(R.id.tv_title_right)
    ImageView tvTitleRight;
    @Bind(R.id.activity_base)
    RelativeLayout activityBase;
    @Bind(R.id.tv_account_info)
    TextView tvAccountInfo;
    @Bind(R.id.tv_account_name)
    TextView tvAccountName;
    @Bind(R.id.tv_account_name_edit)
    TextView tvAccountNameEdit;
    @Bind(R.id.sign_list)
    PullDownView signList;
    @Bind(R.id.ll_nodata)
    LinearLayout llNodata;
    @Bind(R.id.sign_animator)
    ViewAnimator signAnimator;

    /**
     * dataList is the list given to the adapter in initView. getData clears and refills it in
     * place, then notifies the adapter.
     */
    private SignListAdapter adapter;
    private List<HashMap<String, String>> dataList = new ArrayList<>();
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);
        // Binding must follow setContentView, since every bound view has to exist in
        // activity_account or bind throws.
        ButterKnife.bind(this);
        tvTitleName.setText("账号信息");
        tvTitleExit.setVisibility(View.VISIBLE);
        tvAccountNameEdit.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        // initView creates the adapter, so it must run before onResume's getData calls
        // adapter.notifyDataSetChanged.
        initView();
    }

    public void initView() {
        adapter = new SignListAdapter(this, dataList);
        listView = signList.getListView();
        signList.setOnPullDownListener(this);
        signList.setHideFooter();
        listView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reading from Share on every resume shows any value stored while another screen was on
        // top; getData then reloads the list each time.
        tvAccountInfo.setText(Share.getString("account"));
        tvAccountName.setText(Share.getString("name"));
        getData();
    }

    @OnClick({R.id.tv_title_left, R.id.tv_title_exit, R.id.tv_account_name_edit, R.id.ll_nodata})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_title_left:
                finish();
                break;
            case R.id.tv_title_exit:
                // Logout overwrites each session value in Share with an empty string.
                Share.put("account", "");
                Share.put("password", "");
                Share.put("type", "");
                Share.put("user", "");
                Share.put("userid", "");  //用户id
                Share.put("name", "");  //用户名字
                Share.put("plan_id", "");  //计划id
                Share.put("plan_naireid", "");  //答卷id
                Share.put("plan_stime", "");  //开始时间
                Share.put("plan_etime", "");  //结束时间
                Share.put("business", "");  //关联的相关业务

                // Finishes every other activity in the app-wide activityList that is not already
                // finishing and removes it from the list. This one is skipped and only finished
                // after LoginActicity is started.
                for (int i = 0; i < MyApplication.getContext().activityList.size(); i++) {
                    Activity activity = MyApplication.getContext().activityList.get(i);
                    if (!activity.equals(this) && !activity.isFinishing()) {
                        activity.finish();
                        MyApplication.getContext().activityList.remove(activity);
                        // the next element has shifted into index i
                        i--;
                    }
                }
                Utils.goToOtherClass(this, LoginActicity.class);
                finish();
                break;
            case R.id.tv_account_name_edit:
                Utils.goToOtherClass(this, PrefectInfoActivity.class);
                break;
            case R.id.ll_nodata:
                getData();
                break;
        }
    }

    public void getData() {
        showWaittingDialog("数据加载中~", this);
        // Clearing before the request drops the old rows at once, so a refresh never appends to
        // the previous result and the size check in onSuccess counts only this response.
        dataList.clear();
        adapter.notifyDataSetChanged();
        WebServiceImpl webService = new WebServiceImpl();
        webService.signList(Share.getString("userid"), new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String result) {
                // Returning false means cached content is not used, so the network result is what
                // fills the list.
                return false;
            }

            @Override
            public void onSuccess(String result) {
                dissmissWaittingDialog();
                signList.RefreshComplete();
                LogUtil.e(result);

                // A response whose code is not 0 adds no rows and leaves the animator on whichever
                // child it showed before. For example, rows with three entries add three maps and
                // show child 0, while an empty rows array shows child 1.
                try {
                    JSONObject json = new JSONObject(result);
                    if (0 == json.getInt("code")) {
                        JSONObject object = json.getJSONObject("data");
                        JSONArray array = object.getJSONArray("rows");
                        if (array.length() > 0) {
                            for (int i = 0; i < array.length(); i++) {
                                object = array.getJSONObject(i);
                                HashMap<String, String> map = new HashMap<>();
                                // A row missing signDate, address or image makes getString throw
                                // JSONException, which ends in the catch below and shows child 1.
                                map.put("signDate", object.getString("signDate"));
                                map.put("address", object.getString("address"));
                                map.put("image", object.getString("image"));
                                dataList.add(map);
                            }
                        } else {
                            signAnimator.setDisplayedChild(1);
                        }
                        if (dataList.size() > 0) {
                            signAnimator.setDisplayedChild(0);
                            adapter.notifyDataSetChanged();
                        } else {
                            signAnimator.setDisplayedChild(1);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    signAnimator.setDisplayedChild(1);
                    Common.showToast("数据获取失败，请稍后重试！");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The refresh indicator is stopped here and in onSuccess, so the pull gesture ends
                // whatever the outcome.
                signList.RefreshComplete();
                signAnimator.setDisplayedChild(1);
                Common.showToast("数据获取失败，请稍后重试！");
                dissmissWaittingDialog();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // onFinished runs after success, error or cancel, so the waiting dialog also
                // closes when the request is cancelled. The earlier dismiss calls close it before
                // parsing starts.
                dissmissWaittingDialog();
            }
        });
    }

    @Override
    public void onRefresh() {
        getData();
    }

    @Override
    public void onMore() {

    }
}
