/*
 * Explains the professional version and sends the user onward from its submit button: to
 * ProxyActivity when a user is logged in, otherwise to LoginActivity. Either way this page then
 * closes itself.
 */
package com.evdetor.andorid.eyingxiao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdetor.andorid.eyingxiao.R;
import com.evdetor.andorid.eyingxiao.activity.main.ProxyActivity;

/**
 * 专业版说明: what the professional version adds over the free one, and the way to buy it
 * (ProxyActivity, after login).
 */
public class ExplainActivity extends BaseActivity {
    private ImageView leftimg;
    private TextView pagername, submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_explain);
        themes();
        // InitView runs first, because SetOncilck attaches listeners to the views it finds.
        InitView();
        SetOncilck();
    }

    @Override
    public void InitView() {
        leftimg = (ImageView) findViewById(R.id.leftimg);
        pagername = (TextView) findViewById(R.id.pagername);
        submit = (TextView) findViewById(R.id.submit);
        pagername.setText("专业版说明");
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
                        // user is inherited from BaseActivity, and null is taken to mean logged
                        // out.
                        if (user != null) {
                            startActivity(new Intent(ExplainActivity.this, ProxyActivity.class));
                        } else {
                            startActivity(new Intent(ExplainActivity.this, LoginActivity.class));
                        }
                        // Because both branches finish the page, a user who logs in does not come
                        // back here and has to reopen this page to reach ProxyActivity.
                        finish();
                        break;
                }
            }
        };
        leftimg.setOnClickListener(onClickListener);
        submit.setOnClickListener(onClickListener);
    }
}
