/*
 * Shows one single-choice survey question as a RadioGroup of inflated option rows, restores the
 * saved choice and "other" text from the application's shared answer list, and writes each new
 * choice back into that list. Each choice also stores the option's fill rules in the application
 * rule map, keyed by the zero-based question index. For three listed question dbNames, tapping the
 * "other" text box opens a region picker filled from the application's address list instead of the
 * keyboard. A local broadcast with action "single" can swap in a new question, and initView then
 * rebuilds the same view.
 */
package com.dravevel.android.hainan.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dravevel.android.hainan.R;
import com.dravevel.android.hainan.base.MyApplication;
import com.dravevel.android.hainan.bean.Address;
import com.dravevel.android.hainan.bean.QuestionInfoBean;
import com.dravevel.android.hainan.bean.QuestionInfoEntity;
import com.dravevel.android.hainan.util.Common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.common.util.LogUtil;

/**
 *  <p>单选题布局</p>
 */
public class SingCheckFragment extends Fragment implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {
    /**
     * Fragment单题布局
     */
    private View view;
    /**
     * RadioGroup布局
     */
    private RadioGroup rgAdd;
    /**
     * 问题标题
     */
    private TextView tvTitle;

    /**
     * 问题实体类
     */
    private QuestionInfoEntity question;
    /**
     * Display number of the question as text; addFillRule parses it as an int, so it must be
     * numeric, e.g. "3" becomes rule key "2".
     */
    private String position = "";
    /**
     * Static, so every instance shares it, and each initView run reassigns it to its own view's
     * text box.
     */
    public static EditText etOther;

    /**
     * Index of the option to check; it stays 0, the first option, when no saved answer matches.
     */
    public int checkItem = 0;

    public List<RadioButton> rbList = new ArrayList<>();
    public List<EditText> etList = new ArrayList<>();
    /**
     * Guards receiver registration so a second onCreateView on the same instance does not register
     * the receiver again.
     */
    public boolean isFist = false;
    /**
     * Answer-list key for the current question's "other" text, built as dbName_id_other; empty
     * means no such key is tracked.
     */
    public static  String otherName = "";
    /* 海南的地址为460000的下一级 */

    private List<Address> dataList = new ArrayList<>();
    /**
     * Points at the application's full address list itself, not a copy, while dataList holds only
     * the child entries it collects.
     */
    private List<Address> dataList1 = new ArrayList<>();

