/*
 * Turns a pasted article link into an Articledetails launch. Submit first asks a logged-out user
 * to log in through CommonDialog 14, then rejects text that does not start with http. toDetails
 * builds a News object with the link in all three link fields and sets tab, ctype and channel from
 * the host. The EditText is a static field so other activities can reach it, and onDestroy sets it
 * back to null.
 */
package com.evdetor.andorid.eyingxiao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdetor.andorid.eyingxiao.R;
import com.evdetor.andorid.eyingxiao.dialog.CommonDialog;
import com.evdetor.andorid.eyingxiao.entity.News;

/**
 * 链接制作: an article link pasted into edittext goes on to Articledetails, with the channel
 * taken from the link's host as on the web tab. ShareNewsActivity clears edittext once the
 * article is shared.
 */
public class Make extends BaseActivity {
    /**
     * This is null before onCreate and after onDestroy, so code outside this page that uses it has
     * to expect that.
     */
    public static EditText edittext;
    private ImageView leftimg;
    private TextView pagername, submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_make);
        themes();
        InitView();
        SetOncilck();
    }

    @Override
    public void InitView() {
        leftimg = (ImageView) findViewById(R.id.leftimg);
        pagername = (TextView) findViewById(R.id.pagername);
        edittext = (EditText) findViewById(R.id.edittext);
        submit = (TextView) findViewById(R.id.submit);
        pagername.setText("链接制作");
        leftimg.setImageResource(R.mipmap.gobreak);
    }

    @Override
    public void SetOncilck() {
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.leftimg:
                        finish();
                        break;
                    case R.id.submit:
                        String url = edittext.getText().toString().trim();
                        // Login is checked before the link format, so a logged-out user gets the
                        // login dialog even for a bad link.
                        if (user == null) {
                            new CommonDialog(Make.this, "再看看", "去登录", "登录即可发布推广，并可跟踪推广效果。", 14).show();
                        } else if (!url.startsWith("http")) {
                            ToastShow("请粘贴正确的文章链接");
                        } else {
                            toDetails(url);
                        }
                        break;
                }
            }
        };
        leftimg.setOnClickListener(onClickListener);
        submit.setOnClickListener(onClickListener);
    }

    private void toDetails(String url) {
        News n = new News();
        n.setLink(url);
        n.setOld_link(url);
        n.setUrl(url);
        Intent in = new Intent(Make.this, Articledetails.class);
        // These are substring tests in this order, and the first match wins. A link on the third
        // host gets tab 1, ctype 9 and channel 9. A link that matches none gets tab 1, no ctype,
        // and leaves the channel unset.
        if (url.contains("toutiao.com")) {
            in.putExtra("tab", 0);
            in.putExtra("ctype", 7);
            n.setChannel(7);
        } else if (url.contains("www.yidianzixun.com")) {
            in.putExtra("tab", 1);
            in.putExtra("ctype", 8);
            n.setChannel(8);
        } else if (url.contains("mp.weixin.qq.com")) {
            in.putExtra("tab", 1);
            in.putExtra("ctype", 9);
            n.setChannel(9);
        } else {
            in.putExtra("tab", 1);
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("news", n);
        in.putExtras(bundle);
        in.putExtra("url", url);
        in.putExtra("flag", "web");
        startActivity(in);
    }

    public void tologin() {
        startActivity(new Intent(Make.this, LoginActivity.class));
    }

    public void Toexplain() {
        startActivity(new Intent(Make.this, ExplainActivity.class));
    }

    public void toPaySucceed() {
        startActivity(new Intent(Make.this, PaySucceedActivity.class));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static reference so it does not hold this destroyed page's view.
        edittext = null;
    }
}
