package com.evdetor.andorid.eyingxiao.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * Grid for a RecyclerView inside a scrolling page: with wrap_content height the RecyclerView
 * measures all its rows, and the page, not the grid, scrolls.
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
