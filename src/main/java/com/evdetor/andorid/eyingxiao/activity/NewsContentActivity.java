/*
 * Shows one article in a WebView, loading the address taken from the intent's News object.
 * onCreate stores the instance in the static newsContentActivity before building the view, so
 * other screens can reach the page for as long as it lives. InitView wires the back icon, enables
 * JavaScript and wide-viewport scaling, and starts the load. onDestroy clears the static reference
 * only when it still points to this instance.
 */
package com.evdetor.andorid.eyingxiao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdetor.andorid.eyingxiao.R;
import com.evdetor.andorid.eyingxiao.entity.News;

/**
 * 文章内容: the article of the Serializable extra "news". ShareNewsActivity closes it together with
 * Articledetails once the article is shared.
 */
public class NewsContentActivity extends BaseActivity {
    /**
     * Holds the most recently created instance. A second page opened on top replaces it, and it
     * becomes null again once that page is destroyed.
     */
    public static NewsContentActivity newsContentActivity;
    private ImageView leftimg;
    private TextView pagername;
    private WebView webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        newsContentActivity = this;
        themes();
        InitView();
    }

    @Override
    public void InitView() {
        leftimg = (ImageView) findViewById(R.id.leftimg);
        pagername = (TextView) findViewById(R.id.pagername);
        webview = (WebView) findViewById(R.id.webview);
        pagername.setText("文章内容");
        leftimg.setImageResource(R.mipmap.gobreak);
        leftimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // A plain WebViewClient keeps link taps inside this WebView instead of handing them to an
        // external browser.
        webview.setWebViewClient(new WebViewClient());
        News news = (News) getIntent().getSerializableExtra("news");
        if (news != null) {
            // Prefers url and falls back to link when url is null or empty, since
            // TextUtils.isEmpty covers both. For example, url "" with a link set loads the link.
            webview.loadUrl(TextUtils.isEmpty(news.getUrl()) ? news.getLink() : news.getUrl());
        }
    }

    /**
     * Each of these hooks starts its screen on top of this page without finishing it, so Back
     * returns here.
     */
    public void tologin() {
        startActivity(new Intent(NewsContentActivity.this, LoginActivity.class));
    }

    public void Toexplain() {
        startActivity(new Intent(NewsContentActivity.this, ExplainActivity.class));
    }

    public void toPaySucceed() {
        startActivity(new Intent(NewsContentActivity.this, PaySucceedActivity.class));
    }

    @Override
    protected void onDestroy() {
        // Stops an older instance that is destroyed late from clearing the reference a newer
        // instance has just set.
        if (newsContentActivity == this) {
            newsContentActivity = null;
        }
        super.onDestroy();
    }
}
