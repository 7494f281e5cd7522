/*
 * Shows a confirm-or-cancel prompt that reuses the update dialog layout, with a fixed title and a
 * body and button labels supplied by the caller. Confirm asks the owning FooterPageActivity to run
 * toAlipay, so the context must be that activity; cancel only closes.
 */
package com.evdetor.andorid.eyingxiao.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evdetor.andorid.eyingxiao.R;
import com.evdetor.andorid.eyingxiao.activity.main.FooterPageActivity;

public class IosDialog extends Dialog {
    private TextView btn_dialog_confirm;
    private TextView btn_dialog_cancel;
    private TextView contentview;
    private TextView version_num;
    private View view;
    Context context = null;
    String content;
    String but1;
    String but2;

    /**
     * but1 labels the cancel button and but2 labels the confirm button, not the other way round.
     */
    public IosDialog(Context context, String content,String but1,String but2) {
        super(context,R.style.WinDialog);
        this.context = context;
        this.content = content;
        this.but1=but1;
        this.but2=but2;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //填充对话框的布局
        setContentView(R.layout.activity_update_version_dialog1);
        contentview = (TextView) findViewById(R.id.contentview);
        version_num = (TextView) findViewById(R.id.version_num);
        view= findViewById(R.id.view);
        btn_dialog_confirm = (TextView) findViewById(R.id.btn_dialog_confirm);
        btn_dialog_cancel = (TextView) findViewById(R.id.btn_dialog_cancel);
        btn_dialog_cancel.setText(but1);
        btn_dialog_confirm.setText(but2);
        //更新内容
        contentview.setText(content);
        // The version label from the shared layout is reused as a fixed title.
        version_num.setText("温馨提示");
        btn_dialog_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                ((FooterPageActivity)context).toAlipay();
                // dismiss comes after toAlipay, so the dialog is still showing while that call
                // runs.
                dismiss();
            }
        });
        btn_dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Cancel closes without calling back into the activity.
                dismiss();
            }
        });
    }
}
