/*
 * Shows a two-button notice whose title and body come from the caller, with one button leading
 * into an activation flow. Views are looked up and filled in onCreate, so the caller's strings
 * take effect only once the dialog is shown. The confirming button closes the dialog and then asks
 * the owning FooterPageActivity to start activation, so the context passed in must be that
 * activity.
 */
package com.evdetor.andorid.eyingxiao.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.evdetor.andorid.eyingxiao.R;
import com.evdetor.andorid.eyingxiao.activity.main.FooterPageActivity;

public class ExposurelimitationDialog extends Dialog{
    private TextView title;
    private TextView content_text;
    private TextView hint_text;
    private TextView button_text1;
    private TextView button_text2;
    /**
     * Used both to resolve a theme colour and for the cast to FooterPageActivity on confirm.
     */
    Context context;
    int type;
    String titletext;
    String content;
    public ExposurelimitationDialog(Context context, int type,String titletext,String content) {
        super(context,R.style.WinDialog);
        this.context=context;
        this.type=type;
        this.titletext=titletext;
        this.content=content;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //填充对话框的布局
        setContentView(R.layout.exposurelimitation);
        InitView();
    }

    private void InitView(){
        content_text = (TextView) findViewById(R.id.content_text);
        button_text2 = (TextView) findViewById(R.id.button_text2);
        button_text1 = (TextView) findViewById(R.id.button_text1);
        title = (TextView) findViewById(R.id.title);
            ForegroundColorSpan  redSpan = new ForegroundColorSpan(ContextCompat.getColor(context,R.color.theme2));
            SpannableStringBuilder ss=new SpannableStringBuilder(content_text.getText().toString());
            ss.setSpan(redSpan,3,8,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The caller's content replaces whatever text the layout gave content_text.
        content_text.setText(content);
        title.setText(titletext);
        button_text2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing first means the dialog is gone whatever GoToactivate then does.
                dismiss();
                ((FooterPageActivity)context).GoToactivate();
            }
        });
        button_text1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The other button only closes and makes no call back into the activity.
                dismiss();
            }
        });
    }
}
