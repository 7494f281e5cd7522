/*
 * Shows a usage-instructions page with a title and a back arrow that closes it. onCreate sets the
 * layout, applies themes, binds the views in InitView, and then attaches one shared click listener
 * in SetOncilck, which relies on the fields already being bound. onResume and onPause report the
 * page to MobclickAgent.
 */
package com.evdetor.andorid.eyingxiao.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdetor.andorid.eyingxiao.R;
import com.umeng.analytics.MobclickAgent;

public class InstructionsActivity extends BaseActivity {
    private TextView pagername,submit;
    private ImageView leftimg;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instructions);
        themes();
        InitView();
        SetOncilck();
    }
    @Override
    public void InitView() {
        pagername= (TextView) findViewById(R.id.pagername);
        submit= (TextView) findViewById(R.id.submit);
        leftimg= (ImageView) findViewById(R.id.leftimg);

        pagername.setText("如何使用");
        leftimg.setImageResource(R.mipmap.gobreak);
    }
    @Override
    public void SetOncilck() {
        final View.OnClickListener on=new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener checks the view id, and the leftimg case finishes the activity.
                switch (view.getId()){
                    case R.id.leftimg:{

                        finish();
                    }
                    break;
                }
            }
        };
        leftimg.setOnClickListener(on);
        submit.setOnClickListener(on);
    }
    @Override
    public void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause so the analytics session matches this page's
        // foreground time.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
