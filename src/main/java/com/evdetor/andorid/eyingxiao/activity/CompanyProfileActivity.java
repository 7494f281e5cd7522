/*
 * Edits a signature that starts from the "intro" extra. The edited text is written straight into
 * MyProfileActivity's static company_profile_text view, both when the back arrow is tapped and
 * when the page is destroyed.
 */
package com.evdetor.andorid.eyingxiao.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdetor.andorid.eyingxiao.R;
import com.umeng.analytics.MobclickAgent;
import com.zhy.changeskin.SkinManager;

/**
 * 个性签名编辑界面
 */
public class CompanyProfileActivity extends BaseActivity{
    private TextView pagername;
    private ImageView leftimg;
    private EditText edit;
    private String intro;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_profile);
        SkinManager.getInstance().register(this);
        themes();
        InitView();
    }

    @Override
    public void InitView() {
        pagername = (TextView) findViewById(R.id.pagername);
        leftimg = (ImageView)findViewById(R.id.leftimg);
        edit = (EditText) findViewById(R.id.edit);
        leftimg.setImageResource(R.mipmap.gobreak);
        pagername.setText("个性签名");
        // 上一页面传入的签名
        intro = this.getIntent().getStringExtra("intro");
        edit.setText(intro);
        leftimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writes the text to the profile view before closing. onDestroy writes it again
                // with a null check, so leaving by the system back key also carries the edit over.
                MyProfileActivity.company_profile_text.setText(edit.getText().toString());
                CompanyProfileActivity.this.finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        if(MyProfileActivity.company_profile_text!=null){
            MyProfileActivity.company_profile_text.setText(edit.getText().toString());
        }
        super.onDestroy();
        // Unregisters from SkinManager to balance the register call in onCreate.
        SkinManager.getInstance().unregister(this);
    }

    @Override
    public void onResume() {
        // The analytics agent is given each resume and pause of this page as a pair, so it can
        // time the visit.
        super.onResume();
        //友盟统计
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        //友盟统计
        MobclickAgent.onPause(this);
    }
}
