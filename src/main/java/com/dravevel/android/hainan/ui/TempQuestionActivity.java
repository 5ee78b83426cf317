/*
 * Screen listing the questionnaire answers the current user saved locally in sys_temp_answer, with
 * actions to resume, delete or submit them. The user comes from the launching intent and every
 * query filters by that user's id. The list is reloaded from the database on each resume,
 * pull-down refresh, empty-state tap and successful submission. Tapping an entry loads the
 * questionnaire definition, from the local sys_question table first and from the server otherwise,
 * restores the saved answers into the application-wide answer list and hands over to
 * ScanMainActivity. A long press deletes an entry after confirmation, and the save button submits
 * all entries through CommitAnswer.
 */
package com.dravevel.android.hainan.ui;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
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
import com.dravevel.android.hainan.adapter.TempListAdapter;
import com.dravevel.android.hainan.base.BaseActivity;
import com.dravevel.android.hainan.base.MyApplication;
import com.dravevel.android.hainan.bean.DataInfoBean;
import com.dravevel.android.hainan.bean.IntroduceAllInfoBean;
import com.dravevel.android.hainan.bean.QuestionInfoEntity;
import com.dravevel.android.hainan.bean.TempQuestion;
import com.dravevel.android.hainan.bean.User;
import com.dravevel.android.hainan.db.DBUtils;
import com.dravevel.android.hainan.dialog.NoticeDialog;
import com.dravevel.android.hainan.http.WebServiceImpl;
import com.dravevel.android.hainan.util.CommitAnswer;
import com.dravevel.android.hainan.util.Common;
import com.dravevel.android.hainan.util.JsonUtils;
import com.dravevel.android.hainan.util.Utils;
import com.dravevel.android.hainan.view.AlwaysMarqueeTextView;
import com.dravevel.android.hainan.view.PullDownView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;

/**
 * 保存问卷界面
 */
