/*
 * Lists stored TempQuestion drafts by name and time, and gives each row a commit button. A click
 * passes the draft and the hosting Activity to CommitAnswer.commitItemData. On success the draft
 * is removed from the shared list and the view refreshes. A static flag, shared by every instance,
 * stops a second commit from starting while one is pending.
 */
package com.dravevel.android.hainan.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dravevel.android.hainan.R;
import com.dravevel.android.hainan.bean.TempQuestion;
import com.dravevel.android.hainan.util.CommitAnswer;
import com.dravevel.android.hainan.util.Common;

import java.util.List;

/**
 * 暂存问卷列表,每行可单独提交
 */
public class TempListAdapter extends BaseAdapter {
    //防止重复提交
    public static boolean itemState = true;
    private final Context context;
    private final List<TempQuestion> dataList;

    public TempListAdapter(Context context, List<TempQuestion> dataList) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_temp, parent, false);
        }
        // Final so the button listener can capture this position's draft, and the listener is set
        // again on every bind so a recycled row commits the draft it now shows.
        final TempQuestion temp = dataList.get(position);
        ((TextView) convertView.findViewById(R.id.tv_item_first)).setText(temp.getName());
        ((TextView) convertView.findViewById(R.id.tv_item_second)).setText(temp.getTime());
        convertView.findViewById(R.id.btn_item_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!itemState) {
                    Common.showToast("问卷提交中，请勿重复操作~");
                    return;
                }
                // Cleared before the request starts, and nothing in this class sets it back to
                // true, so it has to be restored when the commit ends or every later click only
                // shows the toast.
                itemState = false;
                CommitAnswer.commitItemData((Activity) context, temp, "", new CommitAnswer.HttpBack() {
                    @Override
                    public void success(int id) {
                        // TempQuestion does not override equals, so this removes exactly this
                        // object, even if positions shifted while the request ran.
                        dataList.remove(temp);
                        notifyDataSetChanged();
                    }
                });
            }
        });
        return convertView;
    }
}
