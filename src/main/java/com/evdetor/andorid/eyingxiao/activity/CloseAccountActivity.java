/*
 * Shows a title and message taken from the "titletext" and "content" extras, with two buttons. One
 * button only closes the page; the other closes it and calls Toexplain on the page held in
 * Articledetails.instance.
 */
package com.evdetor.andorid.eyingxiao.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evdetor.andorid.eyingxiao.R;

/**
 * 关闭页面
 */
public class CloseAccountActivity extends BaseActivity{
    private TextView title;
    private TextView content_text;
    private TextView button_text1;
    private TextView button_text2;
    private TextView hint_text;
    String titletext;
    String content;
    Context context;
    int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_close_account);
        InitView();

    }

    @Override
    public void InitView() {
        Intent intent = getIntent();
        titletext = intent.getStringExtra("titletext");
        content = intent.getStringExtra("content");
        // Holds whatever Articledetails.instance refers to when this page is created; the
        // button_text2 handler casts it back to Articledetails.
        context = Articledetails.instance;
        content_text = (TextView) findViewById(R.id.content_text);
        button_text2 = (TextView) findViewById(R.id.button_text2);
        button_text1 = (TextView) findViewById(R.id.button_text1);
        title = (TextView) findViewById(R.id.title);
        content_text.setText(content);
        title.setText(titletext);
        button_text2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish only schedules the close, so Toexplain still runs right after it in this
                // handler.
                CloseAccountActivity.this.finish();
                ((Articledetails) context).Toexplain();
            }
        });
        button_text1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CloseAccountActivity.this.finish();
            }
        });
    }

}
