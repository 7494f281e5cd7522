package com.evdetor.andorid.eyingxiao.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView of the ranking rows (rank number).
 */
public class MyTextVeiw extends TextView {

    public MyTextVeiw(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
