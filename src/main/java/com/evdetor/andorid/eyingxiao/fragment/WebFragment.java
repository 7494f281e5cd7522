/*
 * Shows a web page inside the hosting HotActivity, starting at the activity's static Url, and
 * turns taps on article links into an Articledetails screen. onAttach runs before onCreateView, so
 * it stores the activity in the static mActivity and hands it mHandler before InitView reads
 * mActivity for the cache directory. The WebViewClient judges each navigation by host substring:
 * with a logged-in user it lets the page load, reloads the start URL, or calls toDetails.
 * toDetails packs a News with the stored ad template and a channel number chosen from the host and
 * the remembered page title.
 */
package com.evdetor.andorid.eyingxiao.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.evdetor.andorid.eyingxiao.DBUtil.Daoutil;
import com.evdetor.andorid.eyingxiao.R;
import com.evdetor.andorid.eyingxiao.activity.Articledetails;
import com.evdetor.andorid.eyingxiao.activity.HotActivity;
import com.evdetor.andorid.eyingxiao.dialog.CommonDialog;
import com.evdetor.andorid.eyingxiao.dialog.LoadingDialog;
import com.evdetor.andorid.eyingxiao.entity.AdTemplate;
import com.evdetor.andorid.eyingxiao.entity.News;
import com.evdetor.andorid.eyingxiao.entity.adinfo;
import com.evdetor.andorid.eyingxiao.util.JsonUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class WebFragment extends Fragment{
    private String Url;
    private WebView webView;
    public View settingLayout;
    private ProgressBar myProgressBar;
    public static News news;
    /**
     * Static, so it is shared by every instance of this fragment; it is set in onAttach and used
     * for the cache path, dialogs, toasts and intents.
     */
    public static HotActivity mActivity = null;
    public ArrayList<adinfo> top;//上悬浮
    public ArrayList<adinfo> bottom;//下悬浮
    /**
     * Filled by AdddefaultAd together with top and bottom, and copied into each News built by
     * toDetails.
     */
    private boolean Isfloat;
    public String ERROR = JsonUtil.ObjToJson("error");
    protected LoadingDialog loadingDialog;
    private int ctype = 0;
    /**
     * Keyword taken from the current page title in shouldOverrideUrlLoading and read in toDetails
     * to pick the channel. It keeps its previous value, or null, when a title matches no keyword.
     */
    private String newsname;
    private LinearLayout error_layout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // WebView requires this call before any WebView is created, which is why it comes before
        // the layout holding the WebView is inflated.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            WebView.enableSlowWholeDocumentDraw();
        }
        settingLayout = inflater.inflate(R.layout.fragment_web,container,false);
        InitView(settingLayout);
        return settingLayout;
    }

    private void InitView(View view) {
        webView = (WebView) view.findViewById(R.id.webview);
        myProgressBar = (ProgressBar) view.findViewById(R.id.myProgressBar);
        error_layout = (LinearLayout) view.findViewById(R.id.error);
        WebSettings setting = webView.getSettings();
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
        // Depends on mActivity, which onAttach assigns before onCreateView calls InitView.
        String cacheDirPath = mActivity.getDir("cache", Context.MODE_PRIVATE).getPath();
        setting.setAppCachePath(cacheDirPath);
        setting.setCacheMode(WebSettings.LOAD_DEFAULT);
        setting.setAllowFileAccess(true);
        setting.setJavaScriptCanOpenWindowsAutomatically(true);
        setting.setBuiltInZoomControls(true);
        setting.setDisplayZoomControls(false);
        Url  = HotActivity.Url;
        // Resets the error state so a fresh load starts with the page visible.
        error_layout.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
        webView.loadUrl(Url);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                webView.setVisibility(View.VISIBLE);
                // getTitle gives the title of the page being left, not of the target url, so the
                // channel reflects the list page the user tapped from.
                String name = view.getTitle();
                if(name == null) name = "";
                // With the keyword present, the whole title is kept unless a more specific name
                // matches, so toDetails maps it to channel 13; for example a title containing both
                // words yields "六点半" and channel 11 instead.
                if(name.contains("公众号")){
                    newsname = name;
                    if(name.contains("六点半")){
                        newsname = "六点半";
                    }else if(name.contains("糗事百科")){
                        newsname = "糗事百科";
                    }else if (name.contains("西瓜视频")) {
                        newsname = "西瓜视频";
                    }
                }else{
                    if(name.contains("六点半")){
                        newsname = "六点半";
                    }else if(name.contains("糗事百科")){
                        newsname = "糗事百科";
                    }else if (name.contains("西瓜")) {
                        newsname = "西瓜";
                    }
                }
                // Without a logged-in user every navigation is blocked by the final return true
                // and a login prompt is shown instead.
                if(HotActivity.user != null){
                    if(url.contains("mp.weixin.qq.com")) {//到达微信的页面
                        // Profile pages load in place; other pages on this host open the details
                        // screen and stay blocked here.
                        if(url.contains("profile")){
                            return false;
                        }
                        toDetails(url);
                    }  else if(url.contains("sogou.com")){
                        // Only weixinwap pages load; any other page on this host sends the WebView
                        // back to the start Url.
                        if(url.contains("weixinwap")) return false;
                            webView.loadUrl(Url);
                    }else if (url.contains("www.yidianzixun.com")){
                        // Articles open the details screen, login pages are replaced by the start
                        // Url, and everything else on this host loads normally.
                        if(url.contains("article")){
                            toDetails(url);
                        }else if(url.contains("login")){
                            webView.loadUrl(Url);
                        }else {
                            return false;
                        }
                    } else if(url.contains("toutiao.com")) {
                        toDetails(url);
                    }
                }else{
                    new CommonDialog(mActivity, "再看看", "去登录",
                            "登录即可发布推广，并可跟踪推广效果。",20).show();
                }
                // Returning true stops the WebView from loading url itself, which covers the
                // details and reload cases and any host not listed above.
                return true;
            }
            // Hide site headers and banners once the page has loaded
            @Override
            public void onPageFinished(WebView webView, String url) {
                // These checks are separate ifs, not else-ifs, so a URL matching several
                // substrings gets every group of scripts. Each script hides one element by CSS
                // selector, and the last one clicks the close element.
                if(url.contains("m.toutiao")){
                    webView.loadUrl("javascript:function setTop2(){document.querySelector('.icon-container').style.display=\"none\";}setTop2();");
                    webView.loadUrl("javascript:function setTop_bar(){document.querySelector('.top_bar>div.abs_l').style.display=\"none\";}setTop_bar();");
                    webView.loadUrl("javascript:function setTop_bar2(){document.querySelector('.top_bar>div.abs_r').style.display=\"none\";}setTop_bar2();");
                    webView.loadUrl("javascript:function setTop_bar3(){document.querySelector('.top_menu_more').style.display=\"none\";}setTop_bar3();");
                    webView.loadUrl("javascript:function setTop(){document.querySelector('.close').click();}setTop();");
                }if(url.contains("yidianzixun")){
                    webView.loadUrl("javascript:function setTop(){document.querySelector('.banner').style.display=\"none\";}setTop();");
                    webView.loadUrl("javascript:function setTop3(){document.querySelector('.header>div').style.display=\"none\";}setTop3();");
                    webView.loadUrl("javascript:function setTop4(){document.querySelector('.header>a').style.display=\"none\";}setTop4();");
                }if(url.contains("weixin")){
                    webView.loadUrl("javascript:function ycTop(){document.querySelector('.box-header>a').style.display=\"none\";}ycTop();");
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Failures of images, scripts and other subresources are ignored; only a
                // main-frame failure swaps the page for the error layout. Android calls this
                // overload only from API 23.
                if(!request.isForMainFrame()) return;
                webView.setVisibility(View.GONE);
                error_layout.setVisibility(View.VISIBLE);
                ToastShow("页面加载失败，请稍后再试");
            }
        });

        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden; any lower value shows it again if hidden and sets its
                // progress.
                if (newProgress == 100) {
                    myProgressBar.setVisibility(View.GONE);
                } else {
                    if (View.GONE == myProgressBar.getVisibility()) {
                        myProgressBar.setVisibility(View.VISIBLE);
                    }
                    myProgressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
    }
    /**
     * Records an analytics event, refreshes the ad fields, then builds the News and intent for
     * Articledetails.
     */
    private void toDetails(String url){
        MobclickAgent.onEvent(mActivity, "10w_make");
        // If the template table is empty, top, bottom and Isfloat keep whatever they held before,
        // possibly null.
        AdddefaultAd();
        News n = new News();
        n.setLink(url);
        n.setTop_ad(top);
        n.setDown_ad(bottom);
        n.setIsfloat(Isfloat);
        // Safe to dereference here because toDetails is only called inside the branch that checked
        // user is not null.
        n.setU_id(HotActivity.user.getId());
        n.setOld_link(url);
        Intent in = new Intent(mActivity,Articledetails.class);
        Bundle bundle=new Bundle();
        bundle.putSerializable("news", n);
        in.putExtras(bundle);
        // The host picks tab and ctype: the first host gives tab 0 and channel 7, the second tab 1
        // and channel 8. The third host uses newsname, for example a remembered title "…公众号…"
        // gives tab 1 and channel 13, and a null or unmatched name gives 9.
        if(url.contains("toutiao.com")){
            in.putExtra("tab",0);
            in.putExtra("ctype",7);
            n.setChannel(7);
        }else if(url.contains("www.yidianzixun.com")){
            in.putExtra("tab",1);
            in.putExtra("ctype",8);
            n.setChannel(8);
        }else if(url.contains("mp.weixin.qq.com")){
            if(newsname!=null){
                if(newsname.contains("公众号")){
                    in.putExtra("tab",1);
                    in.putExtra("ctype",13);
                    n.setChannel(13);
                }else if(newsname.contains("六点半")){
                    in.putExtra("tab",1);
                    in.putExtra("ctype",11);
                    n.setChannel(11);//六点半
                }else if(newsname.contains("糗事百科")){
                    in.putExtra("tab",1);
                    in.putExtra("ctype",12);
                    n.setChannel(12);//糗事百科
                }else if(newsname.contains("西瓜")){
                    in.putExtra("tab",1);
                    in.putExtra("ctype",10);
                    n.setChannel(10);//西瓜视频
                }else{
                    in.putExtra("tab",1);
                    in.putExtra("ctype",9);
                    n.setChannel(9);//其他
                }
            }
            else{
                in.putExtra("tab",1);
                in.putExtra("ctype",9);
                n.setChannel(9);//其他
            }
        }else{
            in.putExtra("tab",1);
        }
        in.putExtra("url",url);
        startActivity(in);
    }
    /**
     * Message what 1 reloads whatever Url the activity holds now; any other value is ignored.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Reload the address currently set on the activity
                    Url = HotActivity.Url;
                    webView.loadUrl(Url);
                    webView.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };
    @Override
    public void onAttach(Context context) {//fragment与activity产生关联是  回调这个方法
        super.onAttach(context);
        // The cast assumes the host is HotActivity and throws ClassCastException for any other
        // activity.
        mActivity = (HotActivity) context;
        // Registering the handler lets the activity post message 1 to trigger a reload.
        mActivity.setHandler(mHandler);
        loadingDialog = new LoadingDialog(mActivity);
    }
    /**
     * 添加广告模版
     */
    public void AdddefaultAd() {
        // Only the first stored template is used, and its top and bottom JSON are parsed into
        // adinfo lists.
        List<AdTemplate> mList = Daoutil.getadTemplateManager().QueryAll(AdTemplate.class);
        if (mList != null && mList.size() > 0) {
            top = JsonUtil.JsonToObj(mList.get(0).getTop_content(), new TypeToken<ArrayList<adinfo>>() {
            }.getType());
            bottom = JsonUtil.JsonToObj(mList.get(0).getBotton_content(), new TypeToken<ArrayList<adinfo>>() {
            }.getType());
            Isfloat =mList.get(0).getIsfloata();
        }
    }
    /**
     * 提示文字加载的时间短
     */
    public void ToastShow(String mes) {
        // Uses mActivity rather than getActivity, so it relies on onAttach having run.
        Toast.makeText(mActivity, mes, Toast.LENGTH_SHORT).show();
    }

}
