/*
 * Shows a one-button notice with content text and a close icon. The button calls toAlipay on the
 * host activity chosen by type and then dismisses; the close icon only dismisses.
 */
package com.evdetor.andorid.eyingxiao.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdetor.andorid.eyingxiao.R;
import com.evdetor.andorid.eyingxiao.activity.AdMakeActivity;
import com.evdetor.andorid.eyingxiao.activity.main.FooterPageActivity;
import com.evdetor.andorid.eyingxiao.activity.main.ProxyActivity;

public class VipDialog extends Dialog {

    private Context context;
    private TextView button;

    private TextView content_text;

    private String content;
    private int type;
    private String button_text;
    private LinearLayout xinshouyindao;
    private ImageView close_img;

    /**
     * Context must be the activity that matches type, because the click handler casts it.
     */
    public VipDialog(Context context, String button_text, String content, int type) {
        super(context, R.style.WinDialog);
        this.context = context;
        this.type = type;
        this.content = content;
        this.button_text = button_text;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.vip_dialog);
        InitView();

    }

    private void InitView() {
        content_text = (TextView) findViewById(R.id.content_text);
        button = (TextView) findViewById(R.id.button);
        close_img = (ImageView) findViewById(R.id.close_img);
        xinshouyindao = (LinearLayout) findViewById(R.id.xinshouyindao);
        content_text.setText(content);
        button.setText(button_text);
        // The button's action is the onclic field, which is initialized with the instance, before
        // onCreate runs.
        button.setOnClickListener(onclic);
        close_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }


    /**
     * Types 0 and 1 both call FooterPageActivity, type 2 calls AdMakeActivity and type 3 calls
     * ProxyActivity; any other type only dismisses.
     */
    View.OnClickListener onclic = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (type) {
                case 0:
                    ((FooterPageActivity) context).toAlipay();
                    break;
                case 1:
                    ((FooterPageActivity) context).toAlipay();
                    break;
                case 2:
                    ((AdMakeActivity) context).toAlipay();
                    break;
                case 3:
                    ((ProxyActivity) context).toAlipay();
                    break;
            }
            dismiss();
        }
    };
}