    /**
     * False until onCheckedChanged has handled a picker question once, so the first selection
     * keeps restored text and only later selections clear it.
     */
    private boolean isFirst = false;
    /**
     * True only while the selected option belongs to one of the three picker questions; onClick
     * does nothing otherwise.
     */
    private boolean isCheck = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_sing_check, container, false);
        // The arguments must hold a serializable "question" and a "position" string; a missing
        // bundle fails here.
        Bundle bundle = getArguments();
        question = (QuestionInfoEntity) bundle.getSerializable("question");
        position = bundle.getString("position");
        initView();
        // Registers once per instance even if the view is recreated.
        if (!isFist) {
            isFist = true;
            registerReceiver();
        }
        return view;
    }

    public void initView() {
        // Reset so the next selection for a picker question keeps the text instead of clearing it.
        isFirst = false;
        rgAdd = (RadioGroup) view.findViewById(R.id.rg_single);
        // Clears the old options so a rebuild from the broadcast does not append a second set.
        rgAdd.removeAllViews();
        rgAdd.setOnCheckedChangeListener(this);
        tvTitle = (TextView) view.findViewById(R.id.tv_addTitle);
        tvTitle.setText(position + "." + question.getName());
        etOther = (EditText) view.findViewById(R.id.et_isOther);
        // Text and otherName are reset first, so addView alone decides what is restored.
        etOther.setText("");
        etOther.setOnClickListener(this);
        etOther.setFocusableInTouchMode(true);
        otherName = "";
        addView();
    }

    private void addView() {
        // First pass only works out otherName, the address lists and which option to check; the
        // views are built in the second pass.
        checkItem = 0;
        for (int i = 0; i < question.getItemList().size(); i++) {
            QuestionInfoBean option  = question.getItemList().get(i);

            // For questions other than the three picker ones, otherName follows the option flagged
            // isOther "1"; if several are flagged, the last one wins.
            if (!option.getDbName().equals("rdze_ebow_855056") && !option.getDbName().equals("hzhd_nzye_454850") && !"rdzw_bgki_336574".equals(option.getDbName()) && option.getIsOther().equals("1")) {
                otherName = option.getDbName() + "_" + option.getId() + "_other";
            }
           // The first option's dbName decides which address list the picker will use.
           if (i == 0) {
               if (option.getDbName().equals("rdze_ebow_855056") || "rdzw_bgki_336574".equals(option.getDbName())) {
                   dataList1 = MyApplication.addrList ;
                   // Cleared before refilling so a repeated initView does not duplicate entries.
                   dataList.clear();
                   for (int k = 0; k < MyApplication.addrList.size(); k++) {
                        Address address = MyApplication.addrList.get(k);
                        if ("460000".equals(address.getRegion())) {
                            for (Address add : address.getList()) {
                                dataList.add(add);
                            }
                        }
                   }
               }
               if (option.getDbName().equals("hzhd_nzye_454850")) {
                   dataList1 = MyApplication.addrList ;
               }
           }
           // checkItem ends on the last option whose dbName and value both match a saved answer,
           // e.g. a saved value "2" that matches the option at index 1 gives 1.
           if (Common.isNotNull(MyApplication.getContext().answerList) && MyApplication.getContext().answerList.size() > 0) {
                for (int j = 0; j < MyApplication.getContext().answerList.size(); j++) {
                    if (option.getDbName().equals(MyApplication.getContext().answerList.get(j).get("dbName")) && option.getValue().equals(MyApplication.getContext().answerList.get(j).get("value"))) {
                        checkItem = i;
                    }
                    // Saved "other" text is shown only when its key matches this option and its
                    // value is not empty.
                    if (option.getIsOther().equals("1") && (option.getDbName()+ "_" + option.getId() +"_other").equals(MyApplication.getContext().answerList.get(j).get("dbName"))) {
                        if (Common.isNotNull(MyApplication.getContext().answerList.get(j).get("value"))) {
                            etOther.setVisibility(View.VISIBLE);
                            etOther.setText(MyApplication.getContext().answerList.get(j).get("value"));
                        }
                    }
               }
           }
        }

        for (int i = 0; i < question.getItemList().size(); i++) {
            QuestionInfoBean option  = question.getItemList().get(i);
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_single, null);
            RadioButton radioBtn = (RadioButton) view.findViewById(R.id.rbtn_single_item);
            radioBtn.setText(option.getName());
            // The option's list index becomes the button id, so the id passed to onCheckedChanged
            // doubles as an index into getItemList; the tag carries the dbName.
            radioBtn.setId(i);
            radioBtn.setTag(option.getDbName());
            radioBtn.setTextSize(18);
            if (i == checkItem) {
                LogUtil.e("选中的------>" + checkItem);
                radioBtn.setChecked(true);
            }
            rgAdd.addView(view);
        }
       // For picker questions, stored "_other" entries with these fixed keys are dropped; m--
       // offsets each removal so the next entry is not skipped. get(0) needs at least one option.
       if (question.getItemList().get(0).getDbName().equals("rdze_ebow_855056")) {
           for (int m = 0; m < MyApplication.getContext().answerList.size(); m++) {
               if (MyApplication.getContext().answerList.get(m).get("dbName").equals("rdze_ebow_855056_3595_other")) {
                   MyApplication.getContext().answerList.remove(m--);
               } else if (MyApplication.getContext().answerList.get(m).get("dbName").equals("rdze_ebow_855056_3596_other")) {
                   MyApplication.getContext().answerList.remove(m--);
               } else if (MyApplication.getContext().answerList.get(m).get("dbName").equals("rdze_ebow_855056_3597_other")) {
                   MyApplication.getContext().answerList.remove(m--);
               }
           }
       }
        if (question.getItemList().get(0).getDbName().equals("hzhd_nzye_454850")) {
            for (int m = 0; m < MyApplication.getContext().answerList.size(); m++) {
                if (MyApplication.getContext().answerList.get(m).get("dbName").equals("hzhd_nzye_454850_3425_other")) {
                    MyApplication.getContext().answerList.remove(m--);
                } else if (MyApplication.getContext().answerList.get(m).get("dbName").equals("hzhd_nzye_454850_3426_other")) {
                    MyApplication.getContext().answerList.remove(m--);
                }
            }
        }
        if (question.getItemList().get(0).getDbName().equals("rdzw_bgki_336574")) {
            for (int m = 0; m < MyApplication.getContext().answerList.size(); m++) {
                if (MyApplication.getContext().answerList.get(m).get("dbName").equals("rdzw_bgki_336574_4169_other")) {
                    MyApplication.getContext().answerList.remove(m--);
                } else if (MyApplication.getContext().answerList.get(m).get("dbName").equals("rdzw_bgki_336574_4170_other")) {
                    MyApplication.getContext().answerList.remove(m--);
                } else if (MyApplication.getContext().answerList.get(m).get("dbName").equals("rdzw_bgki_336574_4171_other")) {
                    MyApplication.getContext().answerList.remove(m--);
                }
            }
        }

        }

    /**
     * The index argument is the checked button's id, which addView set to the option's list
     * position.
     */
    @Override
    public void onCheckedChanged( RadioGroup radioGroup, int index) {
        LogUtil.e("选中的------>" + isFirst);
        QuestionInfoBean questionItem = question.getItemList().get(index);
            checkItem = index;
            etOther.setFocusableInTouchMode(true);
            isCheck = false;
            // Later selections clear the picked text, and values "1" or "2" stop the box from
            // taking keyboard focus on touch so a tap goes to onClick's picker.
            if (questionItem.getDbName().equals("rdze_ebow_855056") || "rdzw_bgki_336574".equals(questionItem.getDbName())) {
                if (isFirst) {
                    etOther.setText("");
                }
                if (questionItem.getValue().equals("1") || questionItem.getValue().equals("2")) {
                    etOther.setFocusableInTouchMode(false);
                }
                isCheck = true;
                isFirst = true;
            }
            // Same handling for the other picker question, where only value "2" blocks keyboard
            // focus.
            if (questionItem.getDbName().equals("hzhd_nzye_454850")) {
                if (isFirst) {
                    etOther.setText("");
                }
                if (questionItem.getValue().equals("2")) {
                    etOther.setFocusableInTouchMode(false);
                }
                isCheck = true;
                isFirst = true;
            }
            // 问题规则处理
            if (questionItem.getDbName().equals("hzhd_mqqt_260091") && questionItem.getValue().equals("1")) {
                for (int j = 0; j < MyApplication.getContext().answerList.size(); j++) {
                    if (MyApplication.getContext().answerList.get(j).get("dbName").equals("hzhd_fwyp_556423")) {
                        if (MyApplication.getContext().answerList.get(j).get("value").equals("1")) {
                            questionItem.setRule("hzhd_arhc_478057" +
                                    "加hzhd_nxpl_555271" +
                                    "加hzhd_ngra_565295" +
                                    "加hzhd_vlgw_628702" +
                                    "加hzhd_gbrb_639213" +
                                    "加hzhd_hrmc_782519" +
                                    "加hzhd_irot_796201" +
                                    "加hzhd_rndc_807556" +
                                    "加hzhd_hcsw_825787" +
                                    "加hzhd_euay_837613" +
                                    "加hzhd_sxcj_848457" +
                                    "加hzhd_mxti_016479" +
                                    "加hzhd_gvpq_028640" +
                                    "加hzhd_pduj_039511" +
                                    "加hzhd_fcwz_050272" +
                                    "加hzhd_lviw_065808" +
                                    "加hzhd_dzoh_076362" +
                                    "加hzhd_rdqn_381710" +
                                    "加hzhd_ovob_392958");
                            questionItem.setRuleType("selectNoFill");
                        }
                    }
                }
            }
            // Option "3" always gets a two-name rule.
            if (questionItem.getDbName().equals("hzhd_mqqt_260091") && questionItem.getValue().equals("3")) {
                questionItem.setRuleType("selectNoFill");
                questionItem.setRule("hzhd_rdqn_381710加hzhd_ovob_392958");
            }
            // Rules are stored before the answer is saved, replacing whatever rules this question
            // index held before.
            addFillRule(questionItem);
            // An option flagged isOther shows the text box and takes over otherName; any other
            // option removes the stored "other" entry for the previous otherName and hides the
            // box.
            if (questionItem.getIsOther().equals("1")) {
                etOther.setVisibility(View.VISIBLE);
                otherName = questionItem.getDbName() + "_" +questionItem.getId() + "_other";
            } else {
                LogUtil.e("otherName-----" + otherName);
                if (Common.isNotNull(otherName)) {
                    for (int k = 0; k < MyApplication.getContext().answerList.size(); k++) {
                        if (otherName.equals(MyApplication.getContext().answerList.get(k).get("dbName"))) {
                            MyApplication.getContext().answerList.remove(k);
                        }
                    }
                }
                etOther.setVisibility(View.GONE);
            }
        // Saves or overwrites this question's chosen value.
        saveAns(questionItem.getDbName(), questionItem.getValue());
    }

    /**
     * Upsert: every entry with this dbName gets the new value, and a new dbName/value map is
     * appended only when none matched.
     */
    private void saveAns(String dbName, String value) {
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

    /**
     * Splits the rule on "加" and maps each name to the rule type, e.g. position "5", rule "a加b",
     * type selectNoFill gives ruleList["4"] = {a=selectNoFill, b=selectNoFill}. An empty rule type
     * stores an empty map, which clears that question's rules.
     */
    private void addFillRule(QuestionInfoBean bean) {
        HashMap<String, String> map = new HashMap<>();
        if (!bean.getRuleType().equals("")) {
            String[] rules = bean.getRule().split("加");
            for (String item : rules) {
                map.put(item, bean.getRuleType());
            }
        }
        if (map != null) {
            // getRuleType must not be null, and position must parse as an int, or this throws.
            MyApplication.getContext().ruleList.put((Integer.parseInt(position) - 1) + "", map);
        }
        LogUtil.e("单选1--------->" + MyApplication.getContext().ruleList.toString());
    }

    /** * 通过广播更新问题列表
     * */
    private LocalBroadcastManager broadcastManager;
    /**
     * Replaces the question and position with the intent extras and rebuilds the options on the
     * existing view.
     */
    private BroadcastReceiver mAdDownLoadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            question = (QuestionInfoEntity) intent.getSerializableExtra("question");
            position = intent.getStringExtra("position");
            initView();
        }
    };


    /**
     * Listens for action "single" on the activity's LocalBroadcastManager; the matching unregister
     * is in onDetach.
     */
    private void registerReceiver() {
        broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("single");
        broadcastManager.registerReceiver(mAdDownLoadReceiver, intentFilter);

    }

    /**
     * broadcastManager is set only by registerReceiver, which runs from the first onCreateView.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        broadcastManager.unregisterReceiver(mAdDownLoadReceiver);
    }

    /**
     * Handles taps on the "other" box only when a picker question is selected. The value saved for
     * it decides the list: "1" of the first two questions uses dataList, the children of region
     * 460000, while "2" uses the full dataList1.
     */
    @Override
    public void onClick(View view) {
        if (isCheck ) {
            for (int i = 0; i < MyApplication.getContext().answerList.size(); i++) {
                if ("rdze_ebow_855056".equals(MyApplication.getContext().answerList.get(i).get("dbName")) || "rdzw_bgki_336574".equals(MyApplication.getContext().answerList.get(i).get("dbName"))) {
                    if (MyApplication.getContext().answerList.get(i).get("value").equals("1")) {
                        closeInputModel();
                        MoreDialogFragment.showPop(getActivity(), 1, rgAdd, dataList,1,  new MoreDialogFragment.DialogBack() {
                            @Override
                            public void success(List<String> list) {
                                // Turns the picked list into plain text, e.g. [A, B] becomes "A,
                                // B".
                                etOther.setText(list.toString().replace("[", "").replace("]", ""));

                            }
                        });
                    } else if (MyApplication.getContext().answerList.get(i).get("value").equals("2")) {
                            closeInputModel();
                            LogUtil.e("地址为----->" + dataList1.toString());
                            MoreDialogFragment.showPop(getActivity(), 1, rgAdd, dataList1, 1, new MoreDialogFragment.DialogBack() {
                                @Override
                                public void success(List<String> list) {
                                    etOther.setText(list.toString().replace("[", "").replace("]", ""));

                                }
                            });
                    }
                } else if ("hzhd_nzye_454850".equals(MyApplication.getContext().answerList.get(i).get("dbName"))) {
                    // For this question only value "2" opens the picker, and it always uses the
                    // full address list.
                    if (MyApplication.getContext().answerList.get(i).get("value").equals("2")) {
                        closeInputModel();
                        MoreDialogFragment.showPop(getActivity(), 1, rgAdd, dataList1, 1, new MoreDialogFragment.DialogBack() {
                            @Override
                            public void success(List<String> list) {
                                etOther.setText(list.toString().replace("[", "").replace("]", ""));

                            }
                        });
                    }
                }
            }
        }
    }
    /**
     * Hides the soft keyboard of the focused view; the probe call returns early when nothing has
     * focus, since getCurrentFocus then gives null.
     */
    public void closeInputModel() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        try {
            getActivity().getCurrentFocus().getWindowToken();
        } catch (NullPointerException npe) {
            return;
        }
        imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
    }
}
