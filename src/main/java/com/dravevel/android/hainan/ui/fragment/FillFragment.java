/*
 * Builds a fill-in-the-blank question as a flowing row of labels and text fields, one field per
 * option of the question passed in the arguments. onCreateView reads the question and its
 * position, registers a local receiver for the "fill" action, then initView clears the layout and
 * addView rebuilds it, pre-filling each field from the saved answers in MyApplication's
 * answerList. Fields whose option has rule type moreSelect, or whose tag is business, are filled
 * by tapping: the click handler gathers choices into dataList and opens MoreDialogFragment, which
 * writes the comma-joined picks back into the tapped field. A "fill" broadcast swaps in a new
 * question and position and rebuilds the same view; onDestroyView unregisters the receiver.
 */
package com.dravevel.android.hainan.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravevel.android.hainan.R;
import com.dravevel.android.hainan.base.MyApplication;
import com.dravevel.android.hainan.bean.Address;
import com.dravevel.android.hainan.bean.QuestionInfoBean;
import com.dravevel.android.hainan.bean.QuestionInfoEntity;
import com.dravevel.android.hainan.db.DBUtils;
import com.dravevel.android.hainan.util.Common;
import com.dravevel.android.hainan.util.Share;
import com.dravevel.android.hainan.view.FlowLayout;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.LogUtil;

public class FillFragment extends Fragment {

