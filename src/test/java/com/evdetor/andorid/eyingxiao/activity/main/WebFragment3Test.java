/*
 * Tests the 微信视频 tab. It covers the channel TabLayout, the pages loaded into its WebView, how its
 * WebViewClient routes tapped links, its error layout, and its header buttons. open() reaches the
 * fragment tagged tab2 through FooterPageActivity and keeps its WebView. Robolectric's WebView
 * shadow exposes the last loaded URL and the installed client, so tests call the client's
 * callbacks directly instead of loading real pages. Stored channel tags and ad templates are
 * inserted through Daoutil before open(), so the fragment finds them when it builds.
 */
package com.evdetor.andorid.eyingxiao.activity.main;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.GridView;

import com.evdetor.andorid.eyingxiao.DBUtil.Daoutil;
import com.evdetor.andorid.eyingxiao.R;
import com.evdetor.andorid.eyingxiao.ServerTest;
import com.evdetor.andorid.eyingxiao.activity.AdMakeActivity;
import com.evdetor.andorid.eyingxiao.activity.Articledetails;
import com.evdetor.andorid.eyingxiao.activity.ClassificActivity;
import com.evdetor.andorid.eyingxiao.activity.LoginActivity;
import com.evdetor.andorid.eyingxiao.activity.WebActivity2;
import com.evdetor.andorid.eyingxiao.dialog.CommonDialog;
import com.evdetor.andorid.eyingxiao.entity.AdTemplate;
import com.evdetor.andorid.eyingxiao.entity.News;
import com.evdetor.andorid.eyingxiao.entity.WebTag;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 微信视频 tab (WebFragment3) hosted in FooterPageActivity. */
public class WebFragment3Test extends ServerTest {

    private FooterPageActivity activity;
    private View root;
    private WebView webView;

    private void open() {
        activity = Robolectric.buildActivity(FooterPageActivity.class).setup().get();
        settle();
        activity.findViewById(R.id.tab_web).performClick();
        settle();
        root = activity.getSupportFragmentManager().findFragmentByTag("tab2").getView();
        webView = (WebView) root.findViewById(R.id.webview);
        shadowOf(activity).clearNextStartedActivities();
    }

    /** A failed request for one image or script of the page, not for the page itself. */
    public static WebResourceRequest subresource() {
        // The proxy answers false for every method, so isForMainFrame() reports a subresource.
        // Only boolean-returning methods may be called on it; any other return type would fail the
        // cast.
        return (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> false);
    }

    /** A link tapped in the page, as the WebView hands it to the app. */
    private boolean tap(String url) {
        // true means the app dealt with the link itself, by opening a screen or loading another
        // page. false leaves the WebView to load it.
        WebViewClient client = shadowOf(webView).getWebViewClient();
        return client.shouldOverrideUrlLoading(webView, url);
    }

    @Test
    public void fixedAndStoredChannelTabsLoadTheirPages() {
        // With this stored tag there are eight tabs: seven fixed channels, then the stored one at
        // index 7.
        Daoutil.getWebTagManager().insertObject(new WebTag("本地频道", "http://weixin.sogou.com/weixinwap?query=local"));
        open();
        TabLayout tabs = (TabLayout) root.findViewById(R.id.tabLayout1);
        assertEquals(8, tabs.getTabCount());
        assertEquals("搞笑视频", tabs.getTabAt(0).getText().toString());
        assertEquals("本地频道", tabs.getTabAt(7).getText().toString());
        // The first channel's page loads as soon as the tab opens, without any tab being selected.
        assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith("http://weixin.sogou.com/weixinwap?"));

