/*
 * Lists returned or discarded questionnaires, loaded page by page from the web service. initView
 * reads the user and state from the intent, sets the title, and attaches a QuestionAdapter over
 * dataList to the pull-down list. onResume and onRefresh reset page to 1, while onMore advances
 * it. Each then calls getData, which fetches that page, adds its rows to dataList, and switches
 * the animator between the list (child 0) and the empty view (child 1).
 */
package com.dravevel.android.hainan.ui;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dravevel.android.hainan.R;
import com.dravevel.android.hainan.adapter.QuestionAdapter;
import com.dravevel.android.hainan.base.BaseActivity;
import com.dravevel.android.hainan.bean.User;
import com.dravevel.android.hainan.http.WebServiceImpl;
import com.dravevel.android.hainan.util.Common;
import com.dravevel.android.hainan.util.Share;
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

public class ErrorBackActivity extends BaseActivity implements PullDownView.OnPullDownListener {

    @Bind(R.id.tv_title_left)
    ImageView tvTitleLeft;
    @Bind(R.id.tv_title_name)
    AlwaysMarqueeTextView tvTitleName;
    @Bind(R.id.tv_title_exit)
    TextView tvTitleExit;
    @Bind(R.id.tv_title_right)
    ImageView tvTitleRight;
    @Bind(R.id.pull_list_error)
    PullDownView pullListError;
    @Bind(R.id.animator_error)
    ViewAnimator animatorError;
    @Bind(R.id.ll_nodata)
    LinearLayout llNodata;

    private QuestionAdapter adapter;
    private ListView listView;
    private List<HashMap<String, String>> dataList = new ArrayList<>();
    /**
     * Defaults to -2 when the intent has no extra. It is sent to the service and copied into each
     * row for the adapter.
     */
    private int state = 0;//状态 -2 退卷箱，其他为废卷箱
    private String title = "";
    private User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_error);
        ButterKnife.bind(this);
        initView();

    }

    public void initView() {
        user = (User) getIntent().getSerializableExtra("user");
        state = getIntent().getIntExtra("state", -2);
        title = state == -2 ? "退卷箱" : "废卷箱";
        tvTitleName.setText(title);
        listView = pullListError.getListView();
        // The footer stays hidden until a reply shows that more rows remain.
        pullListError.setHideFooter();
        pullListError.setOnPullDownListener(this);
        // The adapter is built on this same dataList, so getData only has to change the list and
        // notify the adapter.
        adapter = new QuestionAdapter(this, dataList, user);
        listView.setAdapter(adapter);

    }

    @OnClick(R.id.tv_title_left)
    public void onViewClicked() {
        finish();
    }

    /**
     * page is 1-based, and rows is the page size sent to the service and used in the footer check.
     */
    private int page = 1;
    private int rows = 20;

    public void getData() {

        showWaittingDialog("数据加载中~", this);
        WebServiceImpl webService = new WebServiceImpl();
        webService.getWastList(Share.getString("userid"), "" + Share.getString("type"),
                "" + state, "" + page, "" + rows, new Callback.CacheCallback<String>() {
                    @Override
                    public boolean onCache(String s) {
                        return false;
                    }

                    @Override
                    public void onSuccess(String result) {
                        pullListError.RefreshComplete();
                        dissmissWaittingDialog();
                        LogUtil.e(result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // The list and animator change only when message is "success" and code
                            // is 0. Any other reply just ends the refresh.
                            if (jsonObject.getString("message").equals("success"))

                                if (jsonObject.getInt("code") == 0) {
                                    JSONObject json = jsonObject.getJSONObject("data");
                                    // For example, with total 45 and rows 20, page 2 gives 45 >
                                    // 40, so the footer shows, and page 3 gives 45 > 60, so it
                                    // hides.
                                    if (json.getInt("total") > rows * page) {
                                        pullListError.setShowFooter();
                                    } else {
                                        pullListError.setHideFooter();
                                    }
                                    // Page 1 replaces the list contents, and later pages append to
                                    // them.
                                    if (page == 1) {
                                        dataList.clear();
                                    }
                                    JSONArray array = json.getJSONArray("rows");
                                    if (array.length() > 0) {

                                        for (int i = 0; i < array.length(); i++) {
                                            JSONObject object = array.getJSONObject(i);
                                            HashMap<String, String> map = new HashMap<>();
                                            map.put("state", "" + state);
                                            map.put("surveyId", object.getString("surveyId"));
                                            map.put("naireId", object.getString("naireId"));
                                            map.put("survey_no", object.getString("survey_no"));
                                            map.put("name", object.getString("name"));
                                            map.put("survey_date", object.getString("survey_date"));
                                            dataList.add(map);
                                        }
                                    } else {
                                        animatorError.setDisplayedChild(1);
                                    }
                                    // An empty later page first shows child 1, but ends back on
                                    // child 0 because earlier rows keep the list non-empty.
                                    if (dataList.size() > 0) {
                                        animatorError.setDisplayedChild(0);
                                        adapter.notifyDataSetChanged();
                                    } else {
                                        animatorError.setDisplayedChild(1);
                                    }
                                }


                        } catch (JSONException e) {
                            e.printStackTrace();
                            Common.showToast("获取数据失败，请稍后重试！");
                            animatorError.setDisplayedChild(1);
                        }


                    }

                    @Override
                    public void onError(Throwable throwable, boolean b) {
                        pullListError.RefreshComplete();
                        // Rolling the page back on failure makes the next onMore ask for the same
                        // page again.
                        if (page > 1) {
                            page--;
                        }
                        dissmissWaittingDialog();
                        Common.showToast("获取数据失败，请稍后重试！");
                        animatorError.setDisplayedChild(1);
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException e) {

                    }

                    @Override
                    public void onFinished() {
                        // This runs after both success and error, so the dialog is dismissed a
                        // second time.
                        dissmissWaittingDialog();
                    }
                });
    }

    @Override
    public void onRefresh() {
        page = 1;
        getData();
    }

    @Override
    public void onMore() {
        page++;
        getData();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // This also runs right after onCreate, so the first load and every return to this screen
        // reload from page 1.
        page = 1;
        getData();
    }

}
