/*
 * Shows the city-partnership web page inside a WebView under a titled header, with a back arrow
 * that closes the page.
 */
package com.evdetor.andorid.eyingxiao.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdetor.andorid.eyingxiao.R;

/**
 * 寻找合作页面(嵌入H5)
 */
public class CollaborateActivity extends BaseActivity {
    private ImageView leftimg;
    private TextView pagername;
    private WebView webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collaborate);
        themes();
        InitView();
    }

    @Override
    public void InitView() {
        leftimg = (ImageView) findViewById(R.id.leftimg);
        pagername = (TextView) findViewById(R.id.pagername);
        webview = (WebView) findViewById(R.id.webview);
        pagername.setText("寻找城市合作");
        leftimg.setImageResource(R.mipmap.gobreak);
        leftimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CollaborateActivity.this.finish();
            }
        });

        // JavaScript and file access are enabled and zoom controls are off. A wide viewport
        // together with overview mode scales the page to the screen width, and text defaults to
        // UTF-8.
        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);//设置可以访问文件
        webSettings.setBuiltInZoomControls(false);//设置页面是否可以缩放
        //设置编码
        webview.getSettings().setDefaultTextEncodingName("utf-8");
        //支持js
        webSettings.setJavaScriptEnabled(true);
        // 设置适应屏幕
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        // The page is loaded once, when the view is set up.
        webview.loadUrl("http://www.app.example/marketingapi/hzs/hzs.html");
    }

}
