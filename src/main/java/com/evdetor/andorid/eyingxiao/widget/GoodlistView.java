package com.evdetor.andorid.eyingxiao.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 商品列表: a ListView as tall as all its rows, for use inside a scrolling page.
 */
public class GoodlistView extends ListView {

    public GoodlistView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
