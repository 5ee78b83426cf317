/*
 * Shows the questionnaires for the user passed in the intent, and on tap opens an intro screen
 * when a stored survey plan currently covers the chosen one. getData first reads a cached list
 * JSON from the sys_list_question table and calls the web service only when no cached row is
 * found. With no connection it shows a toast and closes the screen. init parses either source,
 * switches the ViewAnimator between the list and the no-data view, and rebinds a fresh adapter.
 * While online, saveQuestion fetches each questionnaire's full content on a background thread, and
 * saveSQL stores it in sys_question.
 */
package com.dravevel.android.hainan.ui;

import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ViewAnimator;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dravevel.android.hainan.R;
import com.dravevel.android.hainan.adapter.QuestionListAdapter;
import com.dravevel.android.hainan.base.BaseActivity;
import com.dravevel.android.hainan.base.MyApplication;
import com.dravevel.android.hainan.bean.QuestionBean;
import com.dravevel.android.hainan.bean.User;
import com.dravevel.android.hainan.db.DBUtils;
import com.dravevel.android.hainan.http.WebServiceImpl;
import com.dravevel.android.hainan.util.Common;
import com.dravevel.android.hainan.util.JsonUtils;
import com.dravevel.android.hainan.util.Share;
import com.dravevel.android.hainan.util.Utils;
import com.dravevel.android.hainan.view.PullDownView;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;

/**
 * 问卷列表
 */
public class QuestionListActicity extends BaseActivity implements PullDownView.OnPullDownListener, AdapterView.OnItemClickListener {

