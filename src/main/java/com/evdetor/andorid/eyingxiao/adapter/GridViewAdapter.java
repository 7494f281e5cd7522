/*
 * Backs the draggable grid of shown LanMu columns. It keeps a list that the grid, getData callers,
 * deletes and drags all share. setInEditMode redraws the grid to show or hide each cell's delete
 * mark. A delete removes the column from the list, redraws, and then hands the column to the
 * optional OnItemDeleteLister. onItemMoved is the drag library's callback and reorders that same
 * list.
 */
package com.evdetor.andorid.eyingxiao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdetor.andorid.eyingxiao.R;
import com.evdetor.andorid.eyingxiao.entity.LanMu;
import com.huxq17.handygridview.listener.OnItemMovedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The columns shown (top grid of the column editor). In edit mode every column has a delete mark;
 * a deleted column leaves the grid and goes to the listener. A dragged column takes its new place.
 */
public class GridViewAdapter extends BaseAdapter implements OnItemMovedListener {
    private Context context;
    private List<LanMu> list;
    private boolean inEditMode;
    private OnItemDeleteLister onItemDeleteLister;

    public GridViewAdapter(Context context, List<LanMu> list) {
        this.context = context;
        // A null list is replaced by an empty one, so getData, addData and getCount never meet
        // null.
        this.list = list != null ? list : new ArrayList<LanMu>();
    }

    public void setInEditMode(boolean inEditMode) {
        this.inEditMode = inEditMode;
        // Redrawing is what applies the new mode, since delete-mark visibility is only set in
        // getView.
        notifyDataSetChanged();
    }

    public void setOnItemDeleteLister(OnItemDeleteLister onItemDeleteLister) {
        this.onItemDeleteLister = onItemDeleteLister;
    }

    /**
     * Returns the live list itself, so the caller sees every move and delete made through this
     * adapter.
     */
    public List<LanMu> getData() {
        return list;
    }

    public void addData(LanMu lanMu) {
        list.add(lanMu);
        notifyDataSetChanged();
    }

    @Override
    public void onItemMoved(int from, int to) {
        // Takes the item out and reinserts it at the target index. For example, moving from 0 to 2
        // in [A,B,C,D] first gives [B,C,D], then [B,C,A,D].
        list.add(to, list.remove(from));
        notifyDataSetChanged();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.lanmu_grid_item, parent, false);
        }
        TextView name = (TextView) convertView.findViewById(R.id.name);
        ImageView delete = (ImageView) convertView.findViewById(R.id.delete);
        name.setText(list.get(position).getName());
        // GONE rather than INVISIBLE, so the mark takes no space outside edit mode.
        delete.setVisibility(inEditMode ? View.VISIBLE : View.GONE);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index was fixed when this cell was bound. The full redraw below rebinds
                // every cell, so each handler gets its new index after a removal.
                LanMu lanMu = list.remove(position);
                notifyDataSetChanged();
                if (onItemDeleteLister != null) {
                    onItemDeleteLister.OnItemDeleteLister(lanMu);
                }
            }
        });
        return convertView;
    }

    public interface OnItemDeleteLister {
        void OnItemDeleteLister(LanMu lanMu);
    }
}
