/*
 * Shows a tabbed in-app browser: each tab loads a fixed search-page URL or a URL stored as a
 * WebTag, and one shared WebView shows the page for whichever tab is selected. The WebViewClient
 * decides which taps stay in the WebView and which open an article screen through toDetails. It
 * also hides page elements with injected scripts and swaps to an error layout when the main frame
 * fails. toDetails packs the link, the channel worked out from the last page title, and the first
 * stored ad template into a News object for Articledetails. Videos picked on another screen come
 * back as EventBus MessageEvents and take the same toDetails path.
 */
package com.evdetor.andorid.eyingxiao.activity.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.evdetor.andorid.eyingxiao.DBUtil.Daoutil;
import com.evdetor.andorid.eyingxiao.R;
import com.evdetor.andorid.eyingxiao.activity.AdMakeActivity;
import com.evdetor.andorid.eyingxiao.activity.Articledetails;
import com.evdetor.andorid.eyingxiao.activity.ClassificActivity;
import com.evdetor.andorid.eyingxiao.activity.HotActivity;
import com.evdetor.andorid.eyingxiao.activity.WebActivity2;
import com.evdetor.andorid.eyingxiao.dialog.CommonDialog;
import com.evdetor.andorid.eyingxiao.dialog.LoadingDialog;
import com.evdetor.andorid.eyingxiao.entity.AdTemplate;
import com.evdetor.andorid.eyingxiao.entity.MessageEvent;
import com.evdetor.andorid.eyingxiao.entity.News;
import com.evdetor.andorid.eyingxiao.entity.Video;
import com.evdetor.andorid.eyingxiao.entity.WebTag;
import com.evdetor.andorid.eyingxiao.entity.adinfo;
import com.evdetor.andorid.eyingxiao.fragment.BaseFragment;
import com.evdetor.andorid.eyingxiao.util.JsonUtil;
import com.evdetor.andorid.eyingxiao.util.ScreenUtils;
import com.evdetor.andorid.eyingxiao.util.StatusBarUtil;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class WebFragment3 extends BaseFragment {

    private ImageView right_text, leftimg77;
    public View settingLayout;
    private WebView webView;
    private ProgressBar myProgressBar;
    private LinearLayout error_layout;
    private TextView pagername;
    private TabLayout tabLayout;
    /**
     * Parallel lists: names.get(i) is the caption of tab i and urls.get(i) is the page that tab
     * loads. Both are cleared and rebuilt in onCreateView.
     */
    private List<String> urls = new ArrayList<>();
    private List<String> names = new ArrayList<>();
    public static News news;
    public String ERROR = JsonUtil.ObjToJson("error");
    /**
     * URL of the current tab. Taps that are not handled return here, and tab selection,
     * reselection and mHandler all assign it.
     */
    private String Url;
    private int ctype = 0;
    /**
     * Ad lists copied from the first AdTemplate row by AdddefaultAd. They keep their previous
     * values when no template is stored.
     */
    public ArrayList<adinfo> top, bottom;
    private boolean Isfloat;
    /**
     * Short source name taken from the title of the page being left. toDetails reads it to pick
     * the channel, and it is never reset, so a title that matches nothing keeps the earlier value.
     */
    private String newsname;
    protected LoadingDialog loadingDialog;

    /**
     * Set in onAttach. InitView reads it for the cache directory, so onAttach must run before
     * onCreateView, which the fragment lifecycle guarantees.
     */
    public static Activity mActivity;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        StatusBarUtil.StatusBarLightMode(getActivity());
        settingLayout = inflater.inflate(R.layout.fragment_web2, container, false);
        themes(settingLayout);
        InitView(settingLayout);
        // Stored WebTags are appended after the seven built-in tabs. With two stored tags there
        // are nine tabs, and the stored ones get indexes 7 and 8.
        List<WebTag> webTags = Daoutil.getWebTagManager().QueryAll(WebTag.class);

        names.clear();
        urls.clear();
        names.add("搞笑视频");
        urls.add("http://weixin.sogou.com/weixinwap?ie=utf8&s_from=input&type=1&t=1508901938042&pg=webSearchList&_sug_=y&_sug_type_=&query=%E5%85%AD%E7%82%B9%E5%8D%8A");
        names.add("西瓜视频");
        urls.add("http://weixin.sogou.com/weixinwap?ie=utf8&s_from=input&type=1&t=1503988494884&pg=webSearchList&_sug_=y&_sug_type_=&query=搞笑视频");
        names.add("内蒙爆笑视频");
        urls.add("http://weixin.sogou.com/weixinwap?ie=utf8&s_from=input&type=1&t=1503988494884&pg=webSearchList&_sug_=y&_sug_type_=&query=内蒙爆笑");
        names.add("笑点视频");
        urls.add("http://weixin.sogou.com/weixinwap?ie=utf8&s_from=input&type=1&t=1503988494884&pg=webSearchList&_sug_=y&_sug_type_=&query=笑点研究所");
        names.add("唐唐频道");
        urls.add("http://weixin.sogou.com/weixinwap?ie=utf8&s_from=input&type=1&t=1503988494884&pg=webSearchList&_sug_=y&_sug_type_=&query=唐唐频道");
        names.add("内涵段子");
        urls.add("http://weixin.sogou.com/weixinwap?ie=utf8&s_from=input&type=1&t=1503988494884&pg=webSearchList&_sug_=y&_sug_type_=&query=内涵段子");
        names.add("视频搜索");
        urls.add("http://weixin.sogou.com/weixinwap?ie=utf8&s_from=input&type=1&t=1503988494884&pg=webSearchList&_sug_=y&_sug_type_=&query=视频");
        // A null or empty query result leaves only the built-in tabs.
        if (webTags != null && webTags.size() > 0) {
            for (int i = 0; i < webTags.size(); i++) {
                names.add(webTags.get(i).getName());
                urls.add(webTags.get(i).getUrl());
            }
        }

        // Each tab's tag is its index into urls, which is how the tab listener finds the page to
        // load.
        for (int j = 0; j < names.size(); j++) {
            tabLayout.addTab(tabLayout.newTab().setText(names.get(j)).setTag(j));
        }

        // The first page is loaded explicitly here. The listener is only attached in
        // onActivityCreated, so the automatic selection of the first added tab does not load
        // anything.
        Url = urls.get(0);
        webView.loadUrl(urls.get(0));
        return settingLayout;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Registered after onCreateView has built the tabs, so building them triggers no loads.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tag was stored as an Integer index, so unboxing it here gives a valid
                // position in urls.
                int tag = (int) tab.getTag();
                Url = urls.get(tag);
                webView.loadUrl(Url);
                webView.setVisibility(View.VISIBLE);
                error_layout.setVisibility(View.GONE);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Tapping the selected tab again reloads its root page, which returns the user
                // from any page reached by following links.
                int tag = (int) tab.getTag();
                Url = urls.get(tag);
                webView.loadUrl(Url);
                webView.setVisibility(View.VISIBLE);
                error_layout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Looks up the header views, the tab bar and the WebView, then configures the WebView and its
     * clients. onCreateView calls it before adding tabs because tabLayout and webView are only
     * assigned here.
     */
    private void InitView(View view) {
        pagername = (TextView) view.findViewById(R.id.pagername);
        pagername.setText("微信视频");
        pagername.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) { // 分类视频: the picked one comes back as a MessageEvent
                startActivity(new Intent(getContext(), ClassificActivity.class));
            }
        });

        right_text = (ImageView) view.findViewById(R.id.rightimg77);
        leftimg77 = (ImageView) view.findViewById(R.id.leftimg77);
        right_text.setImageResource(R.mipmap.ggmoban1);
        leftimg77.setImageResource(R.mipmap.bangzhu1);

        leftimg77.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in = new Intent(getContext(), WebActivity2.class);
                in.putExtra("title", "帮助说明");
                in.putExtra("url", "http://www.marketing.example/marketingapi/upload/zf/zs.html");
                startActivity(in);
            }
        });
        right_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no user set, a login-prompt dialog is shown instead of opening the
                // ad-template editor.
                if (user != null) {
                    Intent in = new Intent(getContext(), AdMakeActivity.class);
                    in.putExtra("comeFrom", 1);
                    startActivity(in);
                } else {
                    new CommonDialog(getContext(), "再看看", "去登录", "请登录", 25).show();
                }
            }
        });

        // These views must be found before the settings and clients below use them.
        tabLayout = (TabLayout) view.findViewById(R.id.tabLayout1);
        webView = (WebView) view.findViewById(R.id.webview);
        myProgressBar = (ProgressBar) view.findViewById(R.id.myProgressBar);
        error_layout = (LinearLayout) view.findViewById(R.id.error);

        WebSettings setting = webView.getSettings();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //5.0允许同时使用http和https
            setting.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        setting.setJavaScriptEnabled(true);
        setting.setDomStorageEnabled(true);
        setting.setUseWideViewPort(true);
        setting.setLoadWithOverviewMode(true);
        setting.setDatabaseEnabled(true);
        setting.setGeolocationEnabled(true);
        setting.setAppCacheEnabled(true);
        // Uses the activity captured in onAttach rather than getActivity(). The cache lives in a
        // private app directory.
        String cacheDir = mActivity.getDir("cache", Context.MODE_PRIVATE).getPath();
        setting.setAppCachePath(cacheDir);
        setting.setCacheMode(WebSettings.LOAD_DEFAULT);
        setting.setAllowFileAccess(true);
        setting.setJavaScriptCanOpenWindowsAutomatically(true);
        setting.setBuiltInZoomControls(true);
        setting.setDisplayZoomControls(false);

        error_layout.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
        webView.loadUrl(Url);

        webView.setWebViewClient(new WebViewClient() {


            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                webView.setVisibility(View.VISIBLE);
                // 根据页面标题判断来源公众号
                String name = view.getTitle();
                // A page with no title yet is treated as an empty string, so the contains checks
                // below are safe.
                if (name == null) {
                    name = "";
                }
                // When the title carries the "公众号" marker, the full title is kept unless a known
                // source name appears. Example: a marked title containing "六点半" stores just "六点半",
                // while a marked title without a known name is stored whole and later maps to
                // channel 13.
                if (name.contains("公众号")) {
                    newsname = name;
                    if (name.contains("六点半")) {
                        newsname = "六点半";

                    } else if (name.contains("糗事百科")) {
                        newsname = "糗事百科";

                    } else if (name.contains("西瓜视频")) {
                        newsname = "西瓜视频";

                    }
                } else {
                    // Without the marker, newsname changes only when a known name appears. The
                    // last check matches the shorter "西瓜", unlike the marked branch.
                    if (name.contains("六点半")) {
                        newsname = "六点半";

                    } else if (name.contains("糗事百科")) {
                        newsname = "糗事百科";

                    } else if (name.contains("西瓜")) {
                        newsname = "西瓜";

                    }
                }

                // Routing by host substring. Profile pages on the article host load in place, and
                // other article links open the details screen. Search result pages on the search
                // host load in place, and other search-host links reset to the tab page. On the
                // third host, article links open details, login pages reset, and everything else
                // loads in place. Links on the fourth host always open details.
                if (url.contains("mp.weixin.qq.com")) {
                    if (url.contains("profile")) {
                        return false;
                    } else {
                        toDetails(url);
                    }
                } else if (url.contains("sogou.com")) {
                    if (url.contains("weixinwap")) {
                        return false;
                    } else {
                        webView.loadUrl(Url);
                    }
                } else if (url.contains("www.yidianzixun.com")) {
                    if (url.contains("article")) {
                        toDetails(url);
                    } else if (url.contains("login")) {
                        webView.loadUrl(Url);
                    } else {
                        return false;
                    }
                } else if (url.contains("toutiao.com")) {
                    toDetails(url);
                }

                // Returning true means the WebView does not navigate itself. Links handled above
                // stay put, and so do links to any unlisted host, which are simply dropped.
                return true;
            }

            // Hides page chrome by running small scripts after each load. Each snippet is a
            // separate loadUrl, so a selector that matches nothing only breaks its own snippet and
            // not the others.
            @Override
            public void onPageFinished(WebView webView, String url) {
                if (url.contains("m.toutiao")) {
                    webView.loadUrl("javascript:function setTop2(){document.querySelector('.icon-container').style.display=\"none\";}setTop2();");
                    webView.loadUrl("javascript:function setTop_bar(){document.querySelector('.top_bar>div.abs_l').style.display=\"none\";}setTop_bar();");
                    webView.loadUrl("javascript:function setTop_bar2(){document.querySelector('.top_bar>div.abs_r').style.display=\"none\";}setTop_bar2();");
                    webView.loadUrl("javascript:function setTop_bar3(){document.querySelector('.top_menu_more').style.display=\"none\";}setTop_bar3();");
                    webView.loadUrl("javascript:function setTop(){document.querySelector('.close').click();}setTop();");
                }

                if (url.contains("yidianzixun")) {
                    webView.loadUrl("javascript:function setTop(){document.querySelector('.banner').style.display=\"none\";}setTop();");
                    webView.loadUrl("javascript:function setTop3(){document.querySelector('.header>div').style.display=\"none\";}setTop3();");
                    webView.loadUrl("javascript:function setTop4(){document.querySelector('.header>a').style.display=\"none\";}setTop4();");
                }

                if (url.contains("weixin")) {
                    webView.loadUrl("javascript:function ycTop(){document.querySelector('.box-header>a').style.display=\"none\";}ycTop();");
                }

            }

            // Sub-resource failures such as images are ignored, and only a failed main page shows
            // the error layout. Selecting or reselecting a tab restores the WebView.
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                if (!request.isForMainFrame()) {
                    return;
                }
                webView.setVisibility(View.GONE);
                error_layout.setVisibility(View.VISIBLE);
                ToastShow("页面加载失败，请稍后再试");
            }
        });
        //WebChromeClient主要辅助WebView处理Javascript的对话框、网站图片、网站标题等等
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress runs from 0 to 100. The bar is hidden only when it reaches 100 and is
                // shown again when the next load reports a lower value.
                if (newProgress == 100) {
                    //网页加载完毕，关闭ProgressBar
                    myProgressBar.setVisibility(View.GONE);
                } else {
                    //网页正在加载,打开ProgressBar
                    myProgressBar.setVisibility(View.VISIBLE);
                    //设置ProgressBar的进度,范围在0-100
                    myProgressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });

    }

    /**
     * Makes the status bar translucent on KitKat and later, then pushes the header down by the
     * status bar height. For example, a 72px status bar gives a 72px top margin while the header
     * keeps its layout height.
     */
    public void themes(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window win = getActivity().getWindow();
            win.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            final int bits = ScreenUtils.getStatusHeight(getContext());

            RelativeLayout linheader = (RelativeLayout) view.findViewById(R.id.linheader);
            if (linheader != null) {
                int height = linheader.getLayoutParams().height;
                // Replacing the params with LinearLayout params only works if the header's parent
                // is a LinearLayout.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
                lp.topMargin = bits;
                linheader.setLayoutParams(lp);
            }
        }
    }


    /**
     * Opens Articledetails for a link, with the default ads attached and a channel worked out from
     * the host and newsname. It logs an analytics event first and reloads the ad template on every
     * call.
     */
    private void toDetails(String url) {
        MobclickAgent.onEvent(mActivity, "10w_make");
        AdddefaultAd();
        News n = new News();
        n.setLink(url);
        n.setTop_ad(top);
        n.setDown_ad(bottom);
        n.setIsfloat(Isfloat);
        n.setOld_link(url);
        n.setUrl(url);
        Intent in = new Intent(mActivity, Articledetails.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("news", n);
        in.putExtras(bundle);
        // Host-to-channel mapping: the fourth host gives tab 0 and ctype 7, and the third host
        // gives tab 1 and ctype 8. Article-host links get 9 to 13 depending on newsname, and the
        // same number is stored as the News channel.
        if (url.contains("toutiao.com")) {
            in.putExtra("tab", 0);
            in.putExtra("ctype", 7);
            n.setChannel(7);
        } else if (url.contains("www.yidianzixun.com")) {
            in.putExtra("tab", 1);
            in.putExtra("ctype", 8);
            n.setChannel(8);
        } else if (url.contains("mp.weixin.qq.com")) {
            // Example: newsname "六点半" gives 11, "糗事百科" gives 12, and any name containing "西瓜"
            // gives 10. A name still containing the "公众号" marker gives 13, and a null or unmatched
            // name gives 9.
            if (newsname != null) {
                if (newsname.contains("公众号")) {
                    in.putExtra("tab", 1);
                    in.putExtra("ctype", 13);
                    n.setChannel(13);
                } else {

                    if (newsname.contains("六点半")) {
                        in.putExtra("tab", 1);
                        in.putExtra("ctype", 11);
                        n.setChannel(11);
                    } else if (newsname.contains("糗事百科")) {
                        in.putExtra("tab", 1);
                        in.putExtra("ctype", 12);
                        n.setChannel(12);
                    } else if (newsname.contains("西瓜")) {
                        in.putExtra("tab", 1);
                        in.putExtra("ctype", 10);
                        n.setChannel(10);
                    } else {
                        in.putExtra("tab", 1);
                        in.putExtra("ctype", 9);
                        n.setChannel(9);
                    }
                }
            } else {
                in.putExtra("tab", 1);
                in.putExtra("ctype", 9);
                n.setChannel(9);

            }
        } else {
            // Links from other hosts, such as those sent through onEvent, get tab 1 but no ctype
            // extra and no channel.
            in.putExtra("tab", 1);
        }
        in.putExtra("url", url);
        in.putExtra("flag", "web");
        startActivity(in);
    }


    /*
     添加默认广告
     */

    public void AdddefaultAd() {
        // Only the first stored template is used. Its top and bottom contents are JSON arrays
        // parsed into adinfo lists.
        List<AdTemplate> mList = Daoutil.getadTemplateManager().QueryAll(AdTemplate.class);
        if (mList != null && mList.size() > 0) {

            top = JsonUtil.JsonToObj(mList.get(0).getTop_content(), new TypeToken<ArrayList<adinfo>>() {
            }.getType());
            bottom = JsonUtil.JsonToObj(mList.get(0).getBotton_content(), new TypeToken<ArrayList<adinfo>>() {
            }.getType());
            Isfloat = mList.get(0).getIsfloata();
        }
    }

    /** The video picked in ClassificActivity: the one at its position in the posted page. */
    @Subscribe
    public void onEvent(MessageEvent event) {
        // The message is a JSON array of videos. event.getPosition() must be a valid index into
        // it, and the chosen video's URL goes through the same path as a tapped article link.
        List<Video> videos = JsonUtil.JsonToObj(event.getMessage(), new TypeToken<List<Video>>() {
        }.getType());
        toDetails(videos.get(event.getPosition()).getUrl());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must be a FooterPageActivity, or this cast throws a
        // ClassCastException.
        mActivity = (FooterPageActivity) context;
        loadingDialog = new LoadingDialog(mActivity);
        // Registering here and unregistering in onDetach means events are delivered only while the
        // fragment is attached.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void ToastShow(String mes) {
        Toast.makeText(mActivity, mes, Toast.LENGTH_SHORT).show();
    }


    /**
     * A message with what == 1 switches the WebView to the URL held in HotActivity.Url and makes
     * it visible again. Other message codes are ignored.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Url = HotActivity.Url;
                    webView.loadUrl(Url);
                    webView.setVisibility(View.VISIBLE);
                    break;

            }

        }
    };

}
