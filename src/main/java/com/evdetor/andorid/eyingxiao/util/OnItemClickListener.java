package com.evdetor.andorid.eyingxiao.util;

import android.view.View;

/**
 * Item click of a RecyclerView adapter.
 */
public interface OnItemClickListener {
    void onItemClick(View view, int postion);
}
