/*
 * Shows an update prompt with release notes and a version label, and on confirm hands the download
 * off to whichever screen opened it. The type decides that screen: 1 calls downLoadApk on
 * FooterPageActivity and 2 calls it on AboutUsActivity. The context must therefore be an instance
 * of the matching class, or the cast throws ClassCastException. All views are found and wired
 * inside onCreate.
 */
package com.evdetor.andorid.eyingxiao.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evdetor.andorid.eyingxiao.R;
import com.evdetor.andorid.eyingxiao.activity.AboutUsActivity;
import com.evdetor.andorid.eyingxiao.activity.main.FooterPageActivity;

public class FinishselectDialog extends Dialog {
    private TextView btn_dialog_confirm;
    private TextView btn_dialog_cancel;
    private TextView contentview;
    private TextView version_num;
    Context context = null;
    String content;
    String num;
    int type;
    public FinishselectDialog(Context context, String content,String num,int type) {
        super(context,R.style.WinDialog);
        this.context = context;
        this.content = content;
        this.num=num;
        this.type=type;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //填充对话框的布局
        setContentView(R.layout.activity_update_version_dialog1);
//设置点击外部不消失
        setCanceledOnTouchOutside(false);

        contentview = (TextView) findViewById(R.id.contentview);
        version_num = (TextView) findViewById(R.id.version_num);
        btn_dialog_confirm = (TextView) findViewById(R.id.btn_dialog_confirm);
        btn_dialog_cancel = (TextView) findViewById(R.id.btn_dialog_cancel);

        //更新内容
        contentview.setText(content);
        // num is appended to a fixed prefix, so "2.1" gives "新版本2.1"; by Java string concatenation
        // a null num prints as the text null.
        version_num.setText("新版本"+num);
        btn_dialog_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // A type other than 1 or 2 matches no case, so confirm does nothing and the dialog
                // stays open.
                switch (type){
                    case 1://跳转到下载路径
                        ((FooterPageActivity)context).downLoadApk();
                        dismiss();
                        break;
                    case 2:
                        ((AboutUsActivity)context).downLoadApk();
                        dismiss();
                        break;
                }
            }
        });
        btn_dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Cancel only closes. Outside touches are ignored by the setting above, but the
                // back key is not disabled here.
                dismiss();
            }
        });
    }
}
