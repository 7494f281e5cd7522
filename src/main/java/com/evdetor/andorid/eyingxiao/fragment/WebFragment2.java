/*
 * Shows a tabbed in-app browser of video search pages: seven fixed search URLs plus any saved
 * WebTag rows become tabs, and picking a tab loads its URL into a single WebView. onAttach must
 * run first, because it sets the static mActivity that InitView and toDetails rely on.
 * onCreateView then styles the header, wires the views and WebView settings, builds the tabs and
 * loads the first URL, and onActivityCreated attaches the tab listener. Link clicks pass through
 * shouldOverrideUrlLoading: some stay in the WebView, some reload the active tab, and article
 * links go to toDetails, which wraps them in a News with default ads and opens a detail screen.
 */
package com.evdetor.andorid.eyingxiao.fragment;

import android.annotation.TargetApi;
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
import com.evdetor.andorid.eyingxiao.activity.HotActivity;
import com.evdetor.andorid.eyingxiao.activity.WebActivity2;
import com.evdetor.andorid.eyingxiao.activity.main.FooterPageActivity;
import com.evdetor.andorid.eyingxiao.dialog.CommonDialog;
import com.evdetor.andorid.eyingxiao.dialog.LoadingDialog;
import com.evdetor.andorid.eyingxiao.entity.AdTemplate;
import com.evdetor.andorid.eyingxiao.entity.News;
import com.evdetor.andorid.eyingxiao.entity.WebTag;
import com.evdetor.andorid.eyingxiao.entity.adinfo;
import com.evdetor.andorid.eyingxiao.util.JsonUtil;
import com.evdetor.andorid.eyingxiao.util.ScreenUtils;
import com.evdetor.andorid.eyingxiao.util.StatusBarUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class WebFragment2 extends BaseFragment {
    /**
     * Static, so every instance shares the activity set by the most recent onAttach; InitView,
     * toDetails and ToastShow all read it.
     */
    public static Activity mActivity;
    /**
     * Kept index-aligned with names: entry i is the page for the tab whose tag is i.
     */
    private List<String> urls = new ArrayList<String>();
    private List<String> names = new ArrayList<String>();
    private ProgressBar myProgressBar;
    private TabLayout tabLayout;
    private LinearLayout error_layout;
    public View settingLayout;
    private ImageView right_text;
    private ImageView leftimg77;
    private WebView webView;
    private TextView pagername;
    private boolean Isfloat;
    /**
     * Ad lists filled by AdddefaultAd from the first stored template and copied into each News
     * that toDetails builds.
     */
    public ArrayList<adinfo> top,bottom;
    public String ERROR = JsonUtil.ObjToJson("error");
    private int ctype = 0;
    /**
     * Address of the active tab; the handler, the tab listener and the redirect rules in
     * shouldOverrideUrlLoading all read or replace it, so "reload" always means the last chosen
     * tab.
     */
    private String Url;
    protected LoadingDialog loadingDialog;
    /**
     * Source label taken from the current page title; toDetails uses it to pick the channel for
     * article links. It starts null and keeps its old value when a title matches none of the
     * markers.
     */
    private String newsname;
    public static News news;

    /**
     * Message 1 switches the page to HotActivity.Url and replaces Url, so later redirects return
     * to that address instead of the tab's.
     */
    public Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    Url = HotActivity.Url;
                    webView.loadUrl(Url);
                    webView.setVisibility(View.VISIBLE);
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //设置状态栏黑字体
        StatusBarUtil.StatusBarLightMode(getActivity());
        // InitView runs right after inflation because the tab loop below needs tabLayout and
        // webView, which InitView assigns.
        settingLayout = inflater.inflate(R.layout.fragment_web2, container, false);
        themes(settingLayout);
        InitView(settingLayout);
        List<WebTag> webTags = Daoutil.getWebTagManager().QueryAll(WebTag.class);
        // Both lists are cleared first so that a recreated view does not append the fixed entries
        // a second time.
        names.clear();
        urls.clear();
        // The fixed entries come first, so tabs 0 to 6 are always these seven and urls.get(0)
        // below always exists, even with no saved tags.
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
        // Saved tags follow in query order; with, say, two rows they become tabs 7 and 8.
        if (webTags != null && webTags.size() > 0) {
            for (int i = 0; i < webTags.size(); i++) {
                names.add(webTags.get(i).getName());
                urls.add(webTags.get(i).getUrl());
            }
        }

        for (int j = 0; j < names.size(); j++) {
            // The tag is the list index, which lets the listener look up the URL with
            // urls.get(tag) without searching.
            tabLayout.addTab(tabLayout.newTab().setText(names.get(j)).setTag(j));
        }
        // Loading is explicit here because the tab listener is only added in onActivityCreated, so
        // the automatic selection of the first added tab never reaches it.
        Url = urls.get(0);
        webView.loadUrl(urls.get(0));
        return settingLayout;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Selecting and reselecting do the same thing, so tapping the active tab reloads its start
        // page and clears an error shown earlier.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tag was stored as a boxed Integer index, so this cast unboxes it into a
                // position in urls.
                int tag = (int) tab.getTag();
                Url = urls.get(tag);
                webView.loadUrl(Url);
                webView.setVisibility(View.VISIBLE);
                // Hides the error panel that onReceivedError may have shown, since a fresh load is
                // under way.
                error_layout.setVisibility(View.GONE);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                int tag = (int) tab.getTag();
                Url = urls.get(tag);
                webView.loadUrl(Url);
                webView.setVisibility(View.VISIBLE);
                error_layout.setVisibility(View.GONE);
            }
        });
    }

    private void InitView(View view) {
        pagername = (TextView) view.findViewById(R.id.pagername);
        pagername.setText("微信视频");
        right_text = (ImageView) view.findViewById(R.id.rightimg77);
        leftimg77 = (ImageView) view.findViewById(R.id.leftimg77);
        right_text.setImageResource(R.mipmap.ggmoban1);
        leftimg77.setImageResource(R.mipmap.bangzhu1);
        // The left icon opens a help page in WebActivity2, passing its title and address as
        // extras.
        leftimg77.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in = new Intent(getContext(), WebActivity2.class);
                in.putExtra("title", "帮助说明");
                in.putExtra("url", "http://help.example/marketingapi/upload/zf/zs.html");
                startActivity(in);
            }
        });
        right_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // user comes from BaseFragment; without a logged-in user, a login prompt dialog
                // appears instead of the ad maker.
                if (user != null) {
                    Intent in = new Intent(getContext(), AdMakeActivity.class);
                    in.putExtra("comeFrom", 1);
                    startActivity(in);
                } else {
                    new CommonDialog(getContext(), "再看看", "去登录", "请登录", 25).show();
                }
            }
        });
        tabLayout = (TabLayout) view.findViewById(R.id.tabLayout1);
        webView = (WebView) view.findViewById(R.id.webview);
        myProgressBar = (ProgressBar) view.findViewById(R.id.myProgressBar);
        error_layout = (LinearLayout) view.findViewById(R.id.error);
        WebSettings setting = webView.getSettings();

        // Mixed-content mode exists only from Lollipop onward, so older devices skip it and keep
        // their default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setting.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        setting.setJavaScriptEnabled(true);
        setting.setDomStorageEnabled(true);
        setting.setUseWideViewPort(true);
        setting.setLoadWithOverviewMode(true);
        setting.setDatabaseEnabled(true);
        setting.setGeolocationEnabled(true);
        setting.setAppCacheEnabled(true);
        // mActivity must already be set by onAttach here, otherwise this line throws a
        // NullPointerException.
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
                // The title read here belongs to the page being left, so newsname describes the
                // list page the link was tapped on, not the article.
                String name = view.getTitle();
                if (name == null) {
                    name = "";
                }
                // For an official-account title, newsname defaults to the whole title (which
                // contains the marker and so later yields channel 13) unless a known source is
                // also named; for example, a title that holds both the marker and 六点半 becomes
                // "六点半" and later channel 11.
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
                    if (name.contains("六点半")) {
                        newsname = "六点半";
                    } else if (name.contains("糗事百科")) {
                        newsname = "糗事百科";
                    } else if (name.contains("西瓜")) {
                        newsname = "西瓜";
                    }
                }
                // Profile pages on the article host open in place; every other link on that host
                // opens the detail screen, and the method falls through to return true.
                if (url.contains("mp.weixin.qq.com")) {
                    if (url.contains("profile")) {
                        return false;
                    }
                    toDetails(url);
                } else if (url.contains("sogou.com")) {
                    // Search result pages stay in the WebView, and any other page on the search
                    // site is refused by reloading the active tab instead.
                    if (url.contains("weixinwap")) {
                        return false;
                    }
                    webView.loadUrl(Url);
                } else if (url.contains("www.yidianzixun.com")) {
                    // On this host, article links go to details, login links bounce back to the
                    // tab page, and anything else loads normally.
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
                return true;
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                // Each javascript: URL runs a small script in the loaded page that hides one
                // element or clicks one button. If a selector matches nothing, querySelector gives
                // null and only that script throws in the page.
                if (url.contains("m.toutiao")) {
                    String js = "javascript:function setTop2(){document.querySelector('.icon-container').style.display=\"none\";}setTop2();";
                    webView.loadUrl(js);
                    String js2 = "javascript:function setTop_bar(){document.querySelector('.top_bar>div.abs_l').style.display=\"none\";}setTop_bar();";
                    webView.loadUrl(js2);
                    String js3 = "javascript:function setTop_bar2(){document.querySelector('.top_bar>div.abs_r').style.display=\"none\";}setTop_bar2();";
                    webView.loadUrl(js3);
                    String js4 = "javascript:function setTop_bar3(){document.querySelector('.top_menu_more').style.display=\"none\";}setTop_bar3();";
                    webView.loadUrl(js4);
                    String js5 = "javascript:function setTop(){document.querySelector('.close').click();}setTop();";
                    webView.loadUrl(js5);

                }
                // These checks are not exclusive, so a URL that contains several of the substrings
                // receives every matching set of scripts.
                if (url.contains("yidianzixun")) {
                    String js = "javascript:function setTop(){document.querySelector('.banner').style.display=\"none\";}setTop();";
                    webView.loadUrl(js);
                    String js2 = "javascript:function setTop3(){document.querySelector('.header>div').style.display=\"none\";}setTop3();";
                    webView.loadUrl(js2);
                    String js3 = "javascript:function setTop4(){document.querySelector('.header>a').style.display=\"none\";}setTop4();";
                    webView.loadUrl(js3);
                }
                if (url.contains("weixin")) {
                    String js = "javascript:function ycTop(){document.querySelector('.box-header>a').style.display=\"none\";}ycTop();";
                    webView.loadUrl(js);
                }

            }

            // This overload takes a WebResourceRequest and exists only from API 23, so older
            // devices never reach this handler.
            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Errors from images, scripts and other subresources are ignored; only a failed
                // main page swaps the WebView for the error panel.
                if (!request.isForMainFrame()) {
                    return;
                }
                webView.setVisibility(View.GONE);
                error_layout.setVisibility(View.VISIBLE);
                ToastShow("页面加载失败，请稍后再试");
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden; any lower value shows it again, so a new load brings
                // it back from its first progress report.
                if (newProgress == 100) {
                    myProgressBar.setVisibility(View.GONE);
                } else {
                    myProgressBar.setVisibility(View.VISIBLE);
                    myProgressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void themes(final View view) {  //设置沉浸式标题
        // The translucent status bar lets content run under it, so the header is pushed down by
        // the status bar height to stay visible.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window win = getActivity().getWindow();
            win.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            int bits = ScreenUtils.getStatusHeight(getContext());
            RelativeLayout linheader = (RelativeLayout) view.findViewById(R.id.linheader);
            if (linheader != null) {
                int height = linheader.getLayoutParams().height;
                // New LinearLayout params keep the header's original height and add only the top
                // margin, which assumes the header sits inside a LinearLayout.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, height);
                lp.topMargin = bits;
                linheader.setLayoutParams(lp);
            }
        }
    }

    private void toDetails(String url) {
        // Logs an analytics event for each article opened, then loads the default ads so top,
        // bottom and Isfloat are current before they are copied into the News.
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
        // Channel by URL: the first host gives tab 0 and ctype 7, the second gives tab 1 and ctype
        // 8, and other unknown hosts get tab 1 with no ctype.
        if (url.contains("toutiao.com")) {
            in.putExtra("tab", 0);
            in.putExtra("ctype", 7);
            n.setChannel(7);
        } else if (url.contains("www.yidianzixun.com")) {
            in.putExtra("tab", 1);
            in.putExtra("ctype", 8);
            n.setChannel(8);
        } else if (url.contains("mp.weixin.qq.com")) {
            // For article-host links the page label picks the channel: 13 for an account title,
            // then 11, 12 and 10 for the named sources, and 9 when no label is set or none
            // matches.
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
                    } else {
                        if (newsname.contains("糗事百科")) {
                            in.putExtra("tab", 1);
                            in.putExtra("ctype", 12);
                            n.setChannel(12);
                        } else {
                            if (newsname.contains("西瓜")) {
                                in.putExtra("tab", 1);
                                in.putExtra("ctype", 10);
                                n.setChannel(10);
                            } else {
                                in.putExtra("tab", 1);
                                in.putExtra("ctype", 9);
                                n.setChannel(9);
                            }
                        }
                    }
                }
            } else {
                in.putExtra("tab", 1);
                in.putExtra("ctype", 9);
                n.setChannel(9);
            }
        } else {
            in.putExtra("tab", 1);
        }
        in.putExtra("url", url);
        in.putExtra("flag", "web");
        startActivity(in);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host to be a FooterPageActivity; any other activity throws a
        // ClassCastException at attach time.
        mActivity= (FooterPageActivity) context;
        loadingDialog = new LoadingDialog(mActivity);
    }

    public void AdddefaultAd(){
        // Only the first stored template is used; with no templates, top, bottom and Isfloat keep
        // whatever values they held before, which is null and false if never set.
        List<AdTemplate> mList = Daoutil.getadTemplateManager().QueryAll(AdTemplate.class);
        if (mList != null && mList.size() > 0) {
            // Each template field holds a JSON array that is parsed into a list of adinfo through
            // the TypeToken's generic type.
            top = JsonUtil.JsonToObj(mList.get(0).getTop_content(), new TypeToken<ArrayList<adinfo>>() {
            }.getType());
            bottom = JsonUtil.JsonToObj(mList.get(0).getBotton_content(), new TypeToken<ArrayList<adinfo>>() {
            }.getType());
            Isfloat = mList.get(0).getIsfloata();
        }
    }

    @Override
    public void ToastShow(String mes) {
        // Uses the static mActivity rather than getContext(), so it shows the toast through the
        // activity attached most recently.
        Toast.makeText(mActivity, mes, Toast.LENGTH_SHORT).show();
    }
}
