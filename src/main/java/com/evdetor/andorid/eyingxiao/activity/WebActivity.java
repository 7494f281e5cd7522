/*
 * Loads a shared promotion address in a WebView with JavaScript and DOM storage on, keeping
 * navigation inside the view. Other code can call its three public methods: Toactivate logs the
 * user out, and the other two open the login or explanation screen on top without closing this
 * page.
 */
package com.evdetor.andorid.eyingxiao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.evdetor.andorid.eyingxiao.DBUtil.Daoutil;
import com.evdetor.andorid.eyingxiao.R;
import com.evdetor.andorid.eyingxiao.entity.Users;

/**
 * Another user's shared promotion page ("url" = News.share_link, "newstype").
 */
public class WebActivity extends BaseActivity {
    private ImageView leftimg;
    private TextView pagername;
    private WebView webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        themes();
        InitView();
    }

    @Override
    public void InitView() {
        leftimg = (ImageView) findViewById(R.id.leftimg);
        pagername = (TextView) findViewById(R.id.pagername);
        webview = (WebView) findViewById(R.id.webview);
        pagername.setText("推广详情");
        leftimg.setImageResource(R.mipmap.gobreak);
        leftimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // DOM storage is on here, as in WebActivity2, so pages that use localStorage or
        // sessionStorage can run.
        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webview.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("url");
        // Without a url extra nothing is loaded and the page stays blank.
        if (url != null) {
            webview.loadUrl(url);
        }
    }

    public void Toactivate() {//注销登录
        // Undoes a login as saveUser's reverse: it deletes the stored user rows, resets the push
        // alias to "0", clears the shared user, then broadcasts "user" so listeners refresh. The
        // astrict preference is left as it is.
        Daoutil.getUserInstance().deleteAll(Users.class);
        JPushInterface.setAlias(WebActivity.this, "0", null);
        user = null;
        sendBroadcast(new Intent("user"));
    }

    public void tologin() {
        startActivity(new Intent(WebActivity.this, LoginActivity.class));
    }

    public void Toexplain() {
        startActivity(new Intent(WebActivity.this, ExplainActivity.class));
    }
}