public class TempQuestionActivity extends BaseActivity implements PullDownView.OnPullDownListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    @Bind(R.id.tv_title_name)
    AlwaysMarqueeTextView tvTitleName;
    @Bind(R.id.tv_title_exit)
    TextView tvTitleExit;
    @Bind(R.id.tv_title_right)
    ImageView tvTitleRight;
    @Bind(R.id.activity_base)
    RelativeLayout activityBase;
    @Bind(R.id.temp_list)
    PullDownView tempList;
    @Bind(R.id.ll_nodata)
    LinearLayout llNodata;
    @Bind(R.id.tem_animator)
    ViewAnimator temAnimator;
    @Bind(R.id.tv_temp_save)
    TextView tvTempSave;
    /**
     * Backs the adapter directly, so clearing and refilling this list followed by
     * notifyDataSetChanged is how the shown rows change.
     */
    private List<TempQuestion> dataList = new ArrayList<>();
    private TempListAdapter adapter;
    private ListView listView;
    private User user;
    private DataInfoBean bean;
    private String surveyId = "";//调查组id
    /**
     * Set when the questionnaire for a tapped entry was not found locally and must come from the
     * server.
     */
    private boolean isNetwork = false;
    //防止提交多次
    public static boolean state = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_temp_question);
        ButterKnife.bind(this);
        tvTitleName.setText("暂存问卷");
        initView();
    }

    /**
     * 初始化控件
     */
    public void initView() {
        // The intent must carry a serialized user; initData and the network request dereference it
        // without checks.
        user = (User) getIntent().getSerializableExtra("user");

        listView = tempList.getListView();
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        tempList.setOnPullDownListener(this);
        adapter = new TempListAdapter(this, dataList);
        listView.setAdapter(adapter);
        tempList.setHideFooter();
    }

    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    /**
     * 初始化数据
     */
    public void initData() {
        // Cleared first so repeated loads replace the rows instead of appending duplicates.
        dataList.clear();

        // When the table does not exist, the list stays empty and the save button and animator
        // keep whatever state they had.
        if (DBUtils.tableIsExist("sys_temp_answer")) {
            String where = "userid = '" + user.getId() + "'";
            Cursor mCursor = DBUtils.queryAll("sys_temp_answer", where);
            if (mCursor != null) {
                TempQuestion realObj = null;
                // Each row is copied column by column into one TempQuestion, which keeps its row
                // id for later deletion and resume.
                while (mCursor.moveToNext()) {
                    realObj = new TempQuestion();
                    realObj.setId(mCursor.getInt(mCursor.getColumnIndex("id")));
                    realObj.setValue(mCursor.getString(mCursor.getColumnIndex("value")));
                    realObj.setNaireid(mCursor.getString(mCursor.getColumnIndex("naireid")));
                    realObj.setUserid(mCursor.getString(mCursor.getColumnIndex("userid")));
                    realObj.setUsertype(mCursor.getString(mCursor.getColumnIndex("usertype")));
                    realObj.setTime(mCursor.getString(mCursor.getColumnIndex("time")));
                    realObj.setLng(mCursor.getString(mCursor.getColumnIndex("lng")));
                    realObj.setLat(mCursor.getString(mCursor.getColumnIndex("lat")));
                    realObj.setName(mCursor.getString(mCursor.getColumnIndex("name")));
                    realObj.setPlan_id(mCursor.getString(mCursor.getColumnIndex("plan_id")));
                    dataList.add(realObj);
                    LogUtil.e(realObj.toString());
                }
                mCursor.close();
                // Animator child 0 is shown when rows exist; child 1, the empty state, when none
                // were found. RefreshComplete ends a pull-down refresh in both branches.
                if (dataList.size() > 0) {
                    tvTempSave.setVisibility(View.VISIBLE);
                    tempList.RefreshComplete();
                    temAnimator.setDisplayedChild(0);
                    adapter.notifyDataSetChanged();
                } else {
                    tvTempSave.setVisibility(View.GONE);
                    tempList.RefreshComplete();
                    temAnimator.setDisplayedChild(1);
                }
            } else {
                // A null cursor shows the empty state too, but without calling RefreshComplete.
                tvTempSave.setVisibility(View.GONE);
                temAnimator.setDisplayedChild(1);
            }
        }
        LogUtil.e(dataList.toString());
    }

    @OnClick({R.id.tv_title_left, R.id.ll_nodata, R.id.tv_temp_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_title_left:
                finish();
                break;
            case R.id.ll_nodata:
                initData();
                break;
            case R.id.tv_temp_save:
                // Both flags must be true; both are set to false before any submission starts, so
                // a second tap during submission shows the toast instead.
                if (state && TempListAdapter.itemState) {
                    showWaittingDialog("问卷提交中请稍后~", this);
                    state = false;
                    TempListAdapter.itemState = false;
                    // Each saved entry is submitted separately; an exception for one entry is
                    // logged and the loop continues with the next.
                    for (int i = 0; i < dataList.size(); i++) {
                        final int index = i;
                        try {
                            CommitAnswer.commitData(this, dataList.get(index), "", new CommitAnswer.HttpBack() {
                                @Override
                                public void success(int type) {
                                    if (index == dataList.size() - 1) {
                                    }
                                    // Every successful submission reloads the list from the
                                    // database, so rows are refreshed once per successful entry.
                                    initData();
                                }
                            });
                        } catch (Exception e) {
                            LogUtil.e(e.toString());
                        }
                    }
                    // The dialog is closed once all submissions have been started, not when their
                    // callbacks arrive.
                    dissmissWaittingDialog();
                } else {
                    Common.showToast("问卷提交中，请勿重复操作~");
                }
                dissmissWaittingDialog();
                break;
        }
    }

    @Override
    public void onRefresh() {
        initData();
    }

    @Override
    public void onMore() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LogUtil.e("点击事件-----" + position);
        // List positions are one ahead of dataList indexes, so position 1 is dataList element 0.
        TempQuestion obj = dataList.get(position - 1);
        getIntroduceInfo(obj.getNaireid(), obj);
    }

    /**
     * 获取问卷列表
     */
    private void getIntroduceInfo(final String naireId, final TempQuestion temp) {
        showWaittingDialog("请稍后...", this);

        final WebServiceImpl webService = new WebServiceImpl();

        //优先查询本地数据库
        if (DBUtils.tableIsExist("sys_question")) {
            Cursor cursor = DBUtils.queryList("sys_question", "id", naireId);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    String valueJson = cursor.getString(cursor.getColumnIndex("value"));
                    LogUtil.e("数据库中问卷列表值-------：" + valueJson);
                    dissmissWaittingDialog();
                    initData(valueJson, naireId, temp);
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

        // The server is asked only when the local lookup failed and a network is available; with
        // neither, the user gets a toast and the screen closes.
        if (isNetwork && Common.getHaveNetWork(this)) {
            webService.question(naireId, user.getId(), new Callback.CacheCallback<String>() {
                @Override
                public boolean onCache(String s) {
                    return false;
                }

                @Override
                public void onSuccess(String s) {
                    LogUtil.e(s);
                    initData(s, naireId, temp);
                    // The fetched definition is stored through QuestionListActicity.saveSQL, so
                    // the next tap on this questionnaire can be served from sys_question.
                    QuestionListActicity.saveSQL(s, naireId);
                }

                @Override
                public void onError(Throwable throwable, boolean b) {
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
        } else if (isNetwork) {
            dissmissWaittingDialog();
            Common.showToast("数据获取失败，请稍后重试！");
            finish();
        }
    }

    /**
     * 解析问卷json数据
     *
     * @param json       问卷json数据
     * @param naireId    问卷id
     * @param tempObject 暂存问卷对象
     */
    public void initData(String json, String naireId, TempQuestion tempObject) {
        // Overload of the no-argument initData: this one parses a questionnaire definition instead
        // of reloading the saved list.
        dissmissWaittingDialog();
        IntroduceAllInfoBean obj = JsonUtils.jsonParse2Enity(json, IntroduceAllInfoBean.class);
        bean = obj.getData();
        if (obj.getMessage().equals("success")) {
            if (Common.isNotNull(bean)) {
                // The saved answer JSON of the tapped entry becomes the application-wide answer
                // list before ScanMainActivity starts.
                MyApplication.getContext().answerList = Common.JsonToList(tempObject.getValue());
                ArrayList<QuestionInfoEntity> lists = bean.getQuestions();
                //去掉子题目
                int i;
                // Removes questions whose child flag is "1"; i-- re-checks the index the removal
                // shifted into. Flags "0","1","1","0": i=1 removes, back to 1 removes again, the
                // list ends as two "0" entries.
                for (i = 0; i < lists.size(); i++) {
                    if (lists.get(i).getChild().equals("1")) {
                        lists.remove(i);
                        i--;
                    }
                }
                Bundle bundle = new Bundle();
                LogUtil.e(bean.toString());
                bundle.putSerializable("data", bean);
                bundle.putSerializable("user", user);
                bundle.putString("naireId", naireId);
                bundle.putInt("position", 0);
                bundle.putString("surveyId", surveyId);
                // The saved time and row id go along with the questionnaire, so the next screen
                // receives which temporary entry is being resumed.
                bundle.putString("time", tempObject.getTime());
                bundle.putInt("id", tempObject.getId());
                LogUtil.e("id为----->" + tempObject.getId());
                Utils.goToOtherClass(this, ScanMainActivity.class, bundle);
                finish();
            } else if (!Common.isNotNull(bean)) {
                Common.showToast("获取问卷错误，请稍后重试！");
            } else {
                Common.showToast("获取数据错误，请稍后重试！");
            }
        } else if (obj.getCode().equals("1")) {
            Common.showToast(obj.getMessage());
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    try {
                        sleep(1000);
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        } else {
            Common.showToast("数据获取失败，请稍后重试！");
        }
    }

    @Override

    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        // Nothing is deleted until the user confirms; cancelling leaves both the database and the
        // list unchanged.
        new NoticeDialog("是否确定删除此条问卷记录？", "取消", "确定", this, new NoticeDialog.onHttpCallBack() {
            @Override
            public void onOKClick() {
                SQLiteDatabase db = MyApplication.getContext().openHelper.getWritableDatabase();
                if (db.isOpen()) {
                    // The row is deleted by its stored id, using the same one-position offset as
                    // taps, and the matching element is then removed from dataList so the view
                    // matches the table without a reload.
                    String[] args = {dataList.get(position - 1).getId() + ""};
                    db.delete("sys_temp_answer", "id=?", args);
                    dataList.remove(position - 1);
                    adapter.notifyDataSetChanged();
                    db.close();
                }
            }

            @Override
            public void onCancleClick() {

            }
        });
        // Returning true consumes the long press, so onItemClick does not also fire for it.
        return true;
    }
}
