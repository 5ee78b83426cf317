/*
 * Builds a form for one date question inside a FlowLayout: a numbered title, then for each option
 * an optional prefix label, a read-only EditText that opens a date picker on tap, and an optional
 * suffix label. Question and position come from the fragment arguments, and a local broadcast with
 * action "date" replaces both and rebuilds the form in place. Each EditText is pre-filled from the
 * application's shared answerList by matching dbName and kept in the public etList in option
 * order.
 */
package com.dravevel.android.hainan.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravevel.android.hainan.R;
import com.dravevel.android.hainan.base.MyApplication;
import com.dravevel.android.hainan.bean.QuestionInfoBean;
import com.dravevel.android.hainan.bean.QuestionInfoEntity;
import com.dravevel.android.hainan.dialog.CalarDialog;
import com.dravevel.android.hainan.util.Common;
import com.dravevel.android.hainan.util.Utils;
import com.dravevel.android.hainan.view.FlowLayout;

import java.util.ArrayList;
import java.util.List;

public class DateFragment extends Fragment{
    private QuestionInfoEntity question;
    private View view;
    private FlowLayout llDate;
    private String position = "";
    public List<EditText> etList = new ArrayList<EditText>();
    private LocalBroadcastManager broadcastManager;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_date, container, false);
        Bundle bundle = getArguments();
        // getArguments must hold a serialized QuestionInfoEntity under "question"; position is a
        // string used only as the title's number prefix.
        question = (QuestionInfoEntity) bundle.getSerializable("question");
        position = bundle.getString("position");
        registerReceiver();
        initView();
        return view;
    }

    private void initView(){
        llDate = (FlowLayout) view.findViewById(R.id.ll_data);
        // The list and the container are both emptied first, so a rebuild triggered by the
        // broadcast replaces the earlier fields instead of appending to them.
        etList.clear();
        llDate.removeAllViews();
        addView();
    }
    private void initCalView(String goView,final String type, final EditText editText){
        // The handler writes the picked string, converted by Utils.getDateType with the given
        // type, into the tapped EditText; goView is handed to disScroll before the dialog is
        // shown.
        CalarDialog timeSelector = new CalarDialog(getActivity(), new CalarDialog.ResultHandler() {
            @Override
            public void handle(String s) {
                editText.setText(Utils.getDateType(s,type));
            }
        }, "2000-1-1 17:34", "2115-12-1 15:20");
        timeSelector.disScroll(goView);
        timeSelector.show();
    }

    private void addView(){
        // One LayoutParams object is shared by the title, prefix and suffix labels, with margins
        // from Common.dip2px of 6 on top and 10 on each side.
        LinearLayout.LayoutParams premLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        premLayoutParams.topMargin = Common.dip2px(getActivity(),6);
        premLayoutParams.leftMargin = Common.dip2px(getActivity(),10);
        premLayoutParams.rightMargin = Common.dip2px(getActivity(),10);
        //设置问题题目
        TextView tvQuestion = new TextView(getActivity());
        tvQuestion.setLayoutParams(premLayoutParams);
        tvQuestion.setText(position+"."+question.getName());
        tvQuestion.setTextSize(18);
        llDate.addView(tvQuestion);
        //获取选项
        final List<QuestionInfoBean> optionList = question.getItemList();
        for(int m=0;m<optionList.size();m++){
            final QuestionInfoBean option = optionList.get(m);
            if(Common.isNotNull(option.getPrefix())){
                TextView tvPer = new TextView(getActivity());
                tvPer.setText(option.getPrefix());
                tvPer.setLayoutParams(premLayoutParams);
                llDate.addView(tvPer);
            }
            final EditText editText = new EditText(getActivity());
            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The fields get their own params: a top margin from dip2px of -6 and a left margin
            // from dip2px of 10, with no right margin.
            params1.topMargin = Common.dip2px(getActivity(),-6);
            params1.leftMargin = Common.dip2px(getActivity(),10);
            editText.setLayoutParams(params1);
            editText.setGravity(Gravity.CENTER);
            editText.setTextColor(getResources().getColor(R.color.gray_addr));
            editText.setTextSize(18);
            // A hint of spaces gives an empty field some measured width under WRAP_CONTENT, so it
            // can still be tapped.
            editText.setHint("                ");
            // The id is the option index, so ids run 0..n-1 and match each field's position in
            // etList, which was cleared before this build.
            editText.setId(m);
            // Not focusable, so a tap brings up no keyboard and the value can be set only through
            // the date dialog.
            editText.setFocusable(false);

            // Every entry is checked without breaking, so if several share this dbName the last
            // one's value wins.
            for(int n=0;n<MyApplication.getContext().answerList.size();n++){
                if(option.getDbName().equals(MyApplication.getContext().answerList.get(n).get("dbName"))){
                    editText.setText(MyApplication.getContext().answerList.get(n).get("value"));
                }
            }

            editText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.e("Question","onclick:"+option.getValue());
                    // Each option value maps to picker arguments: "yyyy年MM月" opens it with goView
                    // "d" and type "yyyy-MM", "yyyy" uses "md" and "yyyy", and both "yyyy年MM月dd日"
                    // and "yyyy-MM-dd" use "" and "yyyy-MM-dd". Any other value opens nothing.
                    if(option.getValue().equals("yyyy年MM月dd日")){
                        initCalView("","yyyy-MM-dd",editText);
                    }else if(option.getValue().equals("yyyy")){
                        initCalView("md","yyyy",editText);
                    }else if(option.getValue().equals("yyyy-MM-dd")){
                        initCalView("","yyyy-MM-dd",editText);
                    }else if(option.getValue().equals("yyyy年MM月")){
                        initCalView("d","yyyy-MM",editText);
                    }
                }
            });
            etList.add(editText);
            llDate.addView(editText);

            if(Common.isNotNull(option.getSuffix())){
                TextView tvSuf = new TextView(getActivity());
                tvSuf.setText(option.getSuffix());
                tvSuf.setTextSize(18);
                tvSuf.setLayoutParams(premLayoutParams);
                llDate.addView(tvSuf);
            }
        }
    }
    private BroadcastReceiver mAdDownLoadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The broadcast's extras replace question and position wholesale, then initView
            // redraws the form from them.
            question = (QuestionInfoEntity) intent.getSerializableExtra("question");
            position = intent.getStringExtra("position");
            initView();
        }
    };
    private void registerReceiver() {
        broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("date");
        broadcastManager.registerReceiver(mAdDownLoadReceiver, intentFilter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration made in onCreateView, so a recreated view does not leave a
        // second receiver attached.
        broadcastManager.unregisterReceiver(mAdDownLoadReceiver);
    }
}
