/*
 * Runs a questionnaire one question at a time. The Intent supplies the question set, user,
 * questionnaire id and start index. Nested (child) questions are dropped, and each question is
 * shown in a fragment chosen by its type. "Next" validates the current fragment's input and writes
 * answers into the application-wide answerList as dbName/value maps. Skip and limit rules go into
 * the application-wide ruleList, which isJuppQuestion reads to step past questions in either
 * direction. Passing the last question, or meeting an "end" answer, opens ComplateActivity.
 * Meanwhile AMap location updates fill in longitude and latitude. If the screen closes any other
 * way, onDestroy stores the answers in a database row and the rules in Share.
 */
package com.dravevel.android.hainan.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.dravevel.android.hainan.R;
import com.dravevel.android.hainan.base.BaseActivity;
import com.dravevel.android.hainan.base.MyApplication;
import com.dravevel.android.hainan.bean.DataInfoBean;
import com.dravevel.android.hainan.bean.QuestionInfoBean;
import com.dravevel.android.hainan.bean.QuestionInfoEntity;
import com.dravevel.android.hainan.bean.User;
import com.dravevel.android.hainan.db.DBUtils;
import com.dravevel.android.hainan.dialog.NoticeDialog;
import com.dravevel.android.hainan.ui.fragment.DateFragment;
import com.dravevel.android.hainan.ui.fragment.FillFragment;
import com.dravevel.android.hainan.ui.fragment.MoreCheckFragment;
import com.dravevel.android.hainan.ui.fragment.ReginFragment;
import com.dravevel.android.hainan.ui.fragment.SingCheckFragment;
import com.dravevel.android.hainan.util.Common;
import com.dravevel.android.hainan.util.FileUtils;
import com.dravevel.android.hainan.util.Share;
import com.dravevel.android.hainan.util.SoftHideKeyBoardUtil;
import com.dravevel.android.hainan.util.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.LogUtil;

public class MainActivity extends BaseActivity {

    /**
     * Exit button: clicking it asks for confirmation and then finishes without marking a normal
     * exit, so onDestroy saves the unfinished answers.
     */
    @Bind(R.id.tv_title_left)
    ImageView ivBack;
    @Bind(R.id.tv_title_right)
    ImageView tvUserInfo;
    @Bind(R.id.tv_pre)
    TextView tvPre;
    @Bind(R.id.tv_next)
    TextView tvNext;

