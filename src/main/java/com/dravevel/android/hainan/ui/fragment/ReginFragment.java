/*
 * Renders one survey question as a title followed by rows of tappable chips, and stores each pick
 * as a shared answer. Each option gets one or more chips that form a chain, where each chip's
 * choice is the parent for the next chip. Tapping a chip loads a bottom popup wheel with either
 * child regions from the application's address tree or quarter names from a cached JSON string.
 * Confirming writes comma-joined codes and names into the application's answerList. Chip ids,
 * tvList indices and the id groups in checkFirst are all built together in addView and must stay
 * aligned. A local "regin" broadcast swaps the question and rebuilds everything.
 */
package com.dravevel.android.hainan.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dravevel.android.hainan.R;
import com.dravevel.android.hainan.base.MyApplication;
import com.dravevel.android.hainan.bean.Address;
import com.dravevel.android.hainan.bean.QuestionInfoBean;
import com.dravevel.android.hainan.bean.QuestionInfoEntity;
import com.dravevel.android.hainan.util.AddressUtils;
import com.dravevel.android.hainan.util.Common;
import com.dravevel.android.hainan.util.Share;
import com.dravevel.android.hainan.view.FlowLayout;
import com.dravevel.android.hainan.view.WheelView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.LogUtil;

public class ReginFragment extends Fragment implements View.OnClickListener {
    private View view;

    private FlowLayout ll_regin;
    private WheelView picker;
    private QuestionInfoEntity question;
    private String position = "";
    /**
     * Chips in creation order; each chip's view id equals its index here, so tvList.get(id) finds
     * it. The title, prefix and suffix labels are not added.
     */
    public List<TextView> tvList = new ArrayList<>();

    private String paramValue = "";

    /**
     * Entries currently loaded into the wheel. In region mode this may be the very list held by
     * MyApplication.addrList or one of its entries. onClick matches the picked name back against
     * it to recover the region code.
     */
    private List<Address> addressList = new ArrayList<>();//当前选择数据
    private List<Address> provinceList;

    private PopupWindow mPopupWindow;
    private View mPopView;
    private TextView tvCancel;
    private TextView tvSure;

    /**
     * Serves as the running id counter while addView builds chips, then as the id of the chip last
     * tapped. onClick and saveAns read it in that second role.
     */
    private int checkItem = 0;//记录当前选择id

    /**
     * Set by getAddress. true means the picked chain of region codes is stored. false means the
     * picker's text is stored directly, as for quarters.
     */
    private boolean isReginAll = false;//是否为地区选择

    private String addrId = "";

    private TextView tv_fill_type;

    /**
     * One group per option, holding that option's chip ids in order. Because options are processed
     * in order, a group's index equals the option's index in question.getItemList(). saveAns
     * relies on this.
     */
    private ArrayList<ArrayList<Integer>> checkFirst = new ArrayList<>();

    private LocalBroadcastManager broadcastManager;
    private TextView sure;
    private TextView cancle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments must contain "question" and "position". position is later parsed as an int for
        // the city option.
        view = inflater.inflate(R.layout.fragment_regin, container, false);

        Bundle bundle = getArguments();

        question = (QuestionInfoEntity) bundle.getSerializable("question");

        position = bundle.getString("position");

        // Registered before the views exist and unregistered in onDestroyView, so broadcasts only
        // arrive while the view is alive.
        registerReceiver();

        initView();

