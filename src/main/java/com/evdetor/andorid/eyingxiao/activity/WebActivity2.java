/*
 * Shows any web page under a title chosen by the caller. Both the title and the address come from
 * intent extras, JavaScript and DOM storage are enabled, and links open inside the same WebView.
 * Apart from going back, only the explanation screen can be reached from here.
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

import com.evdetor.andorid.eyingxiao.R;

/**
 * A web page with a title: extras "title" and "url" (help page, personal page).
 */
public class WebActivity2 extends BaseActivity {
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
        // A missing title extra leaves the header empty rather than showing a default.
        pagername.setText(getIntent().getStringExtra("title"));
        leftimg.setImageResource(R.mipmap.gobreak);
        leftimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webview.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("url");
        // Without a url extra the WebView stays blank.
        if (url != null) {
            webview.loadUrl(url);
        }
    }

    /**
     * Opens the explanation screen on top; this page stays beneath it.
     */
    public void Toexplain() {
        startActivity(new Intent(WebActivity2.this, ExplainActivity.class));
    }
}
