/*
 * Feeds a drop-down grid from the caller's list of AdClass, showing each c_name in the same
 * imgtype_item cell layout as the category grid. The row whose position equals clickTemp is drawn
 * in theme2 and the rest in black. The caller updates clickTemp and refreshes the adapter.
 */
package com.evdetor.andorid.eyingxiao.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evdetor.andorid.eyingxiao.R;
import com.evdetor.andorid.eyingxiao.entity.AdClass;

import java.util.List;

/**
 * Drop-down grid of ad picture categories: one c_name per AdClass, the one at clickTemp in the
 * theme colour.
 */
public class imgtypeAdapter extends BaseAdapter {
    private Context context;
    private List<AdClass> list;
    /**
     * Public, read only here, and 0 by default, so row 0 is highlighted until set.
     */
    public int clickTemp;

    public imgtypeAdapter(Context context, List<AdClass> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.imgtype_item, null);
        }
        TextView text = (TextView) convertView.findViewById(R.id.text);
        text.setText(list.get(position).getC_name());
        // Both colours are applied on each bind, so a reused cell never keeps the highlight of its
        // previous position.
        text.setTextColor(ContextCompat.getColor(context, clickTemp == position ? R.color.theme2 : R.color.black));
        return convertView;
    }
}
