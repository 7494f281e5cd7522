/*
 * Holds the ad-type choice screen. The layout supplies the content, InitView only sets the title
 * and makes the back icon finish the page, and the two public methods start the login or
 * explanation screen on top of it.
 */
package com.evdetor.andorid.eyingxiao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdetor.andorid.eyingxiao.R;

/**
 * 选择广告类型. The dialogs shown over it call tologin (CommonDialog 9) and Toexplain (FreeDialog
 * 6 and 7, the free version's limits).
 */
public class SelectActivity extends BaseActivity {
    private ImageView leftimg;
    private TextView pagername;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select);
        themes();
        InitView();
    }

    @Override
    public void InitView() {
        leftimg = (ImageView) findViewById(R.id.leftimg);
        pagername = (TextView) findViewById(R.id.pagername);
        pagername.setText("选择广告类型");
        leftimg.setImageResource(R.mipmap.gobreak);
        leftimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Leaves this page on the back stack, so returning from login lands here again with the same
     * choices.
     */
    public void tologin() {
        startActivity(new Intent(SelectActivity.this, LoginActivity.class));
    }

    public void Toexplain() {
        startActivity(new Intent(SelectActivity.this, ExplainActivity.class));
    }
}