        return view;
    }

    private void initView() {
        // Restarting at 0 keeps new chip ids equal to their tvList indices after a rebuild
        // triggered by the broadcast.
        checkItem = 0;

        checkFirst.clear();

        ll_regin = (FlowLayout) view.findViewById(R.id.ll_regin);
        tv_fill_type = (TextView) view.findViewById(R.id.tv_fill_type);

        // Only the first item's appUrl decides the heading, even if later items differ.
        if (question.getItemList().get(0).getAppUrl().equals("survey_date/findQuarter.supply")) {
            tv_fill_type.setText("季度选择");
        } else {
            tv_fill_type.setText("地区选择");
        }

        ll_regin.removeAllViews();

        tvList.clear();

        // The popup and its wheel are rebuilt on every init. Cancel and confirm route to this
        // fragment's onClick.
        mPopView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_regin, null);

        mPopupWindow = new PopupWindow(mPopView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);

        picker = (WheelView) mPopView.findViewById(R.id.wheel);
        picker.setCenterItem(4);

        tvCancel = (TextView) mPopView.findViewById(R.id.left);
        tvSure = (TextView) mPopView.findViewById(R.id.right);

        tvCancel.setOnClickListener(this);
        tvSure.setOnClickListener(this);

        addView();
    }

    private void addView() {
        tvList.clear();

        ll_regin.removeAllViews();

        LinearLayout.LayoutParams LLParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        LLParams.topMargin = Common.dip2px(getActivity(), 6);

        TextView text = new TextView(getActivity());
        text.setLayoutParams(LLParams);

        text.setText(position + "." + question.getName());

        text.setGravity(Gravity.BOTTOM);
        text.setTextSize(18);

        ll_regin.addView(text);

        List<QuestionInfoBean> optionList = question.getItemList();

        // Each option appends its optional prefix, its chips, then its optional suffix to the flow
        // layout.
        for (int i = 0; i < optionList.size(); i++) {
            final QuestionInfoBean option = optionList.get(i);

            paramValue = option.getParamValue();

            if (Common.isNotNull(option.getPrefix())) {
                TextView txtPrefix = new TextView(getActivity());
                txtPrefix.setText(option.getPrefix());
                txtPrefix.setLayoutParams(LLParams);

                ll_regin.addView(txtPrefix);
            }

            int num = 0;

            if (Common.isNotNull(option.getGrade())) {
                num = Integer.parseInt(option.getGrade());
            }

            String[] paramNames = null;
            String[] params = null;

            // Looks for a saved, non-empty answer with this option's dbName; if several match, the
            // last one wins. For example, a value "A,B" gives params {A, B}, and each code is
            // turned into a display name by AddressUtils.getName.
            for (int j = 0; j < MyApplication.getContext().answerList.size(); j++) {
                if (option.getDbName().equals(MyApplication.getContext().answerList.get(j).get("dbName")) && MyApplication.getContext().answerList.get(j).get("value") != null && !MyApplication.getContext().answerList.get(j).get("value").equals("")) {

                    params = MyApplication.getContext().answerList.get(j).get("value").split(",");

                    LogUtil.e(MyApplication.getContext().answerList.get(j).get("value"));

                    paramNames = new String[params.length];

                    for (int k = 0; k < params.length; k++) {
                        paramNames[k] = AddressUtils.getName(params[k]);
                    }
                }
            }

            ArrayList<Integer> count = new ArrayList<>();

            // The loop is inclusive, so grade 2 yields three chips. Their ids are consecutive
            // across all options, for example 0–2 for the first option and 3–4 for the next.
            for (int j = 0; j <= num; j++) {

                LLParams.leftMargin = Common.dip2px(getActivity(), 10);

                final TextView tvRegion = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.item_region, null);

                tvRegion.setId(checkItem);

                count.add(checkItem);

                checkItem++;

                tvRegion.setLayoutParams(LLParams);

                // City chips show the region stored in Share and get no click listener, so they
                // cannot be tapped. Every chip in this option shows the same name.
                if (option.getDbName().equals("city")) {
                    tvRegion.setText(Share.getString("regionName"));
                    tvRegion.setTag(Share.getString("region"));

                    // Without a saved city answer, the first pass records one and, unless the
                    // stored region is "460200", adds a rule map under key position−1. For
                    // example, position "3" gives key "2".
                    if (paramNames == null && j == 0) {
                        HashMap<String, String> data = new HashMap<>();
                        data.put("dbName", "city");
                        data.put("value", Share.getString("region"));

                        MyApplication.getContext().answerList.add(data);

                        if (!Share.getString("region").equals("460200")) {
                            HashMap<String, String> rule = new HashMap<>();
                            rule.put("gyya_hhhp_035250", "selectNoFill");
                            rule.put("gyyb_foor_119771", "selectNoFill");

                            MyApplication.getContext().ruleList.put(((Integer.parseInt(position) - 1)) + "", rule);
                        }
                    }

                } else {
                    // Initially only the first chip of a chain is visible. With saved values,
                    // every chip is shown: chips past the saved count get the placeholder and a
                    // null tag. A null tag is what blocks the next level from opening.
                    if (j != 0) {
                        tvRegion.setVisibility(View.GONE);
                    }

                    if (paramNames != null && paramNames.length > 0) {
                        if (j >= paramNames.length) {
                            tvRegion.setText("请选择");
                            tvRegion.setTag(null);
                        } else {
                            tvRegion.setText(paramNames[j]);
                            tvRegion.setTag(params[j]);
                        }
                        tvRegion.setVisibility(View.VISIBLE);
                    }

                    tvRegion.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // The first chip of a group uses the option's paramValue as its parent
                            // id. Later chips use the previous chip's tag, and tapping does
                            // nothing until that chip has been chosen.
                            checkItem = tvRegion.getId();

                            if (!isFirstCheck(checkItem)) {
                                Object parentTag = tvList.get(checkItem - 1).getTag();

                                //上一级尚未选择
                                if (parentTag == null) {
                                    return;
                                }

                                getAddress(option, tvRegion, parentTag.toString());
                            } else {
                                getAddress(option, tvRegion, option.getParamValue());
                            }
                        }
                    });
                }

                tvList.add(tvRegion);
                ll_regin.addView(tvRegion);
            }

            // count is never null here. It is non-empty whenever grade is at least 0.
            if (count!=null&&count.size()>0){
                checkFirst.add(count);
            }

            if (Common.isNotNull(option.getSuffix())) {
                TextView txtSuffix = new TextView(getActivity());
                txtSuffix.setText(option.getSuffix());
                txtSuffix.setLayoutParams(LLParams);

                ll_regin.addView(txtSuffix);
            }
        }

        LogUtil.e("规则--->" + MyApplication.getContext().ruleList.toString());
    }

    /**
     * True when pos is the first id of any group, meaning it has no parent chip.
     */
    private boolean isFirstCheck(int pos) {
        boolean isFirst = false;

        for (int i = 0; i < checkFirst.size(); i++) {
            if (checkFirst.get(i).get(0) == pos) {
                isFirst = true;
            }
        }

        return isFirst;
    }

    //当前选择所属选项的下标
    private Integer isCheckPositon(int checkItem) {

        // Returns the index of the group containing the id, or 0 if none does. For groups
        // [[0,1,2],[3,4]], id 4 gives 1.
        int im = 0;

        for (int i = 0; i < checkFirst.size(); i++) {
            for (int k = 0; k < checkFirst.get(i).size(); k++) {
                if (checkFirst.get(i).get(k) == checkItem) {
                    im = i;
                }
            }
        }

        return im;
    }


    //当前选择在所属选项中的下标
    private Integer isCurCheckPositon(int checkItem) {

        // Returns the id's position inside its group, or 0 if not found. For groups
        // [[0,1,2],[3,4]], id 4 gives 1.
        int im = 0;

        for (int i = 0; i < checkFirst.size(); i++) {
            for (int k = 0; k < checkFirst.get(i).size(); k++) {
                if (checkFirst.get(i).get(k) == checkItem) {
                    im = k;
                }
            }
        }

        return im;
    }

    private void getAddress(QuestionInfoBean bean, final TextView tvRegion, String parentId) {
        LogUtil.e("id为---->" + parentId);

        provinceList = MyApplication.addrList;

        picker = (WheelView) mPopView.findViewById(R.id.wheel);
        picker.setCenterItem(4);

        LogUtil.e("地址为------>" + addressList.toString());

        // Quarter mode parses the cached "holidy" string. It only accepts message "success" with
        // code 0, and uses each "datas" name as both name and region. If the cache is empty, the
        // wheel is not cleared and the empty list leads to the toast below.
        if (bean.getAppUrl().equals("survey_date/findQuarter.supply")) {
            addressList = new ArrayList<>();

            if (Common.isNotNull(Share.getString("holidy"))) {

                try {
                    JSONObject dataObject = new JSONObject(Share.getString("holidy"));


                    if (dataObject.getString("message").equals("success") && dataObject.getInt("code") == 0) {

                        JSONArray dataArray = dataObject.getJSONArray("datas");

                        if (dataArray.length() > 0) {

                            for (int i = 0; i < dataArray.length(); i++) {
                                String station = dataArray.getJSONObject(i).getString("name");

                                Address addr = new Address();
                                addr.setName(station);
                                addr.setRegion(station);

                                addressList.add(addr);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                isReginAll = false;

                picker.clearData();

                if (addressList.size() > 0) {
                    for (Address a : addressList) {
                        picker.addData(a.getName());
                    }
                }
            }
        } else {
            LogUtil.e("数据为---" + MyApplication.addrList.toString());

            // "000000" selects the top-level list. Otherwise only top-level entries are searched
            // for the parent code, and their children are used. If nothing matches, addressList
            // keeps its previous contents.
            if (parentId.equals("000000")) {
                addressList = MyApplication.addrList;
            } else {
                for (Address a : MyApplication.addrList) {
                    if (a.getRegion().equals(parentId)) {
                        addressList = a.getList();
                    }
                }
            }

            isReginAll = true;

            picker.clearData();

            if (addressList.size() > 0) {
                for (Address a : addressList) {
                    picker.addData(a.getName());
                }
            }
        }

        // An empty list shows a toast instead of the popup, and the chip keeps its current text.
        if (addressList.size() > 0) {
            showPop();
        } else {
            Common.showToast("该地区暂无数据");
        }
    }

    private void showPop() {
        // Anchored to the bottom of the screen with a translucent dark backdrop. update() applies
        // the touch and focus settings changed after showing.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#70000000")));
        mPopupWindow.showAtLocation(ll_regin, Gravity.BOTTOM, 0, 0);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);

        mPopupWindow.update();
    }

    private void registerReceiver() {
        broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("regin");
        broadcastManager.registerReceiver(mAdDownLoadReceiver, intentFilter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        broadcastManager.unregisterReceiver(mAdDownLoadReceiver);
    }

    private BroadcastReceiver mAdDownLoadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Replaces the question and position, then rebuilds all chips. Saved answers in
            // answerList are reloaded into them by addView.
            question = (QuestionInfoEntity) intent.getSerializableExtra("question");

            position = intent.getStringExtra("position");

            initView();
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left:
                mPopupWindow.dismiss();
                break;

            case R.id.right:
                mPopupWindow.dismiss();

                // Clears every later chip in the same chain, since its parent changed. For group
                // [3,4,5] with chip 3 confirmed, chips 4 and 5 revert to the placeholder.
                for (int i = 0; i < tvList.size(); i++) {
                    if (i > checkItem && isCheckPositon(i).equals(isCheckPositon(checkItem))) {
                        tvList.get(i).setText("请选择");
                        tvList.get(i).setTag(null);
                    }
                }

                tvList.get(checkItem).setText(picker.getCenterItem().toString());

                int im = isCheckPositon(checkItem);

                int curItem=isCurCheckPositon(checkItem);

                // Reveals the next chip unless this one is last in its chain. For group [3,4,5]
                // and chip 4, curItem is 1, and 1+1 < 3, so chip 5 is shown.
                if (curItem + 1 < checkFirst.get(im).size()) {
                    tvList.get(checkItem + 1).setVisibility(View.VISIBLE);
                }

                String ids = "";
                String names = "";

                if (isReginAll) {


                    // Recovers the region code by matching the picked name. With duplicate names,
                    // the last match's code is used.
                    for (int j = 0; j < addressList.size(); j++) {
                        if (addressList.get(j).getName().equals(picker.getCenterItem().toString())) {
                            tvList.get(checkItem).setTag(addressList.get(j).getRegion());
                        }
                    }

                    // Collects the tags and names of chips up to the current one, skipping chips
                    // with null or blank tags. For tags A and B this yields "A,B," and names to
                    // match.
                    for (int k = 0; k < checkFirst.get(im).size(); k++) {

                        if (tvList.get(checkFirst.get(im).get(k)).getTag() != null) {
                            if (!Common.isNotNull(tvList.get(checkFirst.get(im).get(k)).getTag().toString().trim())) {
                                continue;
                            }

                            if (checkItem < checkFirst.get(im).get(k)) {
                                tvList.get(checkFirst.get(im).get(k)).setText("请选择");
                                tvList.get(checkFirst.get(im).get(k)).setTag(null);
                            } else {
                                ids += tvList.get(checkFirst.get(im).get(k)).getTag().toString() + ",";
                                names += tvList.get(checkFirst.get(im).get(k)).getText().toString().trim() + ",";
                            }
                        }
                    }
                }

                // Strips the trailing commas. In quarter mode both strings stay empty, and saveAns
                // uses the picker text instead.
                if (ids.length() > 0) {
                    ids = ids.substring(0, ids.length() - 1);
                    names = names.substring(0, names.length() - 1);
                }

                saveAns(isReginAll, ids, names);
                break;
        }
    }

    //保存答案
    private void saveAns(boolean isReginAll, String ids, String names) {
        // The group index of the confirmed chip doubles as the option index. Every existing answer
        // with that option's dbName is overwritten; if none exists, a new entry is appended.
        boolean isExit = false;

        int im = isCheckPositon(checkItem);

        for (int i = 0; i < MyApplication.getContext().answerList.size(); i++) {
            if (question.getItemList().get(im).getDbName().equals(MyApplication.getContext().answerList.get(i).get("dbName"))) {

                if (isReginAll) {
                    MyApplication.getContext().answerList.get(i).put("value", ids);
                    MyApplication.getContext().answerList.get(i).put("name", names);
                } else {
                    // Quarter mode stores the picked text as both value and name, because quarters
                    // have no separate code.
                    MyApplication.getContext().answerList.get(i).put("value", picker.getCenterItem().toString());
                    MyApplication.getContext().answerList.get(i).put("name", picker.getCenterItem().toString());
                }

                isExit = true;
            }
        }

        if (!isExit) {
            HashMap<String, String> data = new HashMap<>();
            data.put("dbName", question.getItemList().get(im).getDbName());

            if (isReginAll) {
                data.put("value", ids);
                data.put("name", names);
            } else {
                data.put("value", picker.getCenterItem().toString());
                data.put("name", picker.getCenterItem().toString());
            }

            MyApplication.getContext().answerList.add(data);
        }
    }
}
