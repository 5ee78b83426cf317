/*
 * Lists QuestionBean objects by name in item_list rows and writes only the first text view, so the
 * layout's other views keep what the layout file sets. getView reuses a recycled row when one is
 * offered.
 */
package com.dravevel.android.hainan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dravevel.android.hainan.R;
import com.dravevel.android.hainan.bean.QuestionBean;

import java.util.List;

/**
 * 问卷列表
 */
public class QuestionListAdapter extends BaseAdapter {
    private final Context context;
    private final List<QuestionBean> dataList;

    public QuestionListAdapter(Context context, List<QuestionBean> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    /**
     * 返回问卷id
     */
    @Override
    public Object getItem(int position) {
        // Code reading the selection must cast the result to String, not to QuestionBean, because
        // it gets the bean's id string.
        return dataList.get(position).getId();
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
        ((TextView) convertView.findViewById(R.id.tv_item_first)).setText(dataList.get(position).getName());
        return convertView;
    }
}
