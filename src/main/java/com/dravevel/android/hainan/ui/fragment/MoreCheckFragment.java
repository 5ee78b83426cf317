/*
 * Shows a multiple-choice question as a title plus one row per option, each row holding a check
 * box and a hidden text box for extra input. onCreateView reads the question and position from the
 * arguments, registers a local receiver for the "more" action, and initView clears and rebuilds
 * the rows. Checked states are restored from the comma-separated saved value under the option's
 * dbName, and extra text from a key built from dbName, option id and "_other". Checking a box
 * shows its text box unless the option's isOther is "0"; unchecking hides it. A "more" broadcast
 * swaps in a new question and rebuilds, and onDestroyView unregisters the receiver.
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dravevel.android.hainan.R;
import com.dravevel.android.hainan.base.MyApplication;
import com.dravevel.android.hainan.bean.QuestionInfoBean;
import com.dravevel.android.hainan.bean.QuestionInfoEntity;
import com.dravevel.android.hainan.util.Common;

import java.util.ArrayList;
import java.util.List;

public class MoreCheckFragment extends Fragment {

    private LocalBroadcastManager broadcastManager;
    private View view;
    private QuestionInfoEntity question;
    private String position = "";
    private RadioGroup rgMore;
    private TextView tvTitle;
    /**
     * Both lists follow option order, so a check box's id, set from its index, also indexes its
     * paired text box in etList.
     */
    public List<CheckBox> boxList = new ArrayList<>();
    public List<EditText> etList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_more_check, container, false);
        Bundle bundle = getArguments();
        question = (QuestionInfoEntity) bundle.getSerializable("question");
        position = bundle.getString("position");
        registerReceiver();
        initView();
        return view;
    }

    private void initView() {
        rgMore = (RadioGroup) view.findViewById(R.id.rg_more);
        tvTitle = (TextView) view.findViewById(R.id.tv_moreTitle);
        tvTitle.setText(position + "." + question.getName());
        // Views and lists are cleared together so indexes restart at 0 and keep matching the check
        // box ids after a rebuild.
        rgMore.removeAllViews();
        boxList.clear();
        etList.clear();
        addView();
    }

    private void addView() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        for (int i = 0; i < question.getItemList().size(); i++) {
            final QuestionInfoBean option = question.getItemList().get(i);
            // Inflated with no parent, so the row's layout params are set explicitly just below.
            View viewItem = LayoutInflater.from(getActivity()).inflate(R.layout.item_multiple, null);
            final CheckBox checkBox = (CheckBox) viewItem.findViewById(R.id.tv_region);
            final EditText editText = (EditText) viewItem.findViewById(R.id.et_isOther);
            viewItem.setLayoutParams(params);
            checkBox.setText(option.getName());
            checkBox.setTag(option);
            checkBox.setId(i);
            // The saved value is split on commas and each part compared with this option's value;
            // for example "1,3" checks the options whose value is 1 or 3.
            for (int j = 0; j < MyApplication.getContext().answerList.size(); j++) {
                if (option.getDbName().equals(MyApplication.getContext().answerList.get(j).get("dbName"))) {
                    String[] checkValue = MyApplication.getContext().answerList.get(j).get("value").split(",");
                    for (String val : checkValue) {
                        if (val.equals(option.getValue())) {
                            checkBox.setChecked(true);
                        }
                    }
                }
                // Extra text is keyed as dbName, option id and "_other", for example dbName q1 and
                // id 5 give "q1_5_other"; the text box is shown only when that text is non-empty.
                if ((option.getDbName() + "_" + option.getId() + "_other").equals(MyApplication.getContext().answerList.get(j).get("dbName"))) {
                    if (Common.isNotNull(MyApplication.getContext().answerList.get(j).get("value"))) {
                        editText.setText(MyApplication.getContext().answerList.get(j).get("value"));
                        editText.setVisibility(View.VISIBLE);
                    }
                }
            }
            // Attached after the restore above, so restored checks do not fire it; by the time a
            // user taps, etList holds every row and the id lookup succeeds.
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    checkBox.setChecked(b);
                    if (checkBox.getId() == checkBox.getId()) {
                        if (b) {

                            // An isOther of "0" keeps the text box hidden; any other value shows
                            // it.
                            if (option.getIsOther().equals("0")) {
                                etList.get(checkBox.getId()).setVisibility(View.GONE);
                            } else {
                                etList.get(checkBox.getId()).setVisibility(View.VISIBLE);
                            }

                        } else {
                            etList.get(checkBox.getId()).setVisibility(View.GONE);
                        }
                    }
                }
            });
            boxList.add(checkBox);
            etList.add(editText);
            rgMore.addView(viewItem);
        }
    }

    /**
     * On a "more" broadcast, replaces the question and position from the intent extras and
     * rebuilds every row.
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
        intentFilter.addAction("more");
        broadcastManager.registerReceiver(mAdDownLoadReceiver, intentFilter);
    }

    /**
     * Pairs with the registration in onCreateView, so each created view holds one registration.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        broadcastManager.unregisterReceiver(mAdDownLoadReceiver);
    }
}