    @Bind(R.id.list_all_question)
    PullDownView listAllQuestion;
    @Bind(R.id.ll_nodata)
    LinearLayout llNodata;
    @Bind(R.id.animator_all_question)
    ViewAnimator animatorAllQuestion;
    private User user;
    /**
     * 1-based page number sent to questionList. onRefresh resets it to 1 and onMore increments it.
     */
    private int page = 1;
    private int rows = 20;
    private QuestionListAdapter adapter;
    /**
     * Adapter data. init replaces this reference with a newly parsed list instead of filling it in
     * place.
     */
    private List<QuestionBean> dataList = new ArrayList<>();
    private ListView listView;
    /**
     * Set when the cache lookup yields no list. getData then takes the network path.
     */
    private boolean isNetWork = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_list_acticity);
        MyApplication.getContext().addActivity(this);
        // Binding must come before initView, which uses listAllQuestion immediately.
        ButterKnife.bind(this);
        initView();
        // The intent extras must carry a Serializable User under the key user. getData reads its
        // id and type, so this assignment has to come before that call.
        user = (User) getIntent().getExtras().getSerializable("user");
        getData();
    }

    public void initView() {
        // Uses the ListView inside the PullDownView and registers this activity for pull-down and
        // load-more callbacks and for item taps.
        listView = listAllQuestion.getListView();
        listAllQuestion.setHideFooter();
        listAllQuestion.setOnPullDownListener(this);
        adapter = new QuestionListAdapter(this, dataList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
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

    /**
     * Title-left closes the screen, title-right opens user info with the same user, and tapping
     * the no-data view reloads from page 1.
     */
    @OnClick({R.id.tv_title_left, R.id.tv_title_right, R.id.ll_nodata})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_title_left:
                finish();
                break;
            case R.id.tv_title_right:
                Bundle bundle = new Bundle();
                bundle.putSerializable("user", user);
                Utils.goToOtherClass(this, UserInfoActivity.class, bundle);
                break;
            case R.id.ll_nodata:
                onRefresh();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //按条件去哪个页面
        //计划 1 验证计划（naireid，计划开始时间，计划结束时间，）
        String naireid = adapter.getItem(position - 1).toString();
        Date date = new Date();
        boolean isNext = false;
        // The plan preference holds a JSON array of plan entries. When it is absent or empty,
        // isNext stays false and the toast below is shown.
        if (Common.isNotNull(Share.getString("plan"))) {
            try {
                JSONArray array = new JSONArray(Share.getString("plan"));
                if (array.length() > 0) {
                    for (int j = 0; j < array.length(); j++) {
                        //naireId, plan_id, startDate,endDate,business
                        JSONObject object = array.getJSONObject(j);
                        // An entry matches when its naireId equals the tapped id and the current
                        // time lies between 00:00:00 on startDate and 23:59:59 on endDate, so both
                        // end days count in full. The loop does not stop at a match, so when
                        // several entries match, the last one's values are what stay stored.
                        if (object.getString("naireId").equals(naireid) && Utils.getLong(object.getString("startDate")+" 00:00:00") <= date.getTime() && Utils.getLong(object.getString("endDate") +" 23:59:59")>= date.getTime()) {
                            isNext = true;
                            // Stores the matched plan's id, its window as the same millisecond
                            // values compared above, and its business value in preferences.
                            Share.put("plan_naireid",object.getString("naireId"));
                            Share.put("plan_stime",Utils.getLong(object.getString("startDate")+" 00:00:00"));
                            Share.put("plan_etime",Utils.getLong(object.getString("endDate") +" 23:59:59"));
                            Share.put("plan_id",object.getString("plan_id"));
                            Share.put("business",object.getString("business"));
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        if (isNext) {
            // Navigation also needs a non-null user. Without one the tap does nothing and no toast
            // appears.
            if (Common.isNotNull(user)){
                Bundle bundle = new Bundle();
                bundle.putSerializable("user", user);
                bundle.putString("naireId", naireid);
                bundle.putSerializable("data", dataList.get(position - 1));
                Utils.goToOtherClass(this, IntruduceQuestionActivity.class, bundle);
            }
        } else {
            Common.showToast("当前问卷不存在调查计划！");
        }

    }


    public void getData() {
        // Ends any pull-down animation before loading. onFinished ends it again after a network
        // request.
        listAllQuestion.RefreshComplete();
        showWaittingDialog("数据加载中", this);
        WebServiceImpl webService = new WebServiceImpl();
        //先查数据库缓存，没有则从网络获取，无网络时提示并退出
        if (DBUtils.tableIsExist("sys_list_question")) {
            // Cached lists are keyed by user id and user type, both placed directly into the where
            // clause.
            String where = "userid = '" + user.getId() + "' and usertype = '" + user.getUserType() + "'";
            Cursor cursor = DBUtils.queryList("sys_list_question", where);
            if (cursor != null) {
                // Only the first matching row is used. Its value column is passed to init as a
                // JSON string, the same as a network response.
                if (cursor.moveToFirst()) {
                    String result = cursor.getString(cursor.getColumnIndex("value"));
                    LogUtil.e("数据库中问卷列表值：" + result);
                    dissmissWaittingDialog();
                    init(result);
                } else {
                    dissmissWaittingDialog();
                    isNetWork = true;
                }
                cursor.close();
            } else {
                dissmissWaittingDialog();
                isNetWork = true;
            }
        } else {
            dissmissWaittingDialog();
            isNetWork = true;
        }

        // A cache hit leaves isNetWork false and ends here. A cache miss with a connection
        // requests the current page, and a miss without one closes the screen.
        if (isNetWork&&Common.getHaveNetWork(this)) {
            webService.questionList(page, rows, user.getId(), user.getUserType(), new Callback.CacheCallback<String>() {
                @Override
                public boolean onCache(String result) {
                    // Returning false declines xUtils' cached response, so the request goes on to
                    // the server.
                    return false;
                }

                @Override
                public void onSuccess(String res) {
                    LogUtil.e(res);
                    dissmissWaittingDialog();
                    init(res);
                    SplashActivity.saveTable(res, user);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    dissmissWaittingDialog();
                    // Child 1 is the same view init shows for an empty, unsuccessful or unparsable
                    // list.
                    animatorAllQuestion.setDisplayedChild(1);
                }

                @Override
                public void onCancelled(CancelledException cex) {

                }

                @Override
                public void onFinished() {
                    listAllQuestion.RefreshComplete();
                }
            });
        } else if (isNetWork && !Common.getHaveNetWork(this)) {
            dissmissWaittingDialog();
            Common.showToast("获取数据失败，请稍后重试！");
            finish();
        }

    }

    public void init(String result) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(result);
            // Any message other than success shows child 1, the no-data view.
            if (jsonObject.getString("message").equals("success")) {
                JSONArray json = jsonObject.getJSONArray("datas");
                if (!Common.isNotNull(json) && json.toString().equals("[]")) {
                    animatorAllQuestion.setDisplayedChild(1);
                } else {
                    animatorAllQuestion.setDisplayedChild(0);
                    dataList = JsonUtils.jsonParse2Array(json.toString(), new TypeToken<List<QuestionBean>>() {
                    }.getType());
                    //问卷内容数据保存
                    if (Common.getHaveNetWork(this)) {
                        saveQuestion(dataList);
                    }
                    Log.e("question list size", "" + dataList.size());
                    // A new adapter is built because dataList now points to a different list
                    // object than the one the previous adapter was given.
                    adapter = new QuestionListAdapter(this, dataList);
                    listView.setAdapter(adapter);
                }
            } else {
                animatorAllQuestion.setDisplayedChild(1);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            animatorAllQuestion.setDisplayedChild(1);
        }
    }


    /**
     * 从网络获取列表中每份问卷的内容并存入数据库
     */
    public void saveQuestion(final List<QuestionBean> dataList) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                //表存在、有网络且表中尚无数据时，逐个请求问卷内容
                if (DBUtils.tableIsExist("sys_question") && Common.getHaveNetWork(QuestionListActicity.this) && !DBUtils.isExistCount("sys_question")) {
                    // One request per questionnaire. finalI lets each asynchronous callback look
                    // up the id of the item it was made for, whatever order the responses arrive
                    // in.
                    for (int i = 0; i < dataList.size(); i++) {
                        WebServiceImpl webService = new WebServiceImpl();
                        final int finalI = i;
                        webService.questionAll(dataList.get(i).getId(), new Callback.CacheCallback<String>() {
                            @Override
                            public boolean onCache(String result) {
                                return false;
                            }

                            @Override
                            public void onSuccess(String result) {
                                LogUtil.e(result + "--->" + dataList.get(finalI).getId());
                                saveSQL(result, dataList.get(finalI).getId());
                            }

                            @Override
                            public void onError(Throwable ex, boolean isOnCallback) {
                                // A failed download only dismisses the dialog, and that
                                // questionnaire's content is not saved.
                                dissmissWaittingDialog();
                            }

                            @Override
                            public void onCancelled(CancelledException cex) {

                            }

                            @Override
                            public void onFinished() {

                            }
                        });
                    }
                }
            }
        }).start();
    }

    /**
     * Stores one questionnaire's content in sys_question by id. An existing row has its value
     * replaced, otherwise a new row is inserted. A result that fails Common.isNotNull is ignored.
     */
    public static void saveSQL(String result, String naireid) {
        if (Common.isNotNull(result)) {
            //转义单引号，避免破坏SQL语句
            String value = result.replace("'", "''");
            String where = "id = '" + (naireid == null ? null : naireid.replace("'", "''")) + "'";
            if (DBUtils.isExist("sys_question", where)) {
                String set = " value = '" + value + "'";
                DBUtils.updateQuestionList("sys_question", set, where);
                LogUtil.e("sys_question数据更新成功");
            } else {
                // A null id is inserted as SQL NULL rather than as a quoted string.
                String id = naireid == null ? "null" : "'" + naireid.replace("'", "''") + "'";
                String sql = "insert into sys_question (id,value) values (" + id + ",'" + value + "')";
                DBUtils.insert(sql);
                LogUtil.e("sys_question数据保存成功");
            }
            // The toast appears once per saved questionnaire, so a list of five shows it five
            // times.
            Common.showToast("数据更新完成");
        }
    }
}
