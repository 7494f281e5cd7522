/*
 * Backs a RecyclerView with the caller's list of HaiBao using haibao_item. Each bind sets the
 * name, shows the vip label, loads the cover with Glide, and installs a click handler. The handler
 * forwards the tapped view and the holder's current adapter position to the optional
 * OnItemClickListener.
 */
package com.evdetor.andorid.eyingxiao.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evdetor.andorid.eyingxiao.R;
import com.evdetor.andorid.eyingxiao.entity.HaiBao;
import com.evdetor.andorid.eyingxiao.util.OnItemClickListener;

import java.util.List;

/**
 * Poster grid: the cover and name of each HaiBao, with a VIP mark on isvip 1 templates. A tap is
 * handed to the listener with the position.
 */
public class HaibaoAdapter2 extends RecyclerView.Adapter<HaibaoAdapter2.ViewHolder> {
    private Context context;
    private List<HaiBao> list;
    /**
     * May be left unset; taps are then ignored.
     */
    private OnItemClickListener onItemClickListener;

    public HaibaoAdapter2(Context context, List<HaiBao> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.haibao_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        HaiBao h = list.get(position);
        holder.name.setText(h.getName());
        // Only an isvip of exactly 1 shows the label; 0 or any other value hides it and frees its
        // space.
        holder.vip.setVisibility(h.getIsvip() == 1 ? View.VISIBLE : View.GONE);
        Glide.with(context).load(h.getCover_url()).into(holder.img);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    // The position is read when the tap happens, not when the row was bound, so it
                    // follows later inserts and removals in the list.
                    onItemClickListener.onItemClick(view, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list is never null-checked, so the constructor must get a real list.
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img;
        TextView name;
        TextView vip;

        ViewHolder(View view) {
            super(view);
            img = (ImageView) view.findViewById(R.id.img);
            name = (TextView) view.findViewById(R.id.name);
            vip = (TextView) view.findViewById(R.id.vip);
        }
    }
}
