/*
 * Dialog that fills three text views with one of two fixed instruction sets, chosen by the
 * constructor's type. Type 0 explains how to apply for free use after ten invited friends
 * register. Type 1 explains how to claim a 100 yuan bonus after an invited friend upgrades.
 */
package com.evdetor.andorid.eyingxiao.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.evdetor.andorid.eyingxiao.R;

public class ActivateDialog extends Dialog{
    int type=0;
    Context context=null;
    private TextView content_text1,content_text2,content_text3;
    public ActivateDialog(Context context,int type) {
        super(context, R.style.WinDialog);
        this.context=context;
        this.type=type;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activatedialog);
        content_text1=findViewById(R.id.content_text1);
        content_text2=findViewById(R.id.content_text2);
        content_text3=findViewById(R.id.content_text3);
        // Any type other than 0 or 1 leaves the three texts as the layout defines them.
        switch (type){
            case 0:
                content_text1.setText("如何申请免费使用");
                content_text2.setText("1.您需要邀请足够10个好友并注册成功");
                content_text3.setText("2.好友注册成功后咨询客服申请免费使用");
                break;
            case 1:
                content_text1.setText("如何申请奖金");
                content_text2.setText("1.确认您邀请的好友成功升级");
                content_text3.setText("2.咨询客服申请奖金100元");
                break;
        }
    }
}
