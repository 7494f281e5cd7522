/*
 * Shows the custom-ad page; the back image closes it and the submit text opens AboutUsActivity.
 */
package com.evdetor.andorid.eyingxiao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdetor.andorid.eyingxiao.R;

/**
 * 定制广告图: custom ad images are made by the service staff; the page leads to the contacts
 * (AboutUsActivity shows the service WeChat, QQ and phone).
 */
public class CustomizationActivity extends BaseActivity {
    private ImageView leftimg;
    private TextView pagername, submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customization);
        themes();
        // SetOncilck relies on the views InitView has just looked up, so the order of these calls
        // matters.
        InitView();
        SetOncilck();
    }

    @Override
    public void InitView() {
        leftimg = (ImageView) findViewById(R.id.leftimg);
        pagername = (TextView) findViewById(R.id.pagername);
        submit = (TextView) findViewById(R.id.submit);
        pagername.setText("定制广告");
        leftimg.setImageResource(R.mipmap.gobreak);
    }

    @Override
    public void SetOncilck() {
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.leftimg:
                        finish();
                        break;
                    case R.id.submit:
                        // This page is not finished here, so backing out of AboutUsActivity
                        // returns to it.
                        startActivity(new Intent(CustomizationActivity.this, AboutUsActivity.class));
                        break;
                }
            }
        };
        // Both views share one listener that tells them apart by view id.
        leftimg.setOnClickListener(onClickListener);
        submit.setOnClickListener(onClickListener);
    }
}