    /**
     * Index into the filtered questions list, not the raw list from the Intent. It is written to
     * Share on every navigation and to sys_exit_answer on an abnormal exit, so a later launch can
     * resume at it.
     */
    public int position = 0;
    /**
     * Holds the questions after initData has removed every entry whose child flag is "1"; all
     * navigation bounds are measured against this reduced size.
     */
    public ArrayList<QuestionInfoEntity> questions;
    /**
     * Each question type has one fragment instance, kept for the life of the activity;
     * turnToFragment attaches it the first time that type appears.
     */
    private DateFragment dateFragment = new DateFragment();
    private FillFragment fillFragment = new FillFragment();
    private MoreCheckFragment moreCheckFragment = new MoreCheckFragment();
    private ReginFragment reginFragment = new ReginFragment();
    private SingCheckFragment singCheckFragment = new SingCheckFragment();
    /**
     * curKey and curVal are parallel lists that isJuppQuestion rebuilds for the question at
     * position. Entry k pairs an item dbName found in some ruleList map with the rule type stored
     * there; chooseFill and jugeFill consult them.
     */
    ArrayList<String> curKey = new ArrayList<String>();
    ArrayList<String> curVal = new ArrayList<String>();
    /**
     * Receives, as strings, the positions isJuppQuestion steps over because of a skip rule.
     */
    ArrayList<String> slipData = new ArrayList<String>();
    private AMapLocationClient locationClient = null;
    /**
     * Lon and La stay empty strings until the first location fix with error code 0, and they are
     * forwarded to ComplateActivity on completion.
     */
    private String Lon = "";
    private String La = "";
    public String naireId = "";
    private User user;
    private DataInfoBean bean;
    /**
     * Set to true just before each jump to ComplateActivity; onDestroy persists progress only
     * while it is still false.
     */
    private boolean isNormal = false; //是否是正常跳转
    private String surveyId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind must come before initData, because initData immediately changes the
        // visibility and text of the bound views.
        setContentView(R.layout.activity_main);
        SoftHideKeyBoardUtil.assistActivity(this);
        MyApplication.getContext().addActivity(this);
        ButterKnife.bind(this);
        initData();
        initLocation();
    }

    private void initData() {
        tvPre.setVisibility(View.GONE);
        tvUserInfo.setVisibility(View.INVISIBLE);
        // The Intent extras "data" and "user" must be present; initData dereferences them without
        // checks.
        bean = (DataInfoBean) getIntent().getSerializableExtra("data");
        questions = ((DataInfoBean) getIntent().getSerializableExtra("data")).getQuestions();
        user = (User) getIntent().getExtras().getSerializable("user");
        naireId = getIntent().getStringExtra("naireId");
        // The questionnaire id is mirrored into Share under "naireid", the same key the
        // next-button handler logs alongside the saved position.
        Share.put("naireid", naireId);
        // A non-zero start position resumes a questionnaire; it indexes the list after the child
        // questions below have been removed.
        position = getIntent().getIntExtra("position", 0);
        LogUtil.e("--------------->" + MyApplication.getContext().answerList.toString());

        if (position > 0) {
            tvPre.setVisibility(View.VISIBLE);
        }
        // Removing while iterating shifts later items left, so i-- makes the next pass re-check
        // the same index. Example: children at 2 and 3 — removing index 2 moves the old 3 into 2,
        // i drops to 1, then increments back to 2 and removes it too.
        for (int i = 0; i < questions.size(); i++) {
            if (questions.get(i).getChild().equals("1")) {
                questions.remove(i); //去掉二级题目
                i--;
            }
        }
        // Opening directly on the last remaining question labels the next button "完成" (finish)
        // straight away.
        if (position == questions.size() - 1) {
            tvNext.setText("完成");
        }
        LogUtil.e("quesSize=" + questions.size());
        // isFist is true here, so no broadcast is sent; the freshly added fragment reads its
        // question from the arguments bundle instead.
        goToFragement(questions.get(position).getType(), true);
    }

    @OnClick({R.id.tv_title_left, R.id.tv_pre, R.id.tv_next})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_title_left:
                new NoticeDialog("确认是否退出录入？", "取消", "确定", MainActivity.this, new NoticeDialog.onHttpCallBack() {
                    @Override
                    public void onOKClick() {
                        finish();
                    }

                    @Override
                    public void onCancleClick() {
                    }

                });
                break;
            case R.id.tv_pre:
                // isJuppQuestion(false) may keep stepping backwards past questions marked to skip.
                // If it runs below 0, position is restored. Example: at 1 with question 0 marked
                // selectNoFill, position goes 0, then -1, and is reset to 1.
                int current = position;
                position--;
                isJuppQuestion(false);
                if (position < 0) {
                    position = current;
                }
                // The next button may have read "完成" on the last question; moving back to any
                // earlier, non-first question restores its "下一题" label.
                if (position == 0) {
                    tvPre.setVisibility(View.GONE);
                } else {
                    if (position < questions.size() - 1) {
                        tvNext.setVisibility(View.VISIBLE);
                        tvNext.setText("下一题");
                    }
                }
                QuestionInfoEntity entity = questions.get(position);
                goToFragement(entity.getType(), false);
                // The new index is written to Share so the resume position survives the activity.
                Share.put("position", position);
                break;
            case R.id.tv_next:

                doNext();

                // Runs even when doNext returned early because of invalid input, in which case it
                // simply re-stores the unchanged position.
                Share.put("position", position);
                LogUtil.e(Share.getInt("position") + "---->" + Share.getString("naireid"));
                break;
        }

    }

    // 判断附加题目是否被规则设为不填
    private boolean chooseFill(QuestionInfoBean question) {

        // Returns false only when three conditions hold: the item's dbName is one of curKey; an
        // answer with that dbName already exists in answerList; and the paired rule is
        // "selectNoFill". Every other case, including an empty curKey, returns true, so optional
        // items pass by default.
        for (int jj = 0; jj < curKey.size(); jj++) {
            if (question.getDbName().equals(curKey.get(jj))) {
                Log.i("Question", curVal + ":" + curKey);
                for (int ii = 0; ii < MyApplication.getContext().answerList.size(); ii++) {
                    if (MyApplication.getContext().answerList.get(ii).get("dbName").equals(curKey.get(jj))) { //存在
                        Log.i("Question", curVal + ":" + curKey + ":" + curKey.get(jj));
                        if (curVal.get(jj).equals("selectNoFill")) {
                            return false;
                        }
                    }
                }
            }
        }

        return true;
    }

    private void doNext() {
        // Each type validator either saves the input and falls through to the advance step below,
        // or shows a toast and returns, leaving position untouched.
        QuestionInfoEntity entity = questions.get(position);
        if (entity.getType().equals("completion")) {//填空题目
            if (!saveFill(entity)) {
                return;
            }
        } else if (entity.getType().equals("date")) {//时间选择题目
            if (!saveDate(entity)) {
                return;
            }
        } else if (entity.getType().equals("region")) {//地区选择题目
            // The required flag and the chooseFill check both come from the first item for every
            // text view. So either any single empty view blocks a required region question, or all
            // views pass or fail together on an optional one.
            for (int i = 0; i < reginFragment.tvList.size(); i++) {
                if (entity.getItemList().get(0).getRequired().equals("1")) {
                    if (!Common.isNotNull(reginFragment.tvList.get(i).getText().toString().trim())) {
                        Common.showToast("请选择相关信息");
                        return;
                    }
                } else {
                    if (!chooseFill(entity.getItemList().get(0))) {
                        Common.showToast("请选择相关信息");
                        return;
                    }
                }

            }
        } else if (entity.getType().equals("radio")) {//单选题目

            // checkItem indexes the chosen option in itemList. An option whose ruleType is "end"
            // ends the survey early: once confirmed, ComplateActivity opens with type 2 and only
            // user attached, and the early return keeps the current position.
            final int item = singCheckFragment.checkItem;
            if (entity.getItemList().get(item).getRuleType().equals("end")) {
                new NoticeDialog("请再次确认答案！", "取消", "确定", MainActivity.this, new NoticeDialog.onHttpCallBack() {
                    @Override
                    public void onOKClick() {
                        isNormal = true;

                        Bundle bundle = new Bundle();
                        bundle.putInt("type", 2);
                        bundle.putSerializable("user", user);
                        Utils.goToOtherClass(MainActivity.this, ComplateActivity.class, bundle);
                        finish();
                    }

                    @Override
                    public void onCancleClick() {

                    }

                });
                return;
            } else if (singCheckFragment.etOther.getVisibility() == View.VISIBLE) {//填空附加题目
                if (!Common.isNotNull(singCheckFragment.etOther.getText().toString().trim())) {
                    Common.showToast("请选择相应数据");
                    return;
                } else if (Common.isNotNull(singCheckFragment.otherName)) {
                    boolean isExit = false;
                    for (int i = 0; i < MyApplication.getContext().answerList.size(); i++) {

                        if (singCheckFragment.otherName.equals(MyApplication.getContext().answerList.get(i).get("dbName"))) {
                            MyApplication.getContext().answerList.get(i).put("value", singCheckFragment.etOther.getText().toString().trim());
                            isExit = true;
                        }
                    }
                    if (!isExit) {
                        HashMap<String, String> fill = new HashMap<String, String>();
                        fill.put("dbName", singCheckFragment.otherName);
                        fill.put("value", singCheckFragment.etOther.getText().toString().trim());
                        MyApplication.getContext().answerList.add(fill);
                    }
                }
            }
        } else if (entity.getType().equals("checkbox")) {
            // doCheck inverts the convention of the other validators: true means stay on this
            // question.
            if (doCheck(entity)) return;
        }

        int current = position;
        // Only a non-last question advances, and isJuppQuestion may push position further past
        // skipped questions. Example: 10 questions at 7, with 8 and 9 marked selectNoFill —
        // position runs 8, 9, 10, and the check below fails.
        if (position < questions.size() - 1) {
            position++;
            isJuppQuestion(true);
        }
        // If skipping ran off the end, or this was already the last question, position goes back
        // to where it was and the completion dialog opens instead of another question.
        if (position > current && position < questions.size()) {
            QuestionInfoEntity entity1 = questions.get(position);
            tvPre.setVisibility(View.VISIBLE);
            // The next button is relabelled "完成" once the newly shown question is the final one.
            if (position + 1 >= questions.size()) {
                tvNext.setText("完成");
            }
            goToFragement(entity1.getType(), false);
        } else {
            position = current;
            // The full answer list is written to a file before the user picks how to save, so it
            // exists even if neither dialog option is chosen.
            FileUtils.writeFile(MyApplication.getContext().answerList.toString());
            new NoticeDialog("此套问卷已完成，请选择保存方式？", "暂存问卷", "提交问卷", MainActivity.this, new NoticeDialog.onHttpCallBack() {
                @Override
                public void onOKClick() {
                    // The OK callback sends type 0 and the cancel callback type 1; otherwise both
                    // pass the same user, coordinates, name, surveyId and naireId.
                    isNormal = true;
                    //提交问卷
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("user", user);
                    bundle.putString("lon", Lon);
                    bundle.putString("la", La);
                    bundle.putInt("type", 0);
                    bundle.putString("name", bean.getName());

                    LogUtil.e("bean.getName---->" + bean.getName());
                    bundle.putString("surveyId", surveyId);
                    bundle.putString("naireId", getIntent().getStringExtra("naireId"));
                    Utils.goToOtherClass(MainActivity.this, ComplateActivity.class, bundle);
                    finish();
                }

                @Override
                public void onCancleClick() {
                    isNormal = true;
                    //保存问卷
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("user", user);
                    bundle.putString("lon", Lon);
                    bundle.putString("la", La);
                    bundle.putInt("type", 1);
                    bundle.putString("name", bean.getName());
                    bundle.putString("surveyId", surveyId);
                    bundle.putString("naireId", getIntent().getStringExtra("naireId"));
                    Utils.goToOtherClass(MainActivity.this, ComplateActivity.class, bundle);
                    finish();
                }

            });
        }
    }

    private boolean doCheck(QuestionInfoEntity entity) {
        // Returns true to keep the user on this question and false to advance. Along the way it
        // builds the comma-joined answer string and a map from target dbName to rule type.
        String an = "";
        boolean isFill = true;
        HashMap<String, String> map = new HashMap<String, String>();

        // Any single required item makes the question required; isFill is set back to true as soon
        // as one box is found checked.
        for (int m = 0; m < entity.getItemList().size(); m++) {
            if (entity.getItemList().get(m).getRequired().equals("1")) {
                isFill = false;//必选题
            }
        }

        // boxList index k must line up with itemList index k, since the checked state of box k
        // selects item k's value and rules.
        for (int k = 0; k < moreCheckFragment.boxList.size(); k++) {
            if (moreCheckFragment.boxList.get(k).isChecked()) {
                isFill = true;
                // The answer is the checked values in box order, each followed by a comma.
                // Example: boxes for values "1" and "3" checked gives "1,3,".
                an += entity.getItemList().get(k).getValue() + ",";
                // A checked option with a ruleType applies that type to every dbName in its rule,
                // split on "加". An unchecked option marks the same targets "selectNoFill" in the
                // branch below. Later boxes overwrite earlier ones for a shared target.
                if (!entity.getItemList().get(k).getRuleType().equals("")) {
                    String[] questio = entity.getItemList().get(k).getRule().split("加");
                    for (String item : questio) {
                        map.put(item, entity.getItemList().get(k).getRuleType());
                    }
                }
                // For this question the check runs on the answer string built so far. Once it
                // contains "2" or "4", the named follow-up question is marked to skip. Example:
                // "1,2," triggers it.
                if ("ljyk_fxor_500904".equals(entity.getItemList().get(0).getDbName())) {//选了2或4时，跳过ljyk_kdcb_478932
                    if (an.contains("2") || an.contains("4")) {
                        map.put("ljyk_kdcb_478932", "selectNoFill");
                    }
                }
                // Checked "other" options with non-empty text store that text under
                // firstDbName_itemId_other; unchecking the option deletes that key below.
                if (entity.getItemList().get(k).getIsOther().equals("1") && !moreCheckFragment.etList.get(k).getText().toString().trim().equals("")) {
                    saveAns(entity.getItemList().get(0).getDbName() + "_" + entity.getItemList().get(k).getId() + "_other", moreCheckFragment.etList.get(k).getText().toString().trim());
                }
            } else {

                if (!entity.getItemList().get(k).getRuleType().equals("")) {
                    String[] questio = entity.getItemList().get(k).getRule().split("加");
                    for (String item : questio) {
                        map.put(item, "selectNoFill");
                    }
                }
                if (entity.getItemList().get(k).getIsOther().equals("1")) { //取消其他选择项，删除其他项
                    deleteAns(entity.getItemList().get(0).getDbName() + "_" + entity.getItemList().get(k).getId() + "_other");
                }
            }

        }

        // isFill is false only when some item is required and no box is checked.
        if (!isFill) {//必选题目
            Common.showToast("请选择相应数据");
            return true; //返回true,停留当前页面
        } else {
            // For this question, an answer without "4" brings up the early-end confirmation,
            // exactly like a radio option of type "end"; returning true means neither the rules
            // nor the answer are saved.
            if(entity.getItemList().get(0).getDbName().equals("rdze_pvyy_400023")&& !an.contains("4")){
                new NoticeDialog("请再次确认答案！", "取消", "确定", MainActivity.this, new NoticeDialog.onHttpCallBack() {
                    @Override
                    public void onOKClick() {
                        isNormal = true;

                        Bundle bundle = new Bundle();
                        bundle.putInt("type", 2);
                        bundle.putSerializable("user", user);
                        Utils.goToOtherClass(MainActivity.this, ComplateActivity.class, bundle);
                        finish();
                    }

                    @Override
                    public void onCancleClick() {

                    }

                });
                return true;
            }
            // Same early-end confirmation, triggered when this other question's answer contains
            // "3".
            if(entity.getItemList().get(0).getDbName().equals("rdzw_brua_952724") && an.contains("3")){
                new NoticeDialog("请再次确认答案！", "取消", "确定", MainActivity.this, new NoticeDialog.onHttpCallBack() {
                    @Override
                    public void onOKClick() {
                        isNormal = true;

                        Bundle bundle = new Bundle();
                        bundle.putInt("type", 2);
                        bundle.putSerializable("user", user);
                        Utils.goToOtherClass(MainActivity.this, ComplateActivity.class, bundle);
                        finish();
                    }

                    @Override
                    public void onCancleClick() {

                    }

                });
                return true;
            }else{
                // Checkbox rules are keyed by the question's first dbName, while fill rules are
                // keyed by position. isJuppQuestion scans every map regardless of key, so both
                // kinds take effect.
                MyApplication.getContext().ruleList.put(entity.getItemList().get(0).getDbName(), map);
                saveAns(entity.getItemList().get(0).getDbName(), an);
                return false;
            }
        }
    }

    // 时间选择区选择题目
    private boolean saveDate(QuestionInfoEntity entity) {
        // Walks the date fields in item order. A required field must be non-empty, and an optional
        // one must pass chooseFill. Each field is then saved, except the named start/end pair,
        // which is held back and validated together.
        for (int i = 0; i < dateFragment.etList.size(); i++) {
            if (entity.getItemList().get(i).getRequired().equals("1")) {
                if (!Common.isNotNull(dateFragment.etList.get(i).getText().toString().trim())) {
                    Common.showToast("请选择相关信息");
                    return false;
                }
            } else {
                if (!chooseFill(entity.getItemList().get(i))) {
                    Common.showToast("请选择相关信息");
                    return false;
                }
            }
            // The start date is only captured into value1, and both dates are saved when the end
            // item is reached. value1 is a field, so it holds whatever an earlier item or an
            // earlier call stored.
            if ("ljyk_jdbn_509861".equals(entity.getItemList().get(i).getDbName()) || "ljyk_scca_510291".equals(entity.getItemList().get(i).getDbName())) {
                if ("ljyk_scca_510291".equals(entity.getItemList().get(i).getDbName())) {
                    value2 = dateFragment.etList.get(i).getText().toString().trim();
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    try {
                        Date date_start = sdf.parse(value1);
                        Date date_end = sdf.parse(value2);
                        // The day gap from Common.getGapCount must lie strictly between 21 and
                        // 365. A gap of 21 or 365 is rejected, while 22 and 364 are accepted.
                        int sum = Common.getGapCount(date_start, date_end);//天数之差
                        if (sum <= 21 || sum >= 365) {
                            Common.showToast("请选择日期之差天数在21天到365天之内");
                            return false;
                        }
                        saveAns("ljyk_jdbn_509861", value1);
                        saveAns("ljyk_scca_510291", value2);
                    } catch (Exception e) {
                        e.toString();
                        saveAns("ljyk_jdbn_509861", value1);
                        saveAns("ljyk_scca_510291", value2);
                    }

                } else {
                    value1 = dateFragment.etList.get(i).getText().toString().trim();
                }
            } else {
                saveAns(entity.getItemList().get(i).getDbName(), dateFragment.etList.get(i).getText().toString().trim());
            }

        }

        return true;
    }

    /**
     * Start and end date text shared across saveDate calls for the paired date items.
     */
    String value1 = "";
    String value2 = "";

    //填空题目
    private boolean saveFill(QuestionInfoEntity entity) {
        //是否加入规则
        if (!entity.getItemList().get(0).getRuleType().equals("zeroNofill")) {
            // Unless the first item's rule is "zeroNofill", the rules of every item are registered
            // under the current position before any value is checked. They therefore stay in
            // ruleList even if validation fails below.
            addFillRule(entity);
        }
        // Rebuilds curKey and curVal for this question so jugeFill can apply fillZero and
        // zeroNofill rules to it. If a skip rule matches this question, the call also moves
        // position.
        isJuppQuestion(true);

        for (int k = 0; k < fillFragment.etList.size(); k++) {

            String value = fillFragment.etList.get(k).getText().toString().trim();
            // With a "zeroNofill" rule, an entry of "0" registers this question's rules, and any
            // other value removes the map stored under this position. With several fields, the
            // last field processed decides.
            if (entity.getItemList().get(0).getRuleType().equals("zeroNofill")) {
                if (value.equals("0")) {
                    addFillRule(entity);
                } else {
                    MyApplication.getContext().ruleList.remove("" + position);
                }
            }
            if (value.equals("")) {
                Common.showToast("请输入相关信息");
                return false;
            } else {

                Log.e("单选题规则", entity.getItemList().get(k).getRegx() + "");
                // A non-empty regx must be satisfied by Utils.checkValve. An empty regx means no
                // pattern check.
                if (!entity.getItemList().get(k).getRegx().equals("") && !Utils.checkValve(value, entity.getItemList().get(k).getRegx())) { //数据不符合规则 停留当前页面
                    Common.showToast(value + "值输入不正确");
                    return false;
                }

                if (!jugeFill(entity.getItemList().get(k), value))
                    return false; //数据不符合规则 false 不进入下一题

                // Fields are saved one at a time, so when a later field fails, the earlier fields
                // of the same question are already stored in answerList.
                saveAns(entity.getItemList().get(k).getDbName(), value); //存储答案
            }
        }


        return true;
    }

    private void saveAns(String dbName, String value) {
        // Upsert by dbName: every existing entry with that name gets the new value, and a new
        // entry is appended only when none matched.
        boolean isExit = false;
        for (int i = 0; i < MyApplication.getContext().answerList.size(); i++) {

            if (dbName.equals(MyApplication.getContext().answerList.get(i).get("dbName"))) {
                MyApplication.getContext().answerList.get(i).put("value", value);
                isExit = true;
            }
        }
        if (!isExit) {
            HashMap<String, String> fill = new HashMap<String, String>();
            fill.put("dbName", dbName);
            fill.put("value", value);
            MyApplication.getContext().answerList.add(fill);
        }
    }

    private void deleteAns(String dbName) {
        // Removes every entry with the given dbName; i-- compensates for the left shift after each
        // removal so adjacent duplicates are not missed.
        for (int i = 0; i < MyApplication.getContext().answerList.size(); i++) {
            if (dbName.equals(MyApplication.getContext().answerList.get(i).get("dbName"))) {
                MyApplication.getContext().answerList.remove(i);
                i--;
            }
        }
    }

    private boolean jugeFill(QuestionInfoBean question, String value) {
        // Cross-field equality for this item: the two stored counts must add up to this value plus
        // a third stored count. Missing or blank stored values count as 0. Example: 3 + 2 against
        // entry 4 plus 1 passes, while entry 5 gives 5 ≠ 6 and is rejected.
        if (question.getDbName().equals("hzhd_nhpx_963040")) {
            int ddlz = 0;
            int jhjyzl = 0;
            int zsdj = 0;
            for (int k = 0; k < MyApplication.getContext().answerList.size(); k++) {
                if (MyApplication.getContext().answerList.get(k).get("dbName").equals("hzhd_lkxo_809688")) {
                    if (Common.isNotNull(MyApplication.getContext().answerList.get(k).get("value"))) {
                        ddlz = Integer.parseInt(MyApplication.getContext().answerList.get(k).get("value"));
                    }
                } else if (MyApplication.getContext().answerList.get(k).get("dbName").equals("hzhd_huxf_891484")) {
                    if (Common.isNotNull(MyApplication.getContext().answerList.get(k).get("value"))) {
                        jhjyzl = Integer.parseInt(MyApplication.getContext().answerList.get(k).get("value"));
                    }
                } else if (MyApplication.getContext().answerList.get(k).get("dbName").equals("hzhd_ybqh_951000")) {
                    if (Common.isNotNull(MyApplication.getContext().answerList.get(k).get("value"))) {
                        zsdj = Integer.parseInt(MyApplication.getContext().answerList.get(k).get("value"));
                    }
                }
            }
            if (Common.isNotNull(value)) {

                int data = Integer.parseInt(value);
                if (ddlz + jhjyzl != data + zsdj) {
                    Common.showToast("自理食宿天数加主办方提供食宿天数等于其他活动天数加参加会展活动天数");
                    return false;
                }
            }
        }
        // This entry plus five previously stored counts must total more than 0, so an all-zero set
        // is rejected. Stored values that are missing or blank count as 0.
        if (question.getDbName().equals("jmcy_cebl_468279")) {
            int qjqn = 0;
            int cyhy = 0;
            int srhy = 0;
            int wlys = 0;
            int bz = 0;
            for (int k = 0; k < MyApplication.getContext().answerList.size(); k++) {
                if (MyApplication.getContext().answerList.get(k).get("dbName").equals("jmcy_azbp_368923")) {
                    if (Common.isNotNull(MyApplication.getContext().answerList.get(k).get("value"))) {
                        qjqn = Integer.parseInt(MyApplication.getContext().answerList.get(k).get("value"));
                    }
                } else if (MyApplication.getContext().answerList.get(k).get("dbName").equals("jmcy_mrfz_967812")) {
                    if (Common.isNotNull(MyApplication.getContext().answerList.get(k).get("value"))) {
                        cyhy = Integer.parseInt(MyApplication.getContext().answerList.get(k).get("value"));
                    }
                } else if (MyApplication.getContext().answerList.get(k).get("dbName").equals("jmcy_yuzm_084913")) {
                    if (Common.isNotNull(MyApplication.getContext().answerList.get(k).get("value"))) {
                        srhy = Integer.parseInt(MyApplication.getContext().answerList.get(k).get("value"));
                    }
                } else if (MyApplication.getContext().answerList.get(k).get("dbName").equals("jmcy_mwrl_295325")) {
                    if (Common.isNotNull(MyApplication.getContext().answerList.get(k).get("value"))) {
                        wlys = Integer.parseInt(MyApplication.getContext().answerList.get(k).get("value"));
                    }
                } else if (MyApplication.getContext().answerList.get(k).get("dbName").equals("jmcy_xoss_556779")) {
                    if (Common.isNotNull(MyApplication.getContext().answerList.get(k).get("value"))) {
                        bz = Integer.parseInt(MyApplication.getContext().answerList.get(k).get("value"));
                    }
                }
            }
            if (Common.isNotNull(value)) {

                int data = Integer.parseInt(value);
                if (qjqn + cyhy + srhy + wlys + bz + data <= 0) {
                    Common.showToast("全家全年出游总人次数至少有一个不为0！");
                    return false;
                }
            }
        }
        // Both rules only act once an answer under this item's own dbName is already in
        // answerList. "fillZero" then requires the entry "0". "zeroNofill" rejects a non-zero
        // entry when the value already stored under this dbName is "0".
        for (int k = 0; k < curKey.size(); k++) {
            if (question.getDbName().equals(curKey.get(k))) {//附加题目满足
                Log.i("Question", curVal + ":" + curKey);
                for (int i = 0; i < MyApplication.getContext().answerList.size(); i++) {

                    if (MyApplication.getContext().answerList.get(i).get("dbName").equals(curKey.get(k))) { //存在
                        Log.i("Question", curVal + ":" + curKey + ":" + curKey.get(k));
                        if (curVal.get(k).equals("fillZero")) {
                            if (!value.equals("0")) {
                                Common.showToast(value + "值只能为0");
                                return false;
                            }
                        } else if (curVal.get(k).equals("zeroNofill")) {

                            if (MyApplication.getContext().answerList.get(i).get("value").equals("0") && !value.equals("0")) {
                                Common.showToast(value + "值只能为0");
                                return false;
                            }

                        }
                    }
                }
            }
        }

        // The comparison total is reset for each stored answer, so each referenced answer is
        // compared on its own rather than summed. Example: rule "a加b" with a = 3 and b = 4 under
        // greaterOrEqual accepts 4, not just 7 or more.
        for (int i = 0; i < MyApplication.getContext().answerList.size(); i++) {
            HashMap<String, String> maps = MyApplication.getContext().answerList.get(i);

            if (question.getRuleType().equals("greaterOrEqual")) {
                String[] compare = question.getRule().split("加");

                Float comVal = 0f;
                boolean isEixt = false;
                for (int j = 0; j < compare.length; j++) {
                    if (maps.get("dbName").equals(compare[j])) {
                        if (Common.isNotNull(maps.get("value"))) {
                            comVal += Float.valueOf(maps.get("value"));
                            isEixt = true;
                        }
                    }
                }
                if (isEixt) {
                    if (!(comVal <= Float.valueOf(value))) {
                        Common.showToast(value + "值应大于等于" + comVal);
                        return false;
                    }
                }
            } else if (question.getRuleType().equals("lessOrEqual")) {
                String[] compare = question.getRule().split("加");
                Float comVal = 0f;
                boolean isEixt = false;
                for (int j = 0; j < compare.length; j++) {
                    if (maps.get("dbName").equals(compare[j]) && Common.isNotNull(maps.get("value"))) {
                        comVal += Float.valueOf(maps.get("value"));

                        isEixt = true;
                    }
                }
                if (isEixt) {
                    if (!(comVal >= Float.valueOf(value))) {
                        Common.showToast(value + "值应小于等于" + comVal);
                        return false;
                    }
                    // When the entry equals a referenced value exactly, these two items mark a
                    // fixed set of four follow-up dbNames "selectNoFill". That map replaces
                    // whatever is stored under the current position key.
                    if (!(comVal > Float.valueOf(value))) {//相等时跳过相关题目
                        if (question.getDbName().equals("gyya_ibdg_031314")) {
                            HashMap<String, String> map = new HashMap<String, String>();
                            String rule = "gyya_kvrj_037910加gyya_ntut_029584加gyya_orez_040069加gyya_yrdh_222811";
                            String[] questio = rule.split("加");
                            for (String item : questio) {
                                map.put(item, "selectNoFill");
                            }
                            if (map != null) {
                                MyApplication.getContext().ruleList.put("" + position, map);
                            }
                        }
                        if (question.getDbName().equals("gyyb_sysm_113327")) {
                            HashMap<String, String> map = new HashMap<String, String>();
                            String rule = "gyyb_ryca_123253加gyyb_sgdo_112254加gyyb_pzdp_124111加gyyb_aruo_444457";
                            String[] questio = rule.split("加");
                            for (String item : questio) {
                                map.put(item, "selectNoFill");
                            }
                            if (map != null) {
                                MyApplication.getContext().ruleList.put("" + position, map);
                            }
                        }
                    }
                }
            }
        }

        return true;
    }

    //添加填空题目规则
    private void addFillRule(QuestionInfoEntity entity) {
        LogUtil.e("----->" + MyApplication.getContext().ruleList.toString());
        // Builds one map from every item's rule targets to that item's rule type; later items
        // overwrite earlier ones for a shared target. The map replaces the entry under the
        // position string even when no item has a rule.
        HashMap<String, String> map = new HashMap<String, String>();
        for (int k = 0; k < entity.getItemList().size(); k++) {
            if (!entity.getItemList().get(k).getRuleType().equals("")) {
                String[] questio = entity.getItemList().get(k).getRule().split("加");
                for (String item : questio) {
                    map.put(item, entity.getItemList().get(k).getRuleType());
                }
            }
        }
        if (map != null) {
            MyApplication.getContext().ruleList.put("" + position, map);
        }
        LogUtil.e("******" + MyApplication.getContext().ruleList.toString());
    }

    private void isRule() {
    }

    //判断是否可以进入下一题目或问卷
    private boolean isJuppQuestion(boolean type) {
        LogUtil.e("规则----》" + MyApplication.getContext().ruleList.toString());
        // Starts from empty curKey and curVal. Out of range, it returns with position left outside
        // the list, and callers restore it themselves. Each recursive step moves position by one,
        // so the walk ends at an unskipped question or off either end.
        curKey.clear();
        curVal.clear();
        if (position >= questions.size() || position < 0) {
            return false;
        } else {
            QuestionInfoEntity question = questions.get(position);

            boolean isEixt = false;
            HashMap<String, HashMap<String, String>> ruleList = MyApplication.getContext().ruleList;
            // Every ruleList map is scanned, whatever its key. A dbName present in several maps
            // therefore adds one curKey/curVal pair per map.
            for (Map.Entry<String, HashMap<String, String>> entry : ruleList.entrySet()) {
                String mapKey = entry.getKey();
                HashMap<String, String> val = entry.getValue();
                for (int i = 0; i < question.getItemList().size(); i++) {
                    if (val.containsKey(question.getItemList().get(i).getDbName())) {//规则id 存在
                        isEixt = true;
                        curKey.add(question.getItemList().get(i).getDbName());
                        curVal.add(val.get(question.getItemList().get(i).getDbName()));
                    }
                }

            }
            if (isEixt) {
                // Only the first pair with a skip action decides. "selectNoFill" and "zeroNofill"
                // skip unconditionally. "nofill" skips only when some map marks an item's rule
                // target "selectNoFill". Every return path ends in false, so callers rely only on
                // the moved position and the rebuilt lists.
                for (int i = 0; i < curVal.size(); i++) {
                    if (curVal.get(i).equals("selectNoFill")) {//不填

                        slipData.add("" + position);
                        if (type) {
                            position++;
                        } else {
                            position--;
                        }
                        // Example going forward from 4: question 5 carries selectNoFill and
                        // question 6 carries no rule, so position ends at 6 with curKey and curVal
                        // describing question 6.
                        return isJuppQuestion(type);
                    } else if (curVal.get(i).equals("nofill")) {//题目状态为不填
                        for (Map.Entry<String, HashMap<String, String>> entry : ruleList.entrySet()) {
                            HashMap<String, String> val = entry.getValue();
                            boolean isNofill = false;

                            for (int j = 0; j < question.getItemList().size(); j++) {
                                if (val.containsKey(question.getItemList().get(j).getRule())) {//规则id 存在
                                    if (val.get(question.getItemList().get(j).getRule()).equals("selectNoFill")) {//单选 填空
                                        isNofill = true;
                                    }
                                }
                            }
                            if (isNofill) {
                                if (type) {
                                    position++;
                                } else {
                                    position--;
                                }
                                return isJuppQuestion(type);
                            }


                        }

                    } else if (curVal.get(i).equals("zeroNofill")) {//不填
                        slipData.add("" + position);
                        if (type) {
                            position++;
                        } else {
                            position--;
                        }
                        return isJuppQuestion(type);
                    }

                }
            }

        }
        return false;
    }

    //判断用户选择题目类型
    private void goToFragement(String type, boolean isFist) {
        // Once a type's fragment is already attached, turnToFragment does nothing, so the
        // broadcast is what delivers the new question. It is suppressed only on the first display
        // from initData. A type matching none of the five branches leaves the previous fragment on
        // screen.
        if (type.equals("radio")) {//单选按钮
            turnToFragment(singCheckFragment, SingCheckFragment.class, questions.get(position));
            LogUtil.e("isFist------->" + isFist);
            if (!isFist) {
                sendFragmentBrocast("single");
            }
        } else if (type.equals("completion")) {//填空题目
            turnToFragment(fillFragment, FillFragment.class, questions.get(position));
            if (!isFist)
                sendFragmentBrocast("fill");
        } else if (type.equals("date")) {//时间选择区选择题目
            turnToFragment(dateFragment, DateFragment.class, questions.get(position));
            if (!isFist)
                sendFragmentBrocast("date");
        } else if (type.equals("region")) {//地区选择题目
            turnToFragment(reginFragment, ReginFragment.class, questions.get(position));
            if (!isFist)
                sendFragmentBrocast("regin");
        } else if (type.equals("checkbox")) {//多选按钮
            turnToFragment(moreCheckFragment, MoreCheckFragment.class, questions.get(position));
            if (!isFist)
                sendFragmentBrocast("more");
        }
    }

    private void sendFragmentBrocast(String type) {
        // The broadcast action is the short type name, such as "single" or "more". It carries the
        // question and its 1-based position as a string, mirroring the arguments bundle.
        Intent intent = new Intent(type);
        intent.putExtra("question", questions.get(position));
        intent.putExtra("position", "" + (position + 1));
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * bundle 存储序列化对象questions.get(position) 和String 型 position+1
     */
    private void turnToFragment(Fragment fragment, Class<? extends Fragment> fragmentClass, QuestionInfoEntity entity) {

        // Position is passed 1-based as text, so index 0 is shown as "1".
        Bundle bundle = new Bundle();
        bundle.putSerializable("question", entity);
        bundle.putString("position", "" + (position + 1));

        turnToFragment(getSupportFragmentManager(), fragment, fragmentClass.getSimpleName(), bundle);
    }

    private void turnToFragment(boolean isNormal, Fragment fragment, Class<? extends Fragment> fragmentClass, QuestionInfoEntity entity) {

        Bundle bundle = new Bundle();
        bundle.putBoolean("is", isNormal);
        bundle.putSerializable("question", entity);
        bundle.putString("position", "" + (position + 1));

        turnToFragment(getSupportFragmentManager(), fragment, fragmentClass.getSimpleName(), bundle);
    }

    private void turnToFragment(FragmentManager fm, Fragment defaultFragment, String tag, Bundle args) {

        // The tag is the fragment class's simple name. When no fragment has that tag yet, the
        // given instance is used with a fresh, empty arguments bundle, so the merge below always
        // has a bundle to write into.
        Fragment fragment = fm.findFragmentByTag(tag);
        boolean isFragmentExist = true;
        if (fragment == null) {
            //fragment不存在
            isFragmentExist = false;

            fragment = defaultFragment;
            fragment.setArguments(new Bundle());
        }

        // An attached fragment is left alone and gets no new arguments, which is why goToFragement
        // also broadcasts. Otherwise arguments are merged, the fragment replaces the content area
        // with a fade, and the transaction is pushed onto the back stack under the tag.
        if (!fragment.isAdded()) {
            if (args != null && !args.isEmpty()) {
                fragment.getArguments().putAll(args);
            }

            FragmentTransaction ft = fm.beginTransaction();
            ft.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out, android.R.anim.fade_in, android.R.anim.fade_out);
            if (isFragmentExist) {
                ft.replace(R.id.f_content, fragment);
            } else {
                ft.replace(R.id.f_content, fragment, tag);
            }
            ft.addToBackStack(tag);
            ft.commit();
        }

    }

    AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation loc) {
            // A fix with a non-zero error code is ignored and earlier coordinates are kept; a good
            // fix overwrites Lon and La with the degrees as strings.
            if (null != loc) {
                //解析定位结果
                if (loc.getErrorCode() != 0) {

                    return;
                }
                Lon = loc.getLongitude() + "";
                La = loc.getLatitude() + "";

                Log.i("location", "经    度    : " + Lon + "纬    度    : " + La);

            }
        }
    };

    private void initLocation() {
        // Updates are continuous (single-shot is off, interval 2000 ms), and the listener keeps
        // overwriting the coordinates until onDestroy destroys the client.
        locationClient = new AMapLocationClient(getApplicationContext());
//设置定位参数
        locationClient.setLocationOption(getDefaultOption());
// 设置定位监听
        locationClient.setLocationListener(locationListener);
        locationClient.startLocation();


    }

    private AMapLocationClientOption getDefaultOption() {
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//可选，设置定位模式，可选的模式有高精度、仅设备、仅网络。默认为高精度模式
        mOption.setGpsFirst(false);//可选，设置是否gps优先，只在高精度模式下有效。默认关闭
        mOption.setHttpTimeOut(30000);//可选，设置网络请求超时时间。默认为30秒。在仅设备模式下无效
        mOption.setInterval(2000);//可选，设置定位间隔。默认为2秒
        mOption.setNeedAddress(true);//可选，设置是否返回逆地理地址信息。默认是true
        mOption.setOnceLocation(false);//可选，设置是否单次定位。默认是false
        mOption.setOnceLocationLatest(false);//可选，设置是否等待wifi刷新，默认为false.如果设置为true,会自动变为单次定位，持续定位时不要使用
        // This setter is called on the class rather than on mOption, so it does not travel with
        // this options object.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);//可选， 设置网络请求的协议。可选HTTP或者HTTPS。默认为HTTP
        mOption.setSensorEnable(false);//可选，设置是否使用传感器。默认是false
        mOption.setWifiScan(true); //可选，设置是否开启wifi扫描。默认为true，如果设置为false会同时停止主动刷新，停止以后完全依赖于系统刷新，定位位置可能存在误差
        mOption.setLocationCacheEnable(true); //可选，设置是否使用缓存定位，默认为true
        return mOption;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed and only opens the exit dialog; the activity finishes
        // only from the OK callback, and every other key falls through to the default handling.
        boolean flag = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            new NoticeDialog("确认是否退出录入？", "取消", "确定", MainActivity.this, new NoticeDialog.onHttpCallBack() {
                @Override
                public void onOKClick() {
                    finish();
                }

                @Override
                public void onCancleClick() {

                }

            });


        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    // 转义SQL字符串中的单引号
    private static String escapeSql(String text) {
        // Doubles each single quote so the text can sit inside a SQL string literal, and passes
        // null through unchanged. Example: it's becomes it''s.
        return text == null ? null : text.replace("'", "''");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The location client is released whether or not progress is saved.
        locationClient.onDestroy();
        if (!isNormal) {

            // Runs only for an exit that did not go through ComplateActivity. A background thread
            // stores the answers, questionnaire id, current position and Share's plan_id as row 1
            // of sys_exit_answer, then stores the rules in Share.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (Utils.isNotNull(MyApplication.getContext().answerList)) {
                        if (DBUtils.tableIsExist("sys_exit_answer")) {
                            // Row 1 is updated if it exists and inserted otherwise, keeping a
                            // single saved-progress row. Nothing is written when the table does
                            // not exist.
                            if (DBUtils.isExist("sys_exit_answer", 1)) {
                                String set = " value = '" + escapeSql(Common.ListToJson(MyApplication.getContext().answerList)) + "', " +
                                        "naireid = '" + escapeSql(naireId) + "'," +
                                        "position = '" + position + "'," +
                                        "plan_id = '" + escapeSql(Share.getString("plan_id")) + "'";
                                DBUtils.update("sys_exit_answer", set, "1");
                                LogUtil.e("sys_exit_answer数据更新成功");
                            } else {
                                String sql = "insert into sys_exit_answer (id,value,naireid,position,plan_id) values (1,'" +
                                        escapeSql(Common.ListToJson(MyApplication.getContext().answerList)) + "','" +
                                        escapeSql(naireId) + "'," +
                                        position + ",'" +
                                        escapeSql(Share.getString("plan_id")) + "')";
                                DBUtils.insert(sql);
                                LogUtil.e("sys_exit_answer数据保存成功");
                            }
                        } else {
                            LogUtil.e("sys_exit_answer表不存在");
                        }
                    }

                    // 规则
                    if (Common.isNotNull(MyApplication.getContext().ruleList)) {

                        try {
                            // Serialises ruleList as nested JSON: outer keys are the position
                            // strings or first dbNames, and inner objects map target dbNames to
                            // rule types. Example: {"3":{"x":"selectNoFill"}}. The result is
                            // stored in Share under "rule".
                            Iterator iter = MyApplication.getContext().ruleList.entrySet()
                                    .iterator();
                            JSONObject jsonObject = new JSONObject();

                            LogUtil.e(MyApplication.getContext().ruleList.toString());

                            while (iter.hasNext()) {
                                Map.Entry entry = (Map.Entry) iter.next();
                                Object key = entry.getKey();
                                HashMap<String, String> val = (HashMap<String, String>) entry.getValue();
                                Iterator<Map.Entry<String, String>> it = val.entrySet().iterator();
                                JSONObject json = new JSONObject();
                                while (it.hasNext()) {
                                    Map.Entry<String, String> vals = it.next();
                                    String key1 = vals.getKey();
                                    Object value = vals.getValue();
                                    json.put(key1, value);
                                }
                                jsonObject.put(key.toString(), json);
                            }
                            LogUtil.e("规则为---->" + jsonObject.toString());
                            Share.put("rule", jsonObject.toString());


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }
                }
            }).start();
        }
    }

}
