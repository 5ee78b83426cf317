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
import com.dravevel.android.hainan.dialog.NoticeDialog;
import com.dravevel.android.hainan.ui.fragment.DateFragment;
import com.dravevel.android.hainan.ui.fragment.FillFragment;
import com.dravevel.android.hainan.ui.fragment.MoreCheckFragment;
import com.dravevel.android.hainan.ui.fragment.ReginFragment;
import com.dravevel.android.hainan.ui.fragment.SingCheckFragment;
import com.dravevel.android.hainan.util.Common;
import com.dravevel.android.hainan.util.FileUtils;
import com.dravevel.android.hainan.util.Share;
import com.dravevel.android.hainan.util.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.xutils.common.util.LogUtil;

public class ScanMainActivity extends BaseActivity {


    @Bind(R.id.tv_pre)
    TextView tvPre;
    @Bind(R.id.tv_next)
    TextView tvNext;

    //每一题的位置
    public int position = 0;

    //问题集合
    public ArrayList<QuestionInfoEntity> questions;
    @Bind(R.id.tv_title_left)
    ImageView ivBack;
    @Bind(R.id.tv_title_right)
    ImageView tvUserInfo;
    //用户对象
    private User user;
    private DataInfoBean bean;
    private int type = 0;

    /**
     * Each fragment type has one instance that is reused. doNext reads its widgets (etList,
     * boxList, tvList, checkItem) for the question on screen.
     */
    private DateFragment dateFragment = new DateFragment();
    private FillFragment fillFragment = new FillFragment();
    private MoreCheckFragment moreCheckFragment = new MoreCheckFragment();
    private ReginFragment reginFragment = new ReginFragment();
    private SingCheckFragment singCheckFragment = new SingCheckFragment();

    ArrayList<String> curKey = new ArrayList<>();
    ArrayList<String> curVal = new ArrayList<>();
    ArrayList<String> slipData = new ArrayList<>();

    private AMapLocationClient locationClient = null;
    private String Lon = "";
    private String La = "";

    //问卷的id
    public String naireId = "";