        // Selecting a tab loads its URL: the stored tag's URL exactly, and a fixed channel's URL
        // with its query at the end.
        tabs.getTabAt(7).select();
        assertEquals("http://weixin.sogou.com/weixinwap?query=local", shadowOf(webView).getLastLoadedUrl());
        tabs.getTabAt(3).select();
        assertTrue(shadowOf(webView).getLastLoadedUrl().endsWith("query=笑点研究所"));
    }

    @Test
    public void titleOpensVideoClassesAndThePickedVideoOpensInDetails() {
        open();
        root.findViewById(R.id.pagername).performClick();
        Intent classes = shadowOf(activity).getNextStartedActivity();
        assertEquals(ClassificActivity.class.getName(), classes.getComponent().getClassName());
        // The class screen is built from the captured intent, so that its own clicks can be
        // followed.
        ClassificActivity c = Robolectric.buildActivity(ClassificActivity.class, classes).setup().get();
        settle();
        // settle() after picking a category lets that category's videos load before the next step.
        c.<GridView>findViewById(R.id.imgtype).performItemClick(null, 2, 2); // 美食
        settle();
        c.onLoadMore(null); // past the end: the grid keeps its videos
        settle();
        // Picking a video finishes the class screen and starts Articledetails. The News it carries
        // uses the video URL as both url and link.
        c.<GridView>findViewById(R.id.video_gv).performItemClick(null, 1, 1);
        assertTrue(c.isFinishing());
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(Articledetails.class.getName(), details.getComponent().getClassName());
        News n = (News) details.getSerializableExtra("news");
        assertEquals("http://www.marketing.example/marketingapi/upload/video/v2.mp4", n.getUrl());
        assertEquals(n.getUrl(), n.getLink());
    }

    @Test
    public void weixinArticleOpensDetailsWithStoredDefaultAds() {
        AdTemplate t = new AdTemplate();
        t.setId("t1");
        t.setTop_content("[{\"ad_info\":\"张三小吃店\",\"ad_type\":1}]");
        t.setBotton_content("[]");
        t.setIsfloata(true);
        // The stored template supplies the ads for a tapped article: its top_content JSON becomes
        // the News's top ads.
        Daoutil.getadTemplateManager().insertObject(t);
        open();
        String url = "https://mp.weixin.qq.com/s/abc";
        assertTrue(tap(url));
        Intent in = shadowOf(activity).getNextStartedActivity();
        assertEquals(Articledetails.class.getName(), in.getComponent().getClassName());
        assertEquals(1, in.getIntExtra("tab", -1));
        // ctype is 9 for this host, against 7 and 8 for the two hosts in linksAreRoutedBySite.
        // flag web marks a link that came from this WebView.
        assertEquals(9, in.getIntExtra("ctype", -1));
        assertEquals(url, in.getStringExtra("url"));
        assertEquals("web", in.getStringExtra("flag"));
        News n = (News) in.getSerializableExtra("news");
        assertEquals(url, n.getLink());
        assertEquals("张三小吃店", n.getTop_ad().get(0).getAd_info());
    }

    @Test
    public void linksAreRoutedBySite() {
        open();
        // Article links from two other hosts also open details. Both get tab 0, and the host
        // decides ctype, 7 or 8.
        assertTrue(tap("https://www.toutiao.com/a123/"));
        Intent in = shadowOf(activity).getNextStartedActivity();
        assertEquals(0, in.getIntExtra("tab", -1));
        assertEquals(7, in.getIntExtra("ctype", -1));
        assertTrue(tap("http://www.yidianzixun.com/article/0K1"));
        assertEquals(8, shadowOf(activity).getNextStartedActivity().getIntExtra("ctype", -1));

        // pages that stay in the WebView
        assertFalse(tap("https://mp.weixin.qq.com/mp/profile_ext?action=home"));
        assertFalse(tap("http://weixin.sogou.com/weixinwap?query=next"));
        assertNull(shadowOf(activity).getNextStartedActivity());

        // a sogou page off the search goes back to the channel shown
        String channel = shadowOf(webView).getLastLoadedUrl();
        // Loading a blank page first means the next assertion can only pass if the tap itself
        // reloaded the channel's URL.
        webView.loadUrl("about:blank");
        assertTrue(tap("http://www.sogou.com/web?query=x"));
        assertEquals(channel, shadowOf(webView).getLastLoadedUrl());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void pageErrorShowsErrorLayout() {
        open();
        // The error argument is null here, so this branch must decide from the request alone.
        shadowOf(webView).getWebViewClient().onReceivedError(webView, subresource(), null);
        assertEquals(View.VISIBLE, webView.getVisibility()); // a failed image keeps the page
        assertEquals(View.GONE, root.findViewById(R.id.error).getVisibility());
        assertNull(ShadowToast.getTextOfLatestToast());
        // A main-frame request for a channel URL, failing on a host lookup, represents the page
        // itself failing to load.
        WebResourceRequest request = new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse("http://weixin.sogou.com/weixinwap?query=x");
            }

            public boolean isForMainFrame() {
                return true;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return false;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return Collections.emptyMap();
            }
        };
        WebResourceError error = new WebResourceError() {
            public int getErrorCode() {
                return WebViewClient.ERROR_HOST_LOOKUP;
            }

            public CharSequence getDescription() {
                return "net::ERR_NAME_NOT_RESOLVED";
            }
        };
        // A main-frame failure hides the WebView, shows the error layout and toasts the failure
        // text.
        shadowOf(webView).getWebViewClient().onReceivedError(webView, request, error);
        assertEquals(View.GONE, webView.getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.error).getVisibility());
        assertEquals("页面加载失败，请稍后再试", ShadowToast.getTextOfLatestToast());

        TabLayout tabs = (TabLayout) root.findViewById(R.id.tabLayout1);
        tabs.getTabAt(2).select(); // another channel shows its page again
        assertEquals(View.VISIBLE, webView.getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.error).getVisibility());
        // Failing again and then selecting the tab that is already selected also brings the page
        // back, not only switching to another tab.
        shadowOf(webView).getWebViewClient().onReceivedError(webView, request, error);
        tabs.getTabAt(2).select(); // so does reloading the channel shown
        assertEquals(View.VISIBLE, webView.getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.error).getVisibility());
    }

    @Test
    public void headerHelpAndLoginPrompt() {
        open();
        // The left header icon opens help in WebActivity2, whether or not a user is logged in.
        root.findViewById(R.id.leftimg77).performClick();
        Intent help = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity2.class.getName(), help.getComponent().getClassName());
        assertEquals("帮助说明", help.getStringExtra("title"));

        root.findViewById(R.id.rightimg77).performClick(); // logged out
        assertNull(shadowOf(activity).getNextStartedActivity());
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof CommonDialog);
        // The dialog's second button leads to login.
        d.findViewById(R.id.button_text2).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void makeAdWhenLoggedIn() {
        loginAs("1", "13800000001");
        open();
        // When logged in, the same icon starts AdMakeActivity with comeFrom 1, just as the 我的 tab
        // does.
        root.findViewById(R.id.rightimg77).performClick();
        Intent make = shadowOf(activity).getNextStartedActivity();
        assertEquals(AdMakeActivity.class.getName(), make.getComponent().getClassName());
        assertEquals(1, make.getIntExtra("comeFrom", 0));
    }
}