    /**
     * Kept in a field so onDestroyView unregisters the same receiver through the same manager that
     * registered it.
     */
    private LocalBroadcastManager broadcastManager;
    InputMethodManager imm;
    private View view;
    /**
     * Holds one EditText per option, in option order, so an index here equals the id set on that
     * field; initView replaces it on each rebuild, and the click handler scans it to find the
     * count fields by tag.
     */
    public List<EditText> etList = new ArrayList<>();
    private FlowLayout layout;
    private QuestionInfoEntity question;
    private String position = "";
    /**
     * Choices for the popup; each tap clears and refills it, and the same list object is handed to
     * MoreDialogFragment.
     */
    private List<Address> dataList = new ArrayList<>();
    /**
     * Last count parsed from a count field; it becomes both the pick limit and the exact number of
     * picks the popup requires.
     */
    private int total = 0;
    /**
     * Allowed range for the count fields of the first tag group; both stay 0 until one of the
     * three range-bearing dbNames is laid out, and keep their earlier values when maxValue is
     * below minValue.
     */
    int min = 0;
    int max = 0;
    /**
     * Fields rather than locals, so a value found for one option carries over to later options and
     * later rebuilds unless a matching answer overwrites it.
     */
    int minValue = 0;
    int maxValue = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_fill, container, false);
        Bundle bundle = getArguments();
        // The fragment must be created with arguments holding a serializable "question" and a
        // "position" string; both are read before any view is built.
        question = (QuestionInfoEntity) bundle.getSerializable("question");
        position = bundle.getString("position");
        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The receiver stays registered from here until onDestroyView, so a broadcast can rebuild
        // the view at any time in between.
        registerReceiver();
        initView();
        return view;
    }

    public void initView() {
        layout = (FlowLayout) view.findViewById(R.id.ll_fill);
        // Clearing the views and starting a fresh etList keeps a broadcast-driven rebuild from
        // appending a second copy of every field and keeps list indexes aligned with the new ids.
        layout.removeAllViews();
        etList = new ArrayList<>();
        addView();
    }

    private void addView() {
        // Shared by the title, prefix and suffix labels; each EditText gets its own params with a
        // bottom margin instead.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = Common.dip2px(getActivity(), 6);
        TextView textView = new TextView(getActivity());
        textView.setLayoutParams(params);
        // Title is the position, a dot and the question name, for example position "3" and name
        // "Age" give "3.Age".
        textView.setText(position + "." + question.getName());
        textView.setTextSize(18);
        layout.addView(textView);

        final List<QuestionInfoBean> optionList = question.getItemList();
        for (int i = 0; i < optionList.size(); i++) {
            final QuestionInfoBean option = optionList.get(i);
            if (Common.isNotNull(option.getPrefix())) {
                TextView textView1 = new TextView(getActivity());
                textView1.setText(option.getPrefix());
                textView1.setLayoutParams(params);
                textView1.setTextSize(18);
                layout.addView(textView1);
            }
            final EditText editText = new EditText(getActivity());
            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params1.bottomMargin = Common.dip2px(getActivity(), 6);
            editText.setLayoutParams(params1);
            editText.setGravity(Gravity.CENTER);
            editText.setTextColor(getResources().getColor(R.color.gray_addr));
            editText.setTextSize(18);
            // Input is capped at 100 characters; the hint of spaces gives an empty wrap-content
            // field a visible width in the flow layout.
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
            editText.setHint("             ");
            // The id is the option index and the tag is the option's dbName; the click handler
            // matches count fields by this tag.
            editText.setId(i);
            editText.setTag(option.getDbName());
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            editText.setInputType(InputType.TYPE_CLASS_TEXT);

            // A default "0" for money-style questions; the saved-answer loop further down runs
            // later and replaces it when an answer exists.
            if (question.toString().contains("（单位：元）") || question.toString().contains("花费")) {
                editText.setText("0");
            }
            //输入框初次展示
            if (option.getSuffix().equals("元")) {
                editText.setText("0");
            }

            // Leaving these fields unfocusable in touch mode sends a tap to the click listener
            // without raising the keyboard, so their text comes only from the popup.
            if (option.getRuleType().equals("moreSelect") || option.getDbName().equals("business")) {
                editText.setFocusableInTouchMode(false);
            }
            //根据关联答案计算可选数量范围
            if (option.getDbName().equals("gyya_dkxn_065183")) {
                for (int n = 0; n < MyApplication.getContext().answerList.size(); n++) {
                    if (MyApplication.getContext().answerList.get(n).get("dbName").equals("gyya_wnao_061419")) {
                        if (Common.isNotNull(MyApplication.getContext().answerList.get(n).get("value"))) {
                            minValue = Integer.parseInt(MyApplication.getContext().answerList.get(n).get("value"));
                        }
                    }
                    if (MyApplication.getContext().answerList.get(n).get("dbName").equals("gyya_zkwk_061694")) {
                        if (Common.isNotNull(MyApplication.getContext().answerList.get(n).get("value"))) {
                            maxValue = Integer.parseInt(MyApplication.getContext().answerList.get(n).get("value"));
                        }
                    }
                }
                if (maxValue == minValue) {
                    min = 1;
                    max = 1;
                } else if (maxValue > minValue) {
                    max = maxValue - minValue + 1;
                    min = 2;
                }
            }

            // The same range rule, applied to the second pair of source answers.
            if (option.getDbName().equals("gyyb_misf_149503")) {
                for (int n = 0; n < MyApplication.getContext().answerList.size(); n++) {
                    if (MyApplication.getContext().answerList.get(n).get("dbName").equals("gyyb_ruew_148558")) {
                        if (Common.isNotNull(MyApplication.getContext().answerList.get(n).get("value"))) {
                            minValue = Integer.parseInt(MyApplication.getContext().answerList.get(n).get("value"));
                        }
                    }
                    if (MyApplication.getContext().answerList.get(n).get("dbName").equals("gyyb_pfzq_148857")) {
                        if (Common.isNotNull(MyApplication.getContext().answerList.get(n).get("value"))) {
                            maxValue = Integer.parseInt(MyApplication.getContext().answerList.get(n).get("value"));
                        }
                    }
                }
                if (maxValue == minValue) {
                    min = 1;
                    max = 1;
                } else if (maxValue > minValue) {
                    max = maxValue - minValue + 1;
                    min = 2;
                }
            }

            // The same range rule, applied to the third pair of source answers.
            if (option.getDbName().equals("rdzw_zlyc_151950")) {
                for (int n = 0; n < MyApplication.getContext().answerList.size(); n++) {
                    if (MyApplication.getContext().answerList.get(n).get("dbName").equals("rdzw_lkay_793743")) {
                        if (Common.isNotNull(MyApplication.getContext().answerList.get(n).get("value"))) {
                            minValue = Integer.parseInt(MyApplication.getContext().answerList.get(n).get("value"));
                        }
                    }
                    if (MyApplication.getContext().answerList.get(n).get("dbName").equals("rdzw_alef_825654")) {
                        if (Common.isNotNull(MyApplication.getContext().answerList.get(n).get("value"))) {
                            maxValue = Integer.parseInt(MyApplication.getContext().answerList.get(n).get("value"));
                        }
                    }
                }
                if (maxValue == minValue) {
                    min = 1;
                    max = 1;
                } else if (maxValue > minValue) {
                    max = maxValue - minValue + 1;
                    min = 2;
                }
            }

            // Three paths on tap: moreSelect fields gather choices and open a popup per filled
            // count field, the business field opens a single-pick popup, and any other field just
            // takes keyboard input.
            editText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LogUtil.e(option.getRuleType() + "----------" + option.getParamValue() + "-------------------" + option.getParamName());
                    if (option.getRuleType().equals("moreSelect")) {
                        // For region, the choices are the child addresses of every entry in
                        // MyApplication.addrList whose region equals the option's paramValue.
                        if (option.getParamName().equals("region")) {
                            dataList.clear();
                            for (Address address : MyApplication.addrList) {
                                if (option.getParamValue().equals(address.getRegion() )) {
                                    for (Address add : address.getList()) {
                                        dataList.add(add);
                                    }
                                }
                            }
                        }
                        // For cityScenic, the choices are rows of sys_scenic whose type is the
                        // option's paramValue and whose region is the stored Share region, with
                        // single quotes doubled in both values; each row yields an Address with
                        // only its name set, and a missing table leaves dataList empty.
                        if (option.getParamName().equals("cityScenic")) {
                            dataList.clear();
                            if (DBUtils.tableIsExist("sys_scenic")) {
                                String where = "type = '" + String.valueOf(option.getParamValue()).replace("'", "''")
                                        + "' and region = '" + String.valueOf(Share.getString("region")).replace("'", "''") + "'";
                                LogUtil.e("景区查询条件------>" + where);
                                Cursor cursor = DBUtils.queryList("sys_scenic", where);
                                if (cursor != null) {
                                    while (cursor.moveToNext()) {
                                        Address address = new Address();
                                        address.setName(cursor.getString(cursor.getColumnIndex("name")));
                                        dataList.add(address);
                                    }
                                    cursor.close();
                                    LogUtil.e("dataList------>" + dataList.toString());
                                }
                            }
                        }
                        // The keyboard is hidden before any popup is shown over the layout.
                        closeInputModel();
                        // Every field in etList is checked, not just the tapped one: each count
                        // field that holds text opens its own popup, and each popup writes its
                        // picks into the tapped field.
                        for (EditText et : etList) {
                            // First group: the count must lie within min and max, and the popup
                            // uses type 0, which also requires the stored region name among the
                            // picks; with min 2 and max 3, a count of 4 shows the range toast and
                            // opens nothing.
                            if (et.getTag().equals("gyya_dkxn_065183") || et.getTag().equals("gyyb_misf_149503") || "rdzw_zlyc_151950".equals(et.getTag())) {
                                if (Common.isNotNull(et.getText().toString().trim())) {
                                    try {
                                        total = Integer.parseInt(et.getText().toString().trim());
                                    } catch (Exception e) {
                                        LogUtil.e(e.toString());
                                        // Unparseable text shows the range message and moves on to
                                        // the next field instead of stopping the loop.
                                        Common.showToast("请输入" + min + "到" + max + "的正整数！");
                                        continue;
                                    }
                                    if (total >= min && total <= max) {
                                        MoreDialogFragment.showPop(getActivity(), 0, layout, dataList, total, new MoreDialogFragment.DialogBack() {
                                            @Override
                                            public void success(List<String> list) {
                                                editText.setText(list.toString().replace("[", "").replace("]", ""));
                                            }
                                        });
                                    } else {
                                        // When the range is one value the message names that
                                        // single number.
                                        if (min == max) {
                                            Common.showToast("请输入" + min + "的正整数！");
                                        } else {
                                            Common.showToast("请输入" + min + "到" + max + "的正整数！");
                                        }
                                    }
                                }
                            } else if (et.getTag().equals("gyya_wrjx_771769") || et.getTag().equals("gyyb_kkxq_932529") ||
                                    et.getTag().equals("rdze_owlf_892047") || "rdzw_cxqg_596269".equals(et.getTag())) {
                                if (Common.isNotNull(et.getText().toString().trim())) {
                                    try {
                                        total = Integer.parseInt(et.getText().toString().trim());
                                    } catch (Exception e) {
                                        LogUtil.e(e.toString());
                                        Common.showToast("请输入大于0的正整数！");
                                        continue;
                                    }
                                    if (total <= 0) {
                                        Common.showToast("请输入大于0的正整数！");
                                    } else {
                                        MoreDialogFragment.showPop(getActivity(), 1, layout, dataList, total, new MoreDialogFragment.DialogBack() {
                                            @Override
                                            public void success(List<String> list) {
                                                editText.setText(list.toString().replace("[", "").replace("]", ""));
                                            }
                                        });
                                    }
                                }
                            }
                        }
                    } else if (editText.getTag().equals("business")) {
                        dataList.clear();
                        String[] bus = Share.getString("business").split(",");
                        if (bus != null) {
                            for (int x = 0; x < bus.length; x++) {
                                Address address = new Address();
                                address.setName(bus[x]);
                                dataList.add(address);
                            }
                            MoreDialogFragment.showPop(getActivity(), 1, layout, dataList, 1, new MoreDialogFragment.DialogBack() {
                                @Override
                                public void success(List<String> list) {
                                    // The list text has its brackets stripped, so picks A and B
                                    // become "A, B".
                                    editText.setText(list.toString().replace("[", "").replace("]", ""));
                                }
                            });
                        }
                    } else {
                        LogUtil.e("显示软键盘-------");
                    }
                }
            });
            // Saved answers override the defaults set above; if several answers share this dbName,
            // the last one wins.
            for (int j = 0; j < MyApplication.getContext().answerList.size(); j++) {
                if (option.getDbName().equals(MyApplication.getContext().answerList.get(j).get("dbName"))) {
                    editText.setText(MyApplication.getContext().answerList.get(j).get("value"));
                }
            }
            // Added before the view so the etList index stays equal to the id set from i.
            etList.add(editText);
            layout.addView(editText);

            // A suffix label is added after the field only when the option has a suffix.
            if (Common.isNotNull(option.getSuffix())) {
                TextView textView1 = new TextView(getActivity());
                textView1.setText(option.getSuffix());
                textView1.setLayoutParams(params);
                textView1.setTextSize(18);
                layout.addView(textView1);
            }
        }
    }

    /**
     * On a "fill" broadcast, replaces the question and position from the intent extras and
     * rebuilds the whole layout.
     */
    private BroadcastReceiver mAdDownLoadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            question = (QuestionInfoEntity) intent.getSerializableExtra("question");
            position = intent.getStringExtra("position");
            initView();
        }
    };

    private void registerReceiver() {
        broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("fill");
        broadcastManager.registerReceiver(mAdDownLoadReceiver, intentFilter);
    }

    /**
     * Pairs with the registration made in onCreateView, so each created view holds exactly one
     * registration.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        broadcastManager.unregisterReceiver(mAdDownLoadReceiver);
    }

    /**
     * The try reads the focused view's window token only to detect that no view has focus; in that
     * case it returns without hiding the keyboard.
     */
    public void closeInputModel() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        try {
            getActivity().getCurrentFocus().getWindowToken();
        } catch (NullPointerException e) {
            return;
        }
        imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
    }
}