    private boolean isNormal = false;
    private String time = "";
    private String surveyId = "";
    private int id = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        MyApplication.getContext().addActivity(this);
        ButterKnife.bind(this);
        initData();
        initLocation();
    }

    private void initData() {
        id = getIntent().getIntExtra("id", 0);
        time = getIntent().getStringExtra("time");
        surveyId = getIntent().getStringExtra("surveyId");

        tvPre.setVisibility(View.GONE);
        tvUserInfo.setVisibility(View.INVISIBLE);

        bean = (DataInfoBean) getIntent().getSerializableExtra("data");
        questions = ((DataInfoBean) getIntent().getSerializableExtra("data")).getQuestions();
        user = (User) getIntent().getExtras().getSerializable("user");
        naireId = getIntent().getStringExtra("naireId");
        // Question id and position are kept in Share so progress can be read back later.
        Share.put("naireid", naireId);
        position = getIntent().getIntExtra("position", 0);
        LogUtil.e("--------------->"+MyApplication.getContext().answerList.toString());
        if (position > 0) {
            tvPre.setVisibility(View.VISIBLE);
        }
        // Removes child questions from the list. i-- keeps the element that shifts into slot i
        // from being skipped. The incoming position indexes the list after this filtering.
        for (int i = 0; i < questions.size(); i++) {
            if (questions.get(i).getChild().equals("1")) {
                questions.remove(i);
                i--;
            }
        }
        // Starting on the last question, the button reads "完成" at once.
        if (position == questions.size() - 1) {
            tvNext.setText("完成");
        }
        LogUtil.e("quesSize=" + questions.size());
        // First display passes true, so no broadcast is sent. The fragment reads its arguments
        // when created.
        goToFragement(questions.get(position).getType(), true);
    }

    @OnClick({R.id.tv_pre, R.id.tv_next, R.id.tv_title_left})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_pre:
                // Going back also skips rule-marked questions. If every earlier one is skipped,
                // position falls to -1 and is restored.
                int current = position;
                position--;
                isJuppQuestion(false);
                if (position < 0) {
                    position = current;
                }
                if (position == 0) {
                    tvPre.setVisibility(View.GONE);
                } else if (position < questions.size() - 1) {
                    tvNext.setVisibility(View.VISIBLE);
                    tvNext.setText("下一题");
                }
                QuestionInfoEntity entity = questions.get(position);
                goToFragement(entity.getType(),false);
                Share.put("position", position);
                break;
            case R.id.tv_next:
                doNext();
                // Saved after doNext, so it is the position moved to, not the one just answered.
                Share.put("position", position);
                LogUtil.e(Share.getInt("position") +"---->"+ Share.getString("naireid"));
                break;
            case R.id.tv_title_left:
                new NoticeDialog("确认是否退出录入？", "取消", "确定", this, new NoticeDialog.onHttpCallBack() {
                    @Override
                    public void onOKClick() {
                        finish();
                    }

                    @Override
                    public void onCancleClick() {

                    }
                });
                break;
        }
    }

    private void doNext() {
        QuestionInfoEntity entity = questions.get(position);
        //单选：singCheckFragment
        //多选：moreCheckFragment
        //备注：fillFragment
        //区域：reginFragment
        //日期：dateFragment
        if (entity.getType().equals("completion")) {
            //规则事先添加
            if (!saveFill(entity)) return;
        } else if (entity.getType().equals("date")) {
            if (!saveDate(entity)) return;
        } else if (entity.getType().equals("region")) {
            // Every field is checked against item 0's required flag, not its own item.
            for (int i = 0; i < reginFragment.tvList.size(); i++) {
                if (entity.getItemList().get(0).getRequired().equals("1")) {
                    if (!Common.isNotNull(reginFragment.tvList.get(i).getText().toString().trim())) {
                        Common.showToast("请选择相关信息");
                        return;
                    }
                } else if (!chooseFill(entity.getItemList().get(0))) {
                    Common.showToast("请选择相关信息");
                    return;
                }
            }
        } else if (entity.getType().equals("radio")) {
            //判断是否规则跳转
            //获取选中答案
            int item = singCheckFragment.checkItem;
            // checkItem indexes the item list. An item with ruleType "end" ends the survey (type
            // 2) after confirmation.
            if (entity.getItemList().get(item).getRuleType().equals("end")) {
                new NoticeDialog("请再次确认答案！", "取消", "确定", this, new NoticeDialog.onHttpCallBack() {
                    @Override
                    public void onOKClick() {
                        Bundle bundle = new Bundle();
                        bundle.putInt("type", 2);
                        bundle.putSerializable("user", user);
                        Utils.goToOtherClass(ScanMainActivity.this, ComplateActivity.class, bundle);
                        finish();
                    }

                    @Override
                    public void onCancleClick() {

                    }
                });
                return;
            } else {
                //填空写入
                if (singCheckFragment.etOther.getVisibility() == View.VISIBLE) {
                    if (!Common.isNotNull(singCheckFragment.etOther.getText().toString().trim())) {
                        Common.showToast("请选择相应数据");
                        return;
                    }
                    //有填写默认写入默认需要填写的名字
                    if (Common.isNotNull(singCheckFragment.otherName)) {
                        boolean isExit = false;
                        for (int i = 0; i < MyApplication.getContext().answerList.size(); i++) {
                            if (singCheckFragment.otherName.equals(MyApplication.getContext().answerList.get(i).get("dbName"))) {
                                MyApplication.getContext().answerList.get(i).put("value", singCheckFragment.etOther.getText().toString().trim());
                                isExit = true;
                            }
                        }
                        if (!isExit) {
                            HashMap<String, String> fill = new HashMap<>();
                            fill.put("dbName", singCheckFragment.otherName);
                            fill.put("value", singCheckFragment.etOther.getText().toString().trim());
                            MyApplication.getContext().answerList.add(fill);
                        }
                    }
                }
            }
            LogUtil.e("数据为------>" + MyApplication.getContext().answerList.toString());
        } else if (entity.getType().equals("checkbox")) {
            if (doCheck(entity)) return;
        }
        // Keeps the old position so a skip that runs past the end, or being on the last question,
        // can be detected and undone.
        int current = position;
        if (position < questions.size() - 1) {
            position++;
            isJuppQuestion(true);
        }
        //正常走完所有跳转，或其余题目都被跳过
        if (position == current || position >= questions.size()) {
            position = current;
            FileUtils.writeFile(MyApplication.getContext().answerList.toString());

            isNormal = true;
            Bundle bundle = new Bundle();
            bundle.putSerializable("user", user);
            bundle.putString("lon", Lon);
            bundle.putString("la", La);
            // Type 3 when a surveyId was passed in, otherwise 4. Location stays "" if no fix has
            // arrived yet.
            if (Common.isNotNull(surveyId)) {
                bundle.putInt("type", 3);
            } else {
                bundle.putInt("type", 4);
            }
            bundle.putString("time", time);
            bundle.putString("name", bean.getName());
            bundle.putString("surveyId", surveyId);
            LogUtil.e("bean.getName---->" + bean.getName());
            bundle.putInt("id", id);
            bundle.putString("naireId", getIntent().getStringExtra("naireId"));
            Utils.goToOtherClass(this, ComplateActivity.class, bundle);
            finish();
        } else {
            QuestionInfoEntity entity1 = questions.get(position);
            tvPre.setVisibility(View.VISIBLE);
            // The next question is the last, so the button now submits.
            if (position + 1 >= questions.size()) {
                tvNext.setText("提交问卷");
            }
            goToFragement(entity1.getType(),false);
        }
    }

    /**
     * 判断该题是否被规则设为不可填
     *
     * @param question
     * @return
     */
    private boolean chooseFill(QuestionInfoBean question) {
        // Returns false only when a selectNoFill rule targets this item and an answer with that
        // dbName is already stored. Callers use it for items that are not required.
        for (int j = 0; j < curKey.size(); j++) {
            if (question.getDbName().equals(curKey.get(j))) {
                Log.i("Question", curVal + ":" + curKey);
                for (int i1 = 0; i1 < MyApplication.getContext().answerList.size(); i1++) {
                    if (MyApplication.getContext().answerList.get(i1).get("dbName").equals(curKey.get(j))) {
                        Log.i("Question", curVal + ":" + curKey + ":" + curKey.get(j));
                        if (curVal.get(j).equals("selectNoFill")) {
                            return false;
                        }
                    }
                }
            }
        }

        return true;
    }

    /**
     * @param entity 多选数据
     * @return
     */
    private boolean doCheck(QuestionInfoEntity entity) {
        String an = "";
        boolean isFill = true;
        HashMap<String, String> map = new HashMap<>();
        //判断是否有必填的
        for (int m = 0; m < entity.getItemList().size(); m++) {
            if (entity.getItemList().get(m).getRequired().equals("1")) {
                isFill = false;
            }
        }
        for (int k = 0; k < moreCheckFragment.boxList.size(); k++) {
            //规则先添加
            if (moreCheckFragment.boxList.get(k).isChecked()) {
                //判断必填或者业务需求
                isFill = true;
                // an joins the checked values with a trailing comma, e.g. "1,3,". The contains()
                // tests below are substring tests on this string.
                an += entity.getItemList().get(k).getValue() + ",";
                if (!entity.getItemList().get(k).getRuleType().equals("")) {
                    String[] questio = entity.getItemList().get(k).getRule().split("加");
                    for (String item : questio) {
                        map.put(item, entity.getItemList().get(k).getRuleType());
                    }
                }
                // For this question, a choice whose values contain 2 or 4 also marks the named
                // question "selectNoFill", so it is skipped.
                if("ljyk_fxor_500904".equals(entity.getItemList().get(0).getDbName())){
                    if(an.contains("2") || an.contains("4") ){
                        map.put("ljyk_kdcb_478932", "selectNoFill");
                    }

                }
                if (entity.getItemList().get(k).getIsOther().equals("1")) {
                    if (!moreCheckFragment.etList.get(k).getText().toString().trim().equals("")) {
                        saveAns(entity.getItemList().get(0).getDbName() + "_" + entity.getItemList().get(k).getId() + "_other", moreCheckFragment.etList.get(k).getText().toString().trim());
                    }
                }
            } else {
                //添加不选的时候
                if (!entity.getItemList().get(k).getRuleType().equals("")) {
                    String[] questio = entity.getItemList().get(k).getRule().split("加");
                    for (String item : questio) {
                        map.put(item, "selectNoFill");
                    }
                }
                //不选的填空处理
                if (entity.getItemList().get(k).getIsOther().equals("1")) {
                    deleteAns(entity.getItemList().get(0).getDbName() + "_" + entity.getItemList().get(k).getId() + "_other");
                }
            }
        }
        //是否填写相应数据
        if (!isFill) {
            Common.showToast("请选择相应数据");
            return true;
        } else {
            // These two questions end the survey early (type 2) after confirmation. Returning true
            // keeps doNext from moving on while the dialog is open.
            if (entity.getItemList().get(0).getDbName().equals("rdze_pvyy_400023") && !an.contains("4")) {
                new NoticeDialog("请再次确认答案！", "取消", "确定", ScanMainActivity.this, new NoticeDialog.onHttpCallBack() {
                    @Override
                    public void onOKClick() {
                        isNormal = true;
                        Bundle bundle = new Bundle();
                        bundle.putInt("type", 2);
                        bundle.putSerializable("user", user);
                        Utils.goToOtherClass(ScanMainActivity.this, ComplateActivity.class, bundle);
                        finish();
                    }

                    @Override
                    public void onCancleClick() {

                    }
                });
                return true;
            }else if(entity.getItemList().get(0).getDbName().equals("rdzw_brua_952724") && an.contains("3")){
                new NoticeDialog("请再次确认答案！", "取消", "确定", ScanMainActivity.this, new NoticeDialog.onHttpCallBack() {
                    @Override
                    public void onOKClick() {
                        isNormal = true;
                        Bundle bundle = new Bundle();
                        bundle.putInt("type", 2);
                        bundle.putSerializable("user", user);
                        Utils.goToOtherClass(ScanMainActivity.this, ComplateActivity.class, bundle);
                        finish();
                    }

                    @Override
                    public void onCancleClick() {

                    }
                });
                return true;
            }
            // Keyed by the question's dbName, so answering the question again replaces its earlier
            // rules instead of adding to them.
            MyApplication.getContext().ruleList.put(entity.getItemList().get(0).getDbName(), map);
            saveAns(entity.getItemList().get(0).getDbName(), an);
        }
        return false;
    }

    /**
     * 保存日期题答案
     *
     * @param entity
     * @return
     */
    private boolean saveDate(QuestionInfoEntity entity) {
        for (int i = 0; i < dateFragment.etList.size(); i++) {
            //判断必填或业务需求
            if (entity.getItemList().get(i).getRequired().equals("1")) {
                if (!Common.isNotNull(dateFragment.etList.get(i).getText().toString().trim())) {
                    Common.showToast("请选择相关信息");
                    return false;
                }
            } else if (!chooseFill(entity.getItemList().get(i))) {
                Common.showToast("请选择相关信息");
                return false;
            }
            // The two date fields form a pair. The start (…509861) is read into value1 and must
            // come before the end field in etList. Both are saved only when the end field is
            // reached.
            if ("ljyk_jdbn_509861".equals(entity.getItemList().get(i).getDbName()) || "ljyk_scca_510291".equals(entity.getItemList().get(i).getDbName())) {
                if ("ljyk_scca_510291".equals(entity.getItemList().get(i).getDbName())) {
                    value2 = (dateFragment.etList.get(i).getText().toString().trim());
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    Date date_start,date_end;
                    try{
                        date_start=sdf.parse(value1);
                        date_end=sdf.parse(value2);
                        int sum=Common.getGapCount(date_start,date_end);
                        // The gap must be strictly between 21 and 365 days: 21 and 365 are
                        // rejected, 22 and 364 are accepted.
                        if(sum<=21 || sum>=365){
                            Common.showToast("请选择日期之差天数在21天到365天之内");
                            return false;
                        }
                        saveAns("ljyk_jdbn_509861", value1);
                        saveAns("ljyk_scca_510291", value2);
                    }catch(Exception e){
                        e.toString();
                        saveAns("ljyk_jdbn_509861", value1);
                        saveAns("ljyk_scca_510291", value2);
                    }
                } else {
                    value1 = (dateFragment.etList.get(i).getText().toString().trim());
                }
            } else {
                saveAns(entity.getItemList().get(i).getDbName(), dateFragment.etList.get(i).getText().toString().trim());
            }
        }
        return true;
    }

    /**
     * 有规则时优先添加规则
     *
     * @param entity
     * @return
     */
    private boolean saveFill(QuestionInfoEntity entity) {
        //先添加规则
        if (!entity.getItemList().get(0).getRuleType().equals("zeroNofill")) {
            addFillRule(entity);
        }
        // Recomputes curKey/curVal for the question now shown, so jugeFill's fillZero/zeroNofill
        // checks see the current rules.
        isJuppQuestion(true);
        for (int k = 0; k < fillFragment.etList.size(); k++) {
            String value = fillFragment.etList.get(k).getText().toString().trim();
            // A zeroNofill rule only applies when the answer is "0". Any other value drops the
            // rules stored under this position.
            if (entity.getItemList().get(0).getRuleType().equals("zeroNofill")) {
                if (value.equals("0")) {
                    addFillRule(entity);
                } else {
                    MyApplication.getContext().ruleList.remove("" + position);
                }
            }
            //判断必填
            if (value.equals("")) {
                Common.showToast("请输入相关信息");
                return false;
            }
            //判断合法性
            if (!entity.getItemList().get(k).getRegx().equals("") && !Utils.checkValve(value, entity.getItemList().get(k).getRegx())) {
                Common.showToast(value + "值输入不正确");
                return false;
            }
            //规则判断
            if (!jugeFill(entity.getItemList().get(k), value)) return false;
            saveAns(entity.getItemList().get(k).getDbName(), value);
        }
        return true;
    }

    /**
     * 保存答案
     *
     * @param dbName
     * @param value
     */
    private void saveAns(String dbName, String value) {
        // answerList is shared across the app. Each entry holds "dbName" and "value". Every entry
        // with a matching dbName is updated, and a new one is added only when none matches.
        boolean isExit = false;
        for (int i = 0; i < MyApplication.getContext().answerList.size(); i++) {
            if (dbName.equals(MyApplication.getContext().answerList.get(i).get("dbName"))) {
                MyApplication.getContext().answerList.get(i).put("value", value);
                isExit = true;
            }
        }
        if (!isExit) {
            HashMap<String, String> fill = new HashMap<>();
            fill.put("dbName", dbName);
            fill.put("value", value);
            MyApplication.getContext().answerList.add(fill);
        }
    }

    private void deleteAns(String dbName) {
        // Removes every entry with this dbName. i-- keeps the next entry from being skipped after
        // removal.
        for (int i = 0; i < MyApplication.getContext().answerList.size(); i++) {
            if (dbName.equals(MyApplication.getContext().answerList.get(i).get("dbName"))) {
                MyApplication.getContext().answerList.remove(i);
                i--;
            }
        }
    }

    /**
     * These fields keep the start date between loop passes in saveDate. The locals named
     * value1/value2 in jugeFill shadow them.
     */
    String value1 = "", value2 = "";

    /**
     * @param question 填空题目
     * @param value    输入的值
     * @return 是否提交
     */
    private boolean jugeFill(QuestionInfoBean question, String value) {
        // Stored answers default to 0 when absent or empty. The check requires lkxo + huxf == this
        // value + ybqh, e.g. 3 + 2 == 4 + 1.
        if (question.getDbName().equals("hzhd_nhpx_963040")) {
            int value1 = 0, value2 = 0, value3 = 0;
            for (int k = 0; k < MyApplication.getContext().answerList.size(); k++) {
                if (MyApplication.getContext().answerList.get(k).get("dbName").equals("hzhd_lkxo_809688")) {
                    if (Common.isNotNull(MyApplication.getContext().answerList.get(k).get("value"))) {
                        value1 = Integer.parseInt(MyApplication.getContext().answerList.get(k).get("value"));
                    }
                } else if (MyApplication.getContext().answerList.get(k).get("dbName").equals("hzhd_huxf_891484")) {
                    if (Common.isNotNull(MyApplication.getContext().answerList.get(k).get("value"))) {
                        value2 = Integer.parseInt(MyApplication.getContext().answerList.get(k).get("value"));
                    }
                } else if (MyApplication.getContext().answerList.get(k).get("dbName").equals("hzhd_ybqh_951000")) {
                    if (Common.isNotNull(MyApplication.getContext().answerList.get(k).get("value"))) {
                        value3 = Integer.parseInt(MyApplication.getContext().answerList.get(k).get("value"));
                    }
                }
            }

            if (Common.isNotNull(value)) {
                int v = Integer.parseInt(value);
                if ((value1 + value2) != (v + value3)) {
                    Common.showToast("自理食宿天数加主办方提供食宿天数等于其他活动天数加参加会展活动天数");
                    return false;
                }
            }
        }

        // At least one of the five stored counts or this value must be positive. All zeros is
        // rejected.
        if (question.getDbName().equals("jmcy_cebl_468279")) {
            int v1 = 0, v2 = 0, v3 = 0, v4 = 0, v5 = 0;
            for (int k = 0; k < MyApplication.getContext().answerList.size(); k++) {
                if (MyApplication.getContext().answerList.get(k).get("dbName").equals("jmcy_azbp_368923")) {
                    if (Common.isNotNull(MyApplication.getContext().answerList.get(k).get("value"))) {
                        v1 = Integer.parseInt(MyApplication.getContext().answerList.get(k).get("value"));
                    }
                } else if (MyApplication.getContext().answerList.get(k).get("dbName").equals("jmcy_mrfz_967812")) {
                    if (Common.isNotNull(MyApplication.getContext().answerList.get(k).get("value"))) {
                        v2 = Integer.parseInt(MyApplication.getContext().answerList.get(k).get("value"));
                    }
                } else if (MyApplication.getContext().answerList.get(k).get("dbName").equals("jmcy_yuzm_084913")) {
                    if (Common.isNotNull(MyApplication.getContext().answerList.get(k).get("value"))) {
                        v3 = Integer.parseInt(MyApplication.getContext().answerList.get(k).get("value"));
                    }
                } else if (MyApplication.getContext().answerList.get(k).get("dbName").equals("jmcy_mwrl_295325")) {
                    if (Common.isNotNull(MyApplication.getContext().answerList.get(k).get("value"))) {
                        v4 = Integer.parseInt(MyApplication.getContext().answerList.get(k).get("value"));
                    }
                } else if (MyApplication.getContext().answerList.get(k).get("dbName").equals("jmcy_xoss_556779")) {
                    if (Common.isNotNull(MyApplication.getContext().answerList.get(k).get("value"))) {
                        v5 = Integer.parseInt(MyApplication.getContext().answerList.get(k).get("value"));
                    }
                }
            }
            if (Common.isNotNull(value)) {
                int v = Integer.parseInt(value);
                if ((v1 + v2 + v3 + v4 + v5 + v) <= 0) {
                    Common.showToast("全家全年出游总人次数至少有一个不为0！");
                    return false;
                }
            }
        }
        // fillZero forces this value to "0" whenever the rule's target has an answer stored.
        // zeroNofill forces "0" only when that stored answer is "0".
        for (int j = 0; j < curKey.size(); j++) {
            if (question.getDbName().equals(curKey.get(j))) {
                Log.i("Question", curVal + ":" + curKey);
                for (int i1 = 0; i1 < MyApplication.getContext().answerList.size(); i1++) {
                    HashMap<String, String> maps = MyApplication.getContext().answerList.get(i1);
                    LogUtil.e("Question" + curVal + ":" + curKey + ":" + curKey.get(j));
                    try {
                        if (maps.get("dbName").equals(curKey.get(j))) {
                            if (curVal.get(j).equals("fillZero")) {
                                if (!value.equals("0")) {
                                    Common.showToast(value + "值只能为0");
                                    return false;
                                }
                            } else if (curVal.get(j).equals("zeroNofill") && maps.get("value").equals("0") && !value.equals("0")) {
                                Common.showToast(value + "值只能为0");
                                return false;
                            }

                        }
                    } catch (Exception e) {
                        LogUtil.e(e.toString());
                    }
                }
            }
        }
        for (int i = 0; i < MyApplication.getContext().answerList.size(); i++) {
            HashMap<String, String> maps = MyApplication.getContext().answerList.get(i);
            LogUtil.e("maps----->" + maps.toString());
            // comVal is reset for each answer entry, so the value is compared against each
            // referenced stored answer on its own. Example: with rule "a加b", a=3 and b=4, the
            // value 4 passes.
            if (question.getRuleType().equals("greaterOrEqual")) {
                String[] compare = question.getRule().split("加");
                float comVal = 0;
                boolean isEixt = false;
                for (int j = 0; j < compare.length; j++) {
                    LogUtil.e("compare----->" + compare[j]);
                    LogUtil.e("dbName---->" + maps.get("dbName"));
                    if (maps.get("dbName").equals(compare[j]) && Common.isNotNull(maps.get("value"))) {
                        comVal += Float.valueOf(maps.get("value"));
                        isEixt = true;
                    }
                }

                if (isEixt && !(comVal <= Float.valueOf(value))) {
                    Common.showToast(value + "值应大于等于" + comVal);
                    return false;
                }
            } else if (question.getRuleType().equals("lessOrEqual")) {
                String[] compare = question.getRule().split("加");
                float comVal = 0;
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
                    } else if (!(comVal > Float.valueOf(value))) {
                        if (question.getDbName().equals("gyya_ibdg_031314")) {
                            HashMap<String, String> map = new HashMap<>();
                            String[] questio = "gyya_kvrj_037910加gyya_ntut_029584加gyya_orez_040069加gyya_yrdh_222811".split("加");
                            for (String item : questio) {
                                map.put(item, "selectNoFill");
                            }
                            if (map != null) {
                                MyApplication.getContext().ruleList.put(position + "", map);
                            }
                        }
                        if (question.getDbName().equals("gyyb_sysm_113327")) {
                            HashMap<String, String> map = new HashMap<>();
                            String[] questio = "gyyb_ryca_123253加gyyb_sgdo_112254加gyyb_pzdp_124111加gyyb_aruo_444457".split("加");
                            for (String item : questio) {
                                map.put(item, "selectNoFill");
                            }
                            if (map != null) {
                                MyApplication.getContext().ruleList.put(position + "", map);
                            }
                        }
                    }
                }
            }
        }
        return true;

    }

    private void addFillRule(QuestionInfoEntity entity) {
        LogUtil.e("----->" + MyApplication.getContext().ruleList.toString());
        HashMap<String, String> map = new HashMap<>();
        for (int k = 0; k < entity.getItemList().size(); k++) {
            if (!entity.getItemList().get(k).getRuleType().equals("")) {
                String[] questio = entity.getItemList().get(k).getRule().split("加");
                for (String item : questio) {
                    map.put(item, entity.getItemList().get(k).getRuleType());
                }
            }
        }
        // Stored under the position as a string, replacing earlier rules from this question. An
        // empty map is stored too, clearing them.
        if (map != null) {
            MyApplication.getContext().ruleList.put(position + "", map);
        }
        LogUtil.e("******" + MyApplication.getContext().ruleList.toString());
    }

    private void isRule() {

    }

    /**
     * 判断问卷有没经过规则
     *
     * @return 是否继续往下调
     */
    private boolean isJuppQuestion(boolean type) {
        // curKey/curVal are parallel lists: for the question at position, each item dbName that
        // some rule map targets, and that rule's type. They are rebuilt on every call and read by
        // chooseFill and jugeFill.
        curKey.clear();
        curVal.clear();
        if (position >= questions.size() || position < 0) return false;
        QuestionInfoEntity question = questions.get(position);
        boolean isEixt = false;
        HashMap<String, HashMap<String, String>> ruleList = MyApplication.getContext().ruleList;
        Iterator<Map.Entry<String, HashMap<String, String>>> iterator = ruleList.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, HashMap<String, String>> entry = iterator.next();

            HashMap<String, String> val = entry.getValue();
            for (int i = 0; i < question.getItemList().size(); i++) {
                // Every rule map in ruleList is scanned, so one item can collect several entries,
                // e.g. one "fillZero" and one "selectNoFill". The first skipping type in curVal
                // decides.
                if (val.containsKey(question.getItemList().get(i).getDbName())) {
                    isEixt = true;
                    curKey.add(question.getItemList().get(i).getDbName());
                    curVal.add(val.get(question.getItemList().get(i).getDbName()));
                }
            }
        }
        if (isEixt) {
            //selectNoFill、zeroNofill直接跳过
            //nofill在规则中被设为selectNoFill时跳过
            for (int i = 0; i < curVal.size(); i++) {
                if (curVal.get(i).equals("selectNoFill")) {
                    // Positions skipped by rules are appended here. This class never removes them.
                    slipData.add(position + "");
                    if (type) {
                        position++;
                    } else {
                        position--;
                    }
                    return isJuppQuestion(type);
                } else if (curVal.get(i).equals("nofill")) {
                    iterator = ruleList.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<String, HashMap<String, String>> entry = iterator.next();
                        HashMap<String, String> val = entry.getValue();
                        boolean isNofill = false;
                        for (int j = 0; j < question.getItemList().size(); j++) {
                            if (val.containsKey(question.getItemList().get(j).getRule())
                                    && val.get(question.getItemList().get(j).getRule()).equals("selectNoFill")) {
                                isNofill = true;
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
                } else if (curVal.get(i).equals("zeroNofill")) {
                    slipData.add(position + "");
                    if (type) {
                        position++;
                    } else {
                        position--;
                    }
                    return isJuppQuestion(type);
                }
            }
        }
        return false;
    }

    /**
     * 切换Fragement
     *
     * @param type
     */
    private void goToFragement(String type,boolean isFist) {
        // A fragment that is already added gets no new transaction in turnToFragment, so later
        // switches also broadcast the question for it to redraw.
        if (type.equals("radio")) {
            turnToFragment(singCheckFragment, SingCheckFragment.class, questions.get(position));
            if(!isFist){
                sendFragmentBrocast("single");
            }
        } else if (type.equals("completion")) {
            turnToFragment(fillFragment, FillFragment.class, questions.get(position));
            if(!isFist){
                sendFragmentBrocast("fill");
            }
        } else if (type.equals("date")) {
            turnToFragment(dateFragment, DateFragment.class, questions.get(position));
            if(!isFist){
                sendFragmentBrocast("date");
            }
        } else if (type.equals("region")) {
            turnToFragment(reginFragment, ReginFragment.class, questions.get(position));
            if(!isFist){
                sendFragmentBrocast("regin");
            }
        } else if (type.equals("checkbox")) {
            turnToFragment(moreCheckFragment, MoreCheckFragment.class, questions.get(position));
            if(!isFist){
                sendFragmentBrocast("more");
            }
        }

    }

    private void sendFragmentBrocast(String type){
        Intent intent = new Intent(type);
        intent.putExtra("question", questions.get(position));
        // Position is sent 1-based as a string, e.g. index 0 → "1".
        intent.putExtra("position", (position + 1) + "");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    private void turnToFragment(Fragment fragment, Class<? extends Fragment> fragmentClass, QuestionInfoEntity entity) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("question", entity);
        bundle.putString("position", (position + 1) + "");
        turnToFragment(getSupportFragmentManager(), fragment, fragmentClass.getSimpleName(), bundle);
    }

    private void turnToFragment(FragmentManager fm, Fragment fragmentClass, String tag, Bundle args) {
        // The tag is the fragment class's simple name, so each type is found again on later
        // switches.
        Fragment fragment = fm.findFragmentByTag(tag);
        boolean isFragmentExist = true;
        if (fragment == null) {
            isFragmentExist = false;
            fragment = fragmentClass;
            // Arguments are set only on first use. Later calls merge into the existing bundle,
            // which only works while the fragment is not added.
            fragment.setArguments(new Bundle());
        }

        // When the fragment is already showing, nothing is committed here.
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
            // Each switch is put on the back stack under the type's tag.
            ft.addToBackStack(tag);
            ft.commit();
        }
    }

    private void initLocation() {
        //初始化client
        locationClient = new AMapLocationClient(getApplicationContext());
        //设置定位参数
        locationClient.setLocationOption(getDefaultOption());
        // 设置定位监听
        locationClient.setLocationListener(locationListener);
        //启动定位
        locationClient.startLocation();
    }

    /**
     * 默认的定位参数
     */
    private AMapLocationClientOption getDefaultOption() {
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//设置定位模式为高精度模式
        mOption.setGpsFirst(false);//设置是否gps优先
        mOption.setHttpTimeOut(30000);//设置网络请求超时时间
        // Continuous updates every 2000 ms. Lon/La keep the latest fix until the activity is
        // destroyed.
        mOption.setInterval(2000);//设置定位间隔
        mOption.setNeedAddress(true);//设置是否返回逆地理地址信息
        mOption.setOnceLocation(false);//设置是否单次定位
        mOption.setOnceLocationLatest(false);//设置是否等待wifi刷新
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);//设置网络请求的协议
        mOption.setSensorEnable(false);//设置是否使用传感器
        mOption.setWifiScan(true); //设置是否开启wifi扫描
        mOption.setLocationCacheEnable(true); //设置是否使用缓存定位
        return mOption;
    }

    /**
     * 定位监听
     */
    AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation loc) {
            if (null != loc) {
                //解析定位结果
                if (loc != null && loc.getErrorCode() == 0) {
                    Lon = loc.getLongitude() + "";
                    La = loc.getLatitude() + "";
                    Log.i("location", "经    度    : " + Lon + "纬    度    : " + La);
                }
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back is consumed and asks for confirmation instead of leaving directly.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            new NoticeDialog("确认是否退出录入？", "取消", "确定", this, new NoticeDialog.onHttpCallBack() {
                @Override
                public void onOKClick() {
                    finish();
                }

                @Override
                public void onCancleClick() {

                }
            });
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the location client started in onCreate.
        locationClient.onDestroy();
    }
}
