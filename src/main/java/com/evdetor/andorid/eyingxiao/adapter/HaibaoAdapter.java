/*
 * Feeds a grid from the caller's list of HaiBao, one collection_item cell each, showing the
 * poster's name and its cover_url image. The first inflation of a cell stores its two views in a
 * ViewHolder tag, so recycled cells skip findViewById. Each bind then resets the text and starts a
 * Glide load into the cell's image.
 */
package com.evdetor.andorid.eyingxiao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evdetor.andorid.eyingxiao.R;
import com.evdetor.andorid.eyingxiao.entity.HaiBao;

import java.util.List;

/**
 * Grid of collected posters: cover and name of each HaiBao.
 */
public class HaibaoAdapter extends BaseAdapter {
    private Context context;
    private List<HaiBao> list;

    public HaibaoAdapter(Context context, List<HaiBao> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // The list is used as given, so a null list fails here.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder v;
        // A cell arrives without a tag only when it is newly inflated here, so later casts of
        // getTag always find a ViewHolder.
        if (convertView == null) {
            v = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.collection_item, parent, false);
            v.img = (ImageView) convertView.findViewById(R.id.img);
            v.name = (TextView) convertView.findViewById(R.id.name);
            convertView.setTag(v);
        } else {
            v = (ViewHolder) convertView.getTag();
        }
        HaiBao item = list.get(position);
        v.name.setText(item.getName());
        // Loading into a recycled ImageView makes Glide drop that view's earlier request, so a
        // cell scrolled into a new position does not show the old poster.
        Glide.with(context).load(item.getCover_url()).into(v.img);
        return convertView;
    }

    class ViewHolder {
        ImageView img;
        TextView name;
    }
}
