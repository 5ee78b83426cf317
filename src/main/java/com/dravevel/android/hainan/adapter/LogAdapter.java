/*
 * Binds a caller-owned list of string maps to item_list rows, and the list view sizes itself with
 * getCount. getView inflates a row only when no recycled view is offered. It then writes the map's
 * remark, its reviewer prefixed with a label and its date into the row's three text views.
 */
package com.dravevel.android.hainan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dravevel.android.hainan.R;

import java.util.HashMap;
import java.util.List;

/**
 * 问卷审核日志
 */
public class LogAdapter extends BaseAdapter {
    private final Context context;
    private final List<HashMap<String, String>> dataList;

    public LogAdapter(Context context, List<HashMap<String, String>> dataList) {
        this.context = context;
        this.dataList = dataList;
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
        // The position doubles as the id, so an id does not follow its entry when items are
        // inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list, parent, false);
        }
        HashMap<String, String> map = dataList.get(position);
        ((TextView) convertView.findViewById(R.id.tv_item_first)).setText(map.get("remark"));
        ((TextView) convertView.findViewById(R.id.tv_item_second)).setText("审核人：" + map.get("people"));
        ((TextView) convertView.findViewById(R.id.tv_item_third)).setText(map.get("date"));
        return convertView;
    }
}
