/*
 * Shows one Ad in a WebView, with its title, or a default title, in the header. It loads the ad's
 * url, or its icon when the url is empty. A missing extra leaves the page blank under the default
 * title.
 */
package com.evdetor.andorid.eyingxiao.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdetor.andorid.eyingxiao.R;
import com.evdetor.andorid.eyingxiao.entity.Ad;

/**
 * Detail page of a banner ad (Serializable extra "ad"): its link, or its image when it has none.
 */
public class AdParticularsActivity extends BaseActivity {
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
        leftimg.setImageResource(R.mipmap.gobreak);
        leftimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Ad ad = (Ad) getIntent().getSerializableExtra("ad");
        WebSettings webSettings = webview.getSettings();
        // JavaScript, a wide viewport and overview mode let the page lay itself out at its own
        // width and then zoom out to fit the screen.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // A plain WebViewClient keeps link taps inside this WebView instead of handing them to a
        // browser.
        webview.setWebViewClient(new WebViewClient());
        if (ad != null) {
            pagername.setText(TextUtils.isEmpty(ad.getTitle()) ? "广告详情" : ad.getTitle());
            // An empty url falls back to the icon's address, so the image itself is shown.
            webview.loadUrl(TextUtils.isEmpty(ad.getUrl()) ? ad.getIcon() : ad.getUrl());
        } else {
            pagername.setText("广告详情");
        }
    }
}
