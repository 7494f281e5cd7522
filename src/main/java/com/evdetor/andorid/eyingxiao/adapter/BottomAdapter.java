/*
 * Backs a RecyclerView with the caller's list of LanMu, each bound as a name row from lanmu_item.
 * A tap removes the entry from that same list and reports the removal to the RecyclerView. It then
 * passes the removed LanMu to the optional OnClickLister, so the caller's list is already one
 * shorter when its callback runs.
 */
package com.evdetor.andorid.eyingxiao.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdetor.andorid.eyingxiao.R;
import com.evdetor.andorid.eyingxiao.entity.LanMu;

import java.util.List;

/**
 * The columns not shown (bottom of the column editor). A tapped column is handed to the listener
 * and leaves this list.
 */
public class BottomAdapter extends RecyclerView.Adapter<BottomAdapter.ViewHolder> {
    private Context context;
    private List<LanMu> list;
    /**
     * Optional; when it is null, taps still remove rows but nobody is told.
     */
    private OnClickLister onClickLister;

    public BottomAdapter(Context context, List<LanMu> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnClickLister(OnClickLister onClickLister) {
        this.onClickLister = onClickLister;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.lanmu_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.name.setText(list.get(position).getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at tap time rather than captured at bind time, because
                // earlier removals shift rows without rebinding them. For example, after row 0 is
                // removed, the row bound at 2 now sits at 1.
                int i = holder.getAdapterPosition();
                // getAdapterPosition gives a negative value while the holder has no position, such
                // as during a removal animation; returning here keeps list.remove from being
                // called with -1.
                if (i < 0) {
                    return;
                }
                LanMu lanMu = list.remove(i);
                // The list has already shrunk before this notification, so the count the
                // RecyclerView sees matches the item it animates away.
                notifyItemRemoved(i);
                if (onClickLister != null) {
                    onClickLister.onItemClickLister(lanMu);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so nothing is bound and list.get is never reached.
        return list == null ? 0 : list.size();
    }

    public interface OnClickLister {
        void onItemClickLister(LanMu lanMu);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;

        ViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.name);
        }
    }
}
