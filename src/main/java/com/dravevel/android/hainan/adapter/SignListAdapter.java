/*
 * Renders sign-in records as item_sign rows. Each string map supplies the sign date, the address
 * and a server-relative image path. That path is joined to Constant.URL and handed to the xUtils
 * image loader, which fills the row's ImageView. Rows are inflated only when the list view does
 * not pass a recycled one.
 */
package com.dravevel.android.hainan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravevel.android.hainan.R;
import com.dravevel.android.hainan.util.Constant;

import java.util.HashMap;
import java.util.List;

import org.xutils.x;

/**
 * 签到记录
 */
public class SignListAdapter extends BaseAdapter {
    private final Context context;
    private final List<HashMap<String, String>> dataList;

    public SignListAdapter(Context context, List<HashMap<String, String>> dataList) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_sign, parent, false);
        }
        // Rebinding on each call matters for recycled rows: the image bind points a reused
        // ImageView at this row's picture, and both text views are overwritten the same way.
        HashMap<String, String> map = dataList.get(position);
        ((TextView) convertView.findViewById(R.id.tv_item_first)).setText(map.get("signDate"));
        ((TextView) convertView.findViewById(R.id.tv_item_second)).setText(map.get("address"));
        //image 为服务器上的相对路径
        x.image().bind((ImageView) convertView.findViewById(R.id.iv_item_image), Constant.URL + map.get("image"));
        return convertView;
    }
}
