/*
 * Shows one row per string map, with the name, a labelled survey number and the survey date, and
 * makes the row open LogDetailsActivity for that entry. The User passed to the constructor and the
 * row's state, surveyId and naireId travel in a Bundle through Utils.goToOtherClass. The context
 * must be an Activity, since the click handler casts it.
 */
package com.dravevel.android.hainan.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dravevel.android.hainan.R;
import com.dravevel.android.hainan.bean.User;
import com.dravevel.android.hainan.ui.LogDetailsActivity;
import com.dravevel.android.hainan.util.Utils;

import java.util.HashMap;
import java.util.List;

/**
 * 退卷箱、废卷箱列表,点击查看审核日志
 */
public class QuestionAdapter extends BaseAdapter {
    private final Context context;
    private final List<HashMap<String, String>> dataList;
    private final User user;

    public QuestionAdapter(Context context, List<HashMap<String, String>> dataList, User user) {
        this.context = context;
        this.dataList = dataList;
        this.user = user;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list, parent, false);
        }
        // Declared final so the click listener below can capture this row's map.
        final HashMap<String, String> map = dataList.get(position);
        ((TextView) convertView.findViewById(R.id.tv_item_first)).setText(map.get("name"));
        ((TextView) convertView.findViewById(R.id.tv_item_second)).setText("编号：" + map.get("survey_no"));
        ((TextView) convertView.findViewById(R.id.tv_item_third)).setText(map.get("survey_date"));
        // The listener is replaced on every bind, so a recycled row opens the entry it now shows
        // rather than the one it was first built for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // User implements Serializable, which is what lets it go into the Bundle.
                bundle.putSerializable("user", user);
                bundle.putString("state", map.get("state"));
                bundle.putString("surveyId", map.get("surveyId"));
                bundle.putString("naireId", map.get("naireId"));
                Utils.goToOtherClass((Activity) context, LogDetailsActivity.class, bundle);
            }
        });
        return convertView;
    }
}
