/*
 * Feeds a grid from the caller's list of Video, one video_item cell each, showing the title and
 * the ico image. Views found on first inflation are kept in a ViewHolder tag for reuse. Image
 * loading goes through the GlideLoadUtils singleton with the Activity passed in.
 */
package com.evdetor.andorid.eyingxiao.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdetor.andorid.eyingxiao.R;
import com.evdetor.andorid.eyingxiao.entity.Video;
import com.evdetor.andorid.eyingxiao.util.GlideLoadUtils;

import java.util.List;

/**
 * Grid of videos of one category: the cover and the title of each.
 */
public class VideoAdapter extends BaseAdapter {
    /**
     * Typed as Activity rather than Context because that is what is handed to
     * GlideLoadUtils.glideLoad for every image.
     */
    private Activity context;
    private List<Video> list;

    public VideoAdapter(Activity context, List<Video> list) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // Only freshly inflated cells get a holder, so the cast in the else branch always finds
        // one.
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.video_item, null);
            vh.img = (ImageView) convertView.findViewById(R.id.img);
            vh.name = (TextView) convertView.findViewById(R.id.name);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        Video video = list.get(position);
        vh.name.setText(video.getTitle());
        // Each bind sets both the title and a new image, so a recycled cell never keeps the
        // previous video's data.
        GlideLoadUtils.getInstance().glideLoad(context, video.getIco(), vh.img);
        return convertView;
    }

    class ViewHolder {
        public ImageView img;
        public TextView name;
    }
}
