/*
 * Shows the change log of one survey record in a pull-to-refresh list. When the record's state is
 * "-2", it also offers a button that reopens the questionnaire in ScanMainActivity for editing.
 * Creation reads the user, state, survey id and questionnaire id from the intent. It then starts
 * two independent loads: the questionnaire definition, read from the local sys_question table or
 * else fetched from the server, and the saved answers, which go into the application-wide answer
 * list. Each resume and each pull refetches the log entries into dataList, which the adapter
 * shares, and the edit button proceeds only once both loads have produced data.
 */
package com.dravevel.android.hainan.ui;

import android.database.Cursor;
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
import com.dravevel.android.hainan.adapter.LogAdapter;
import com.dravevel.android.hainan.base.BaseActivity;
import com.dravevel.android.hainan.base.MyApplication;
import com.dravevel.android.hainan.bean.DataInfoBean;
import com.dravevel.android.hainan.bean.IntroduceAllInfoBean;
import com.dravevel.android.hainan.bean.QuestionInfoEntity;
import com.dravevel.android.hainan.bean.User;
import com.dravevel.android.hainan.db.DBUtils;
import com.dravevel.android.hainan.http.WebServiceImpl;
import com.dravevel.android.hainan.util.Common;
import com.dravevel.android.hainan.util.JsonUtils;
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

public class LogDetailsActivity extends BaseActivity implements PullDownView.OnPullDownListener {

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
    @Bind(R.id.log_pull)
    PullDownView logPull;
    @Bind(R.id.ll_nodata)
    LinearLayout llNodata;
    @Bind(R.id.log_animator)
    ViewAnimator logAnimator;
    @Bind(R.id.tv_log_details)
    TextView tvLogDetails;
    /**
     * Intent extras read in initViw. state decides whether the edit button shows, and surveyId and
     * naireId key every server call and the local lookup.
     */
    private User user;
    private String state;
    private String surveyId;
    private String naireId;
    /**
     * The adapter is given this same list object, so rows are added or cleared in place and the
     * adapter is then notified. Assigning a new list would leave the adapter on the old one.
     */
    public List<HashMap<String, String>> dataList = new ArrayList<>();
    private LogAdapter adapter;
    private ListView listView;
    /**
     * The questionnaire definition set by initData. It stays null until either the cached row or
     * the server reply has been parsed.
     */
    private DataInfoBean bean;
    /**
     * Set when no cached questionnaire row is found, which tells getIntroduceInfo to fetch from
     * the server instead.
     */
    private boolean isNetwork = false;

