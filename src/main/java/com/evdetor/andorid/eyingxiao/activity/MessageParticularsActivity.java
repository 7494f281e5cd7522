/*
 * Shows the title, send date and description of the Pulls object passed in the intent, with a back
 * image that closes the page.
 */
package com.evdetor.andorid.eyingxiao.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdetor.andorid.eyingxiao.R;
import com.evdetor.andorid.eyingxiao.entity.Pulls;

/**
 * 消息详情: one push message (Serializable extra "pulls"), already marked read by
 * MessagesActivity.
 */
public class MessageParticularsActivity extends BaseActivity {
    private ImageView leftimg;
    private TextView pagername, title, time, desc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_particulars);
        themes();
        // There is no SetOncilck call here; the only listener is the back one, set inside
        // InitView.
        InitView();
    }

    @Override
    public void InitView() {
        leftimg = (ImageView) findViewById(R.id.leftimg);
        pagername = (TextView) findViewById(R.id.pagername);
        title = (TextView) findViewById(R.id.title);
        time = (TextView) findViewById(R.id.time);
        desc = (TextView) findViewById(R.id.desc);
        pagername.setText("消息详情");
        leftimg.setImageResource(R.mipmap.gobreak);
        leftimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // With no 'pulls' extra the cast yields null, and the three texts keep whatever the layout
        // gives them.
        Pulls pulls = (Pulls) getIntent().getSerializableExtra("pulls");
        if (pulls != null) {
            title.setText(pulls.getTitle());
            time.setText(pulls.getSend_date());
            desc.setText(pulls.getDesc());
        }
    }
}
