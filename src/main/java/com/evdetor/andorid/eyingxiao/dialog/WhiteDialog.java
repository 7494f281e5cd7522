/*
 * Shows a modal notice titled 温馨提示 with message text and up to two buttons whose labels come from
 * the caller. Cancel always dismisses. Confirm runs a type-specific action on the host activity: 0
 * calls RegisterActivity.fa, 1 finishes BindingActivity, and other types only dismiss. Neither an
 * outside tap nor the Back key closes it.
 */
package com.evdetor.andorid.eyingxiao.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.evdetor.andorid.eyingxiao.R;
import com.evdetor.andorid.eyingxiao.activity.BindingActivity;
import com.evdetor.andorid.eyingxiao.activity.RegisterActivity;

public class WhiteDialog extends Dialog {
    Context context = null;

    /**
     * but1 labels the cancel button and but2 the confirm button; a null or empty label hides that
     * button.
     */
    public WhiteDialog(Context context, String content, String but1, String but2, int type) {
        super(context, R.style.WinDialog);
        this.context = context;
        this.content = content;
        this.type = type;
        this.but1 = but1;
        this.but2 = but2;
    }

    String content;

    int type;

    String but1;
    String but2;
    private TextView btn_dialog_cancel;
    private TextView btn_dialog_confirm;
    //文本
    private TextView contentview;
    //标题
    private TextView version_num;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.white_dialog);
        setCanceledOnTouchOutside(false);
        contentview = (TextView) findViewById(R.id.contentview);
        version_num = (TextView) findViewById(R.id.version_num);
        btn_dialog_confirm = (TextView) findViewById(R.id.btn_dialog_confirm);
        btn_dialog_cancel = (TextView) findViewById(R.id.btn_dialog_cancel);
        // GONE also frees the button's layout space, so a dialog given one label shows a single
        // button.
        if(but1!=null && !but1.equals("")){
            btn_dialog_cancel.setVisibility(View.VISIBLE);
            btn_dialog_cancel.setText(but1);
        }else{
            btn_dialog_cancel.setVisibility(View.GONE);
        }

        if(but2!=null&& !but2.equals("")){
            btn_dialog_confirm.setVisibility(View.VISIBLE);
            btn_dialog_confirm.setText(but2);
        }else{
            btn_dialog_confirm.setVisibility(View.GONE);
        }

        contentview.setText(content);
        version_num.setText("温馨提示");
        btn_dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every branch dismisses, so type does not change what cancel does.
                switch (type) {
                    case 0:
                        dismiss();
                        break;
                    default:
                        dismiss();
                        break;
                }
                dismiss();
            }
        });

        btn_dialog_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For types 0 and 1, context is cast to the matching activity, so it must be that
                // activity or the cast throws ClassCastException.
                switch (type) {
                    case 0:
                        ((RegisterActivity)context).fa();
                        dismiss();
                        break;
                    case 1:
                        ((BindingActivity) context).finish();
                        dismiss();
                        break;
                    default:
                        dismiss();
                        break;

                }

            }
        });

    }


    /**
     * Consuming the Back key-down stops Dialog from tracking the key, so the key-up does not
     * cancel the dialog. Other keys keep their default handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