    /**
     * 查看日志；state 为 "-2" 时可进入问卷界面修改。
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log_details);
        // Binding must come before initViw, which reads logPull.
        ButterKnife.bind(this);
        initViw();
        // Both loads run asynchronously. The log itself is fetched in onResume, which follows
        // creation.
        getIntroduceInfo();
        getSurveryInfo();
    }


    public void initViw() {
        user = (User) getIntent().getSerializableExtra("user");
        state = getIntent().getStringExtra("state");
        surveyId = getIntent().getStringExtra("surveyId");
        naireId = getIntent().getStringExtra("naireId");
        adapter = new LogAdapter(this, dataList);
        // The list comes from the pull-down view. Loading more is unused, so its footer is hidden.
        listView = logPull.getListView();
        logPull.setHideFooter();
        logPull.setOnPullDownListener(this);
        listView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rechecked on every resume; only state "-2" makes the edit button visible.
        if (state.equals("-2")) {
            tvLogDetails.setVisibility(View.VISIBLE);
        } else {
            tvLogDetails.setVisibility(View.GONE);
        }
        // Fetching here means that coming back to this screen reloads the log.
        getData();
    }

    public void getData() {
        // Clearing and notifying first keeps stale rows off screen while the request runs.
        dataList.clear();
        adapter.notifyDataSetChanged();
        showWaittingDialog("数据加载中~", this);
        WebServiceImpl webService = new WebServiceImpl();
        webService.getLog(surveyId, naireId, new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String s) {
                return false;
            }

            @Override
            public void onSuccess(String s) {
                logPull.RefreshComplete();
                dissmissWaittingDialog();
                LogUtil.e(s);
                try {
                    JSONObject json = new JSONObject(s);
                    // Rows are added only when message is "success" and code is 0. Any other reply
                    // leaves the list empty and the animator where it was.
                    if (json.getString("message").equals("success")) {
                        if (json.getInt("code") == 0) {
                            JSONArray array = json.getJSONArray("datas");
                            if (array.length() > 0) {
                                // Each entry becomes a map with date, people and remark. A missing
                                // key throws JSONException, and the catch then shows child 1 with
                                // a toast.
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject object = array.getJSONObject(i);
                                    HashMap<String, String> map = new HashMap<>();
                                    map.put("date", object.getString("date"));
                                    map.put("people", object.getString("people"));
                                    map.put("remark", object.getString("remark"));
                                    dataList.add(map);
                                }
                            } else {
                                // An empty datas array switches the animator to child 1, the same
                                // child used on errors, instead of child 0.
                                logAnimator.setDisplayedChild(1);
                            }
                            // Checked after the loop rather than in it. With three entries, three
                            // maps are added and size is 3, so child 0 is shown and the adapter
                            // redraws.
                            if (dataList.size() > 0) {
                                logAnimator.setDisplayedChild(0);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    logAnimator.setDisplayedChild(1);
                    Common.showToast("获取数据失败，请稍后重试");
                }
            }

            // A failed request ends the refresh spinner and the dialog, then shows child 1 with a
            // toast.
            @Override
            public void onError(Throwable throwable, boolean b) {
                logPull.RefreshComplete();
                dissmissWaittingDialog();
                logAnimator.setDisplayedChild(1);
                Common.showToast("获取数据失败，请稍后重试");
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {
                // Runs after success or error, so the dialog is also dismissed on paths that skip
                // the dismissal in onSuccess.
                dissmissWaittingDialog();
            }
        });
    }

    @Override
    public void onRefresh() {
        // A pull reruns the full load, which clears the list first.
        getData();
    }

    @Override
    public void onMore() {

    }


    @OnClick({R.id.tv_log_details, R.id.tv_title_left})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_log_details:
                // Needs both the questionnaire from getIntroduceInfo and at least one answer from
                // getSurveryInfo. Either one may still be loading when the button is tapped.
                if (Common.isNotNull(bean) && MyApplication.getContext().answerList.size() > 0) {
                    ArrayList<QuestionInfoEntity> questions = bean.getQuestions();
                    // Removes questions whose child field is "1" from the bean itself. After each
                    // removal i steps back, so the element that slides into slot i is checked too.
                    // With child values 0, 1, 1, the loop removes index 1, rechecks index 1 and
                    // removes that one as well, leaving one question.
                    for (int i = 0; i < questions.size(); i++) {
                        if (questions.get(i).getChild().equals("1")) {
                            questions.remove(i);
                            i--;
                        }
                    }
                    // The bundle carries the trimmed bean, the user and both ids, with position 0
                    // and empty time and id.
                    Bundle bundle = new Bundle();
                    LogUtil.e(bean.toString());
                    bundle.putSerializable("data", bean);
                    bundle.putSerializable("user", user);
                    bundle.putString("naireId", naireId);
                    bundle.putInt("position", 0);
                    bundle.putString("surveyId", surveyId);
                    bundle.putString("time", "");
                    bundle.putString("id", "");
                    Utils.goToOtherClass(this, ScanMainActivity.class, bundle);
                    // Because this screen finishes, going back from ScanMainActivity does not
                    // return here.
                    finish();
                } else {
                    // The toast names which input is missing, checking the questionnaire first.
                    if (!Common.isNotNull(bean)) {
                        Common.showToast("获取问卷错误，请稍后重试！");
                    } else if (MyApplication.getContext().answerList.size() <= 0) {
                        Common.showToast("获取答案错误，请稍后重试！");
                    } else {
                        Common.showToast("获取数据错误，请稍后重试！");
                    }
                }
                break;
            case R.id.tv_title_left:
                finish();
                break;
        }
    }

    private void getIntroduceInfo() {
        showWaittingDialog("请稍后...", this);
        WebServiceImpl webService = new WebServiceImpl();
        // Looks for a cached questionnaire row keyed by naireId. A missing table, a null cursor or
        // an empty result all fall back to the network.
        if (DBUtils.tableIsExist("sys_question")) {
            Cursor cursor = DBUtils.queryList("sys_question", "id", naireId);
            String questionData;
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    // The cached JSON sits in the value column, and initData parses it the same
                    // way as a server reply.
                    questionData = cursor.getString(cursor.getColumnIndex("value"));
                    LogUtil.e("数据库中问卷列表值-------：" + questionData);
                    dissmissWaittingDialog();
                    initData(questionData);
                } else {
                    isNetwork = true;
                }
                cursor.close();
            } else {
                isNetwork = true;
            }

        } else {
            isNetwork = true;
        }

        // The server is tried only when no cached row was found and the device reports a
        // connection.
        if (isNetwork && Common.getHaveNetWork(this)) {
            webService.question(naireId, user.getId(), new Callback.CacheCallback<String>() {
                @Override
                public boolean onCache(String s) {
                    return false;
                }

                @Override
                public void onSuccess(String s) {
                    LogUtil.e(s);
                    initData(s);
                    QuestionListActicity.saveSQL(s,naireId);
                }

                @Override
                public void onError(Throwable throwable, boolean b) {
                    // Without the questionnaire the edit button has nothing to open, so the screen
                    // closes after the toast.
                    dissmissWaittingDialog();
                    Common.showToast("数据获取失败，请稍后重试！");
                    finish();
                }

                @Override
                public void onCancelled(Callback.CancelledException e) {

                }

                @Override
                public void onFinished() {

                }
            });
        }
    }

    public void initData(String value) {
        // Dismisses the dialog for both the cached path and the network path.
        dissmissWaittingDialog();
        IntroduceAllInfoBean allInfo = JsonUtils.jsonParse2Enity(value, IntroduceAllInfoBean.class);
        // bean is assigned before the message check, so it is set even when the reply reports a
        // failure.
        bean = allInfo.getData();
        if (!allInfo.getMessage().equals("success")) {
            // Code "1" shows the server's own message and then closes the screen after a
            // one-second sleep on a separate thread. Any other failure only shows a generic toast.
            if (allInfo.getCode().equals("1")) {
                Common.showToast(allInfo.getMessage());
                Thread thread = new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        try {
                            Thread.sleep(1000);
                            finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };
                thread.start();
            } else {
                Common.showToast("数据获取失败，请稍后重试！");
            }
        }
    }


    public void getSurveryInfo() {
        // The answer and rule lists live on the application object and are shared across screens.
        // Clearing them here drops entries left over from another record before the new answers
        // arrive.
        MyApplication.getContext().answerList.clear();
        MyApplication.getContext().ruleList.clear();
        WebServiceImpl webService = new WebServiceImpl();
        webService.getSurveyInfo(surveyId, naireId, new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String s) {
                return false;
            }

            @Override
            public void onSuccess(String s) {
                LogUtil.e("答案为---" + s);
                try {
                    JSONObject json = new JSONObject(s);
                    if (json.getString("message").equals("success")) {
                        if (json.getInt("code") == 0) {
                            // Each answer is stored as a map of dbName and value. Errors and
                            // non-success replies are ignored, which leaves answerList empty, so
                            // the edit button then shows the answer toast.
                            JSONArray array = json.getJSONArray("datas");
                            if (array.length() > 0) {
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject object = array.getJSONObject(i);
                                    HashMap<String, String> map = new HashMap<>();
                                    map.put("dbName", object.getString("dbName"));
                                    map.put("value", object.getString("value"));
                                    MyApplication.getContext().answerList.add(map);
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {

            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
