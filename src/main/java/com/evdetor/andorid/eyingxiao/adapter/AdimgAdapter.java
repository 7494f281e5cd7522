/*
 * Feeds a list widget from the caller's own list of AdTemplateInfo, one image row per entry.
 * getCount and getItem read that list directly, so its size at call time decides the rows. getView
 * reuses a recycled row when one is offered, otherwise inflates adimg_item, then points the row's
 * SimpleDraweeView at the entry's ico string.
 */
package com.evdetor.andorid.eyingxiao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.evdetor.andorid.eyingxiao.R;
import com.evdetor.andorid.eyingxiao.entity.AdTemplateInfo;

import java.util.List;

/**
 * One row per server ad image, showing its ico. The caller's list is kept, so pages it adds show
 * after notifyDataSetChanged.
 */
public class AdimgAdapter extends BaseAdapter {
    private Context context;
    private List<AdTemplateInfo> list;

    public AdimgAdapter(Context context, List<AdTemplateInfo> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so an entry's id shifts when items before it are added or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adimg_item, null);
        }
        SimpleDraweeView img = (SimpleDraweeView) convertView.findViewById(R.id.img);
        // The image view is looked up again on every bind, because no holder is cached on the row.
        img.setImageURI(list.get(position).getIco());
        return convertView;
    }
}
