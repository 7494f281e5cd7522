/*
 * Shows the article in a WebView between the ad strips it will be published with. The ads are held
 * in the statics top, bottom and issuspend so that other pages can swap them. The ads start from
 * the News extra; when both lists are empty, the first stored template fills them, and a return
 * from the ad editor reloads it. onResume redraws both strips every time, so changes made on other
 * pages show up on return.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.evdetor.andorid.eyingxiao.DBUtil.Daoutil;
import com.evdetor.andorid.eyingxiao.R;
import com.evdetor.andorid.eyingxiao.dialog.CommonDialog;
import com.evdetor.andorid.eyingxiao.entity.AdTemplate;
import com.evdetor.andorid.eyingxiao.entity.News;
import com.evdetor.andorid.eyingxiao.entity.adinfo;
import com.evdetor.andorid.eyingxiao.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 文章详情: the article (Serializable extra "news") with the ads that will go with it. The ads
 * come with the News or from the first stored template; AdTemplateList (pick mode) replaces
 * them through the statics top, bottom and issuspend, AdMakeActivity edits the stored template.
 * "发布推广" goes on to ShareNewsActivity, which finishes instance when done.
 */
public class Articledetails extends BaseActivity {
    /**
     * Set in onCreate and cleared in onDestroy only while it still points here, so the destroy of
     * an older instance does not wipe a newer one.
     */
    public static Articledetails instance;
    /**
     * Static and may be null, because News may carry no ads; showAd and the submit checks all test
     * for null first.
     */
    public static ArrayList<adinfo> top;
    public static ArrayList<adinfo> bottom;
    public static boolean issuspend;
    private ImageView leftimg;
    private TextView pagername, template, edit, submit;
    private LinearLayout top_ad, bottom_ad;
    private WebView webview;
    private News news;
    private boolean isMake;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_articledetails);
        instance = this;
        themes();
        InitView();
        SetOncilck();
    }

    @Override
    public void InitView() {
        leftimg = (ImageView) findViewById(R.id.leftimg);
        pagername = (TextView) findViewById(R.id.pagername);
        top_ad = (LinearLayout) findViewById(R.id.top_ad);
        bottom_ad = (LinearLayout) findViewById(R.id.bottom_ad);
        webview = (WebView) findViewById(R.id.webview);
        template = (TextView) findViewById(R.id.template);
        edit = (TextView) findViewById(R.id.edit);
        submit = (TextView) findViewById(R.id.submit);
        pagername.setText("文章详情");
        leftimg.setImageResource(R.mipmap.gobreak);
        news = (News) getIntent().getSerializableExtra("news");
        if (news == null) {
            news = new News();
        }
        top = news.getTop_ad();
        bottom = news.getDown_ad();
        issuspend = news.isfloat();
        // The template is used only when the News brings neither list; a News with bottom ads
        // alone keeps them.
        if ((top == null || top.isEmpty()) && (bottom == null || bottom.isEmpty())) {
            AdddefaultAd();
        }
        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // DOM storage is enabled here but not on the ad detail page, for articles that use
        // localStorage.
        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webview.setWebViewClient(new WebViewClient());
        // The address is tried in this order: the news url, then the news link, then the "url"
        // string extra. Nothing is loaded when the extra is absent as well.
        String url = !TextUtils.isEmpty(news.getUrl()) ? news.getUrl() : news.getLink();
        if (TextUtils.isEmpty(url)) {
            url = getIntent().getStringExtra("url");
        }
        if (url != null) {
            webview.loadUrl(url);
        }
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
                    case R.id.template:
                        startActivity(new Intent(Articledetails.this, AdTemplateList.class));
                        break;
                    case R.id.edit:
                        if (user == null) {
                            new CommonDialog(Articledetails.this, "再看看", "去登录", "登录即可发布推广，并可跟踪推广效果。", 0).show();
                        } else {
                            toAdMake();
                        }
                        break;
                    case R.id.submit:
                        // The checks run in order: login, then whether any ad exists, then top ads
                        // for a user whose type is not 1. For example, a free user with only
                        // bottom ads goes straight to toShare.
                        if (user == null) {
                            new CommonDialog(Articledetails.this, "再看看", "去登录", "登录即可发布推广，并可跟踪推广效果。", 0).show();
                        } else if ((top == null || top.isEmpty()) && (bottom == null || bottom.isEmpty())) {
                            new CommonDialog(Articledetails.this, "取消", "去添加", "您还没有添加广告，是否现在添加？", 28).show();
                        } else if (top != null && !top.isEmpty() && (user.getType() == null || user.getType() != 1)) {
                            // Top ads are a professional-version function.
                            Intent in = new Intent(Articledetails.this, CloseAccountActivity.class);
                            in.putExtra("titletext", "温馨提示");
                            in.putExtra("content", "免费版不能使用顶部广告功能，升级专业版即可使用");
                            startActivity(in);
                        } else {
                            toShare();
                        }
                        break;
                }
            }
        };
        leftimg.setOnClickListener(onClickListener);
        template.setOnClickListener(onClickListener);
        edit.setOnClickListener(onClickListener);
        submit.setOnClickListener(onClickListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Back from AdMakeActivity the stored template may have changed.
        if (isMake) {
            // Cleared first so that only the return from the editor reloads the template; other
            // resumes keep the ads picked in AdTemplateList.
            isMake = false;
            AdddefaultAd();
        }
        showAd(top_ad, top);
        showAd(bottom_ad, bottom);
    }

    /**
     * Only the first stored template is used, as on the web tabs.
     */
    private void AdddefaultAd() {
        List<AdTemplate> mList = Daoutil.getadTemplateManager().QueryAll(AdTemplate.class);
        // top, bottom and issuspend are overwritten together from row 0; with no stored template
        // they stay as they were.
        if (mList != null && mList.size() > 0) {
            top = JsonUtil.JsonToObj(mList.get(0).getTop_content(), new TypeToken<ArrayList<adinfo>>() {
            }.getType());
            bottom = JsonUtil.JsonToObj(mList.get(0).getBotton_content(), new TypeToken<ArrayList<adinfo>>() {
            }.getType());
            issuspend = mList.get(0).getIsfloata();
        }
    }

    /**
     * An ad with an image shows the image, otherwise its text.
     */
    private void showAd(LinearLayout layout, List<adinfo> ads) {
        // Views are cleared first because onResume calls this on every return; without the clear,
        // the strips would pile up.
        layout.removeAllViews();
        if (ads == null) {
            return;
        }
        for (adinfo ad : ads) {
            if (!TextUtils.isEmpty(ad.getImg_info())) {
                ImageView img = new ImageView(this);
                img.setAdjustViewBounds(true);
                layout.addView(img, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                // Glide ties the load to this activity's lifecycle, so it stops when the page is
                // destroyed.
                Glide.with(this).load(ad.getImg_info()).into(img);
            } else {
                TextView text = new TextView(this);
                text.setText(ad.getAd_info());
                layout.addView(text);
            }
        }
    }

    private void toShare() {
        // The ads are copied into the News only now, so the shared copy reflects the latest
        // template pick or edit.
        news.setTop_ad(top);
        news.setDown_ad(bottom);
        news.setIsfloat(issuspend);
        news.setU_id(user.getId());
        Intent in = new Intent(Articledetails.this, ShareNewsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("news", news);
        in.putExtras(bundle);
        // The "tab" extra is passed on unchanged, defaulting to 1 when the opener did not set it.
        in.putExtra("tab", getIntent().getIntExtra("tab", 1));
        startActivity(in);
    }

    public void tologin() {
        startActivity(new Intent(Articledetails.this, LoginActivity.class));
    }

    public void toAdMake() {
        isMake = true;
        Intent in = new Intent(Articledetails.this, AdMakeActivity.class);
        in.putExtra("comeFrom", 1);
        startActivity(in);
    }

    public void Toexplain() {
        startActivity(new Intent(Articledetails.this, ExplainActivity.class));
    }

    public void toPaySucceed() {
        startActivity(new Intent(Articledetails.this, PaySucceedActivity.class));
    }

    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
