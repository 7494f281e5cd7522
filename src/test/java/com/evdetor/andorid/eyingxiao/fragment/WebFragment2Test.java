/*
 * Hosts a fresh WebFragment2 in FooterPageActivity's fragment_content. Through Robolectric's
 * WebView shadow, it checks which URL each tab loads, how the WebViewClient handles errors and
 * link taps, and which activities the header buttons start. open() must run first in each test,
 * since it sets host and fragment, which web() and next() read. WebTag rows stored before open add
 * tabs after the 7 built-in ones.
 */
package com.evdetor.andorid.eyingxiao.fragment;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.evdetor.andorid.eyingxiao.DBUtil.Daoutil;
import com.evdetor.andorid.eyingxiao.R;
import com.evdetor.andorid.eyingxiao.ServerTest;
import com.evdetor.andorid.eyingxiao.activity.AdMakeActivity;
import com.evdetor.andorid.eyingxiao.activity.Articledetails;
import com.evdetor.andorid.eyingxiao.activity.LoginActivity;
import com.evdetor.andorid.eyingxiao.activity.WebActivity2;
import com.evdetor.andorid.eyingxiao.activity.main.FooterPageActivity;
import com.evdetor.andorid.eyingxiao.activity.main.WebFragment3Test;
import com.evdetor.andorid.eyingxiao.entity.News;
import com.evdetor.andorid.eyingxiao.entity.WebTag;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** WebFragment2, the "微信视频" browser, in its host FooterPageActivity. */
public class WebFragment2Test extends ServerTest {

    private FooterPageActivity host;
    private WebFragment2 fragment;

    private void open() {
        host = Robolectric.buildActivity(FooterPageActivity.class).setup().get();
        settle();
        fragment = new WebFragment2();
        // commitNow attaches synchronously, so getView is ready as soon as it returns. The settle
        // calls after setup and after the add let pending work finish.
        host.getSupportFragmentManager().beginTransaction().add(R.id.fragment_content, fragment).commitNow();
        settle();
    }

    private WebView web() {
        return fragment.getView().findViewById(R.id.webview);
    }

    /**
     * Each call consumes one started intent from the host's shadow queue. If nothing was started,
     * in is null and getComponent errors.
     */
    private Intent next(Class<?> c) {
        Intent in = shadowOf(host).getNextStartedActivity();
        assertEquals(c.getName(), in.getComponent().getClassName());
        return in;
    }

    @Test
    public void tabsLoadTheirSearches() {
        // Stored before open, this tag becomes the eighth tab, after the 7 built-in ones that
        // recreatedViewShowsEachTabOnce counts.
        Daoutil.getWebTagManager().insertObject(new WebTag("本地美食", "http://weixin.sogou.com/weixinwap?query=food"));
        open();
        assertEquals("微信视频", ((TextView) fragment.getView().findViewById(R.id.pagername)).getText().toString());
        TabLayout tabs = fragment.getView().findViewById(R.id.tabLayout1);
        assertEquals(8, tabs.getTabCount());
        // The first tab loads on open with a percent-encoded query, while tab 4's query is matched
        // raw. Each check follows the URL form actually loaded.
        assertTrue(shadowOf(web()).getLastLoadedUrl().endsWith("query=%E5%85%AD%E7%82%B9%E5%8D%8A"));
        tabs.getTabAt(4).select();
        assertTrue(shadowOf(web()).getLastLoadedUrl().endsWith("query=唐唐频道"));
        assertEquals("本地美食", tabs.getTabAt(7).getText().toString());
        tabs.getTabAt(7).select();
        // A stored tag's URL is loaded exactly as stored.
        assertEquals("http://weixin.sogou.com/weixinwap?query=food", shadowOf(web()).getLastLoadedUrl());
    }

    @Test
    public void recreatedViewShowsEachTabOnce() {
        open();
        // Detach and attach destroy and recreate the view on the same fragment. A count of 7 shows
        // that the tabs are not appended twice.
        host.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        host.getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
        TabLayout tabs = fragment.getView().findViewById(R.id.tabLayout1);
        assertEquals(7, tabs.getTabCount());
        tabs.getTabAt(6).select();
        assertTrue(shadowOf(web()).getLastLoadedUrl().endsWith("query=视频"));
    }

    @Test
    public void failedImageKeepsThePageShown() {
        open();
        // WebFragment3Test.subresource gives a request that is not for the main frame. An error on
        // it must leave the page visible and the error view hidden.
        shadowOf(web()).getWebViewClient().onReceivedError(web(), WebFragment3Test.subresource(), null);
        assertEquals(View.VISIBLE, web().getVisibility());
        assertEquals(View.GONE, fragment.getView().findViewById(R.id.error).getVisibility());
    }

    @Test
    public void helpAndTemplateMaker() {
        open();
        // leftimg77 opens the help page in WebActivity2.
        fragment.getView().findViewById(R.id.leftimg77).performClick();
        Intent help = next(WebActivity2.class);
        assertEquals("帮助说明", help.getStringExtra("title"));
        assertEquals("http://help.example/marketingapi/upload/zf/zs.html", help.getStringExtra("url"));

        // Logged out, rightimg77 shows the login dialog first.
        fragment.getView().findViewById(R.id.rightimg77).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_text2).performClick();
        next(LoginActivity.class);

        loginAs("1", "13800000001");
        // After loginAs, refreshing the fragment's user lets the same button go straight to
        // AdMakeActivity with comeFrom 1.
        BaseFragment.getUser();
        fragment.getView().findViewById(R.id.rightimg77).performClick();
        assertEquals(1, next(AdMakeActivity.class).getIntExtra("comeFrom", 0));
    }

    @Test
    public void tappedArticleBecomesADraftWithoutLogin() {
        open();
        // Returning true means the tapped article is intercepted. It opens as an Articledetails
        // draft with flag web, tab 1 and ctype 9, plus a News holding the URL and channel 9, with
        // no login.
        assertTrue(shadowOf(web()).getWebViewClient().shouldOverrideUrlLoading(web(), "https://mp.weixin.qq.com/s/abc"));
        Intent in = next(Articledetails.class);
        assertEquals("web", in.getStringExtra("flag"));
        assertEquals("https://mp.weixin.qq.com/s/abc", in.getStringExtra("url"));
        assertEquals(1, in.getIntExtra("tab", 0));
        assertEquals(9, in.getIntExtra("ctype", 0));
        News n = (News) in.getSerializableExtra("news");
        assertEquals("https://mp.weixin.qq.com/s/abc", n.getUrl());
        assertEquals(9, n.getChannel());
        // search result pages open in place
        assertFalse(shadowOf(web()).getWebViewClient().shouldOverrideUrlLoading(web(), "http://weixin.sogou.com/weixinwap?query=x"));
    }
}
