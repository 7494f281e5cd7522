/*
 * Checks HotActivity's two fragments. tuijianFragment shows a list either fetched from the test
 * backend and cached in the local Data table, or taken from that cache. WebFragment loads source
 * sites and turns tapped article links into drafts. The tall-screen qualifier lets getChildAt
 * reach every row, which title() and the send-button test depend on. fragment() finds an added
 * fragment by class, and list(), web() and client() build on it, so each call reflects the
 * fragment's current view.
 */
package com.evdetor.andorid.eyingxiao.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.TextView;

import com.evdetor.andorid.eyingxiao.DBUtil.Daoutil;
import com.evdetor.andorid.eyingxiao.R;
import com.evdetor.andorid.eyingxiao.ServerTest;
import com.evdetor.andorid.eyingxiao.activity.AdParticularsActivity;
import com.evdetor.andorid.eyingxiao.activity.Articledetails;
import com.evdetor.andorid.eyingxiao.activity.BaseActivity;
import com.evdetor.andorid.eyingxiao.activity.HotActivity;
import com.evdetor.andorid.eyingxiao.activity.LoginActivity;
import com.evdetor.andorid.eyingxiao.activity.ShareNewsActivity;
import com.evdetor.andorid.eyingxiao.entity.Ad;
import com.evdetor.andorid.eyingxiao.entity.AdTemplate;
import com.evdetor.andorid.eyingxiao.entity.Data;
import com.evdetor.andorid.eyingxiao.entity.News;
import com.evdetor.andorid.eyingxiao.util.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** HotActivity's fragments: the recommended list (tuijianFragment) and the source browser (WebFragment). */
@Config(qualifiers = "h1200dp") // every row on screen
public class HotFragmentsTest extends ServerTest {

    private static HotActivity open() {
        HotActivity a = Robolectric.buildActivity(HotActivity.class).setup().get();
        settle();
        return a;
    }

    private static <T extends Fragment> T fragment(HotActivity a, Class<T> c) {
        // Returns the first added fragment that is an instance of c, so a subclass also matches.
        // It throws AssertionError rather than returning null.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (c.isInstance(f)) return c.cast(f);
        }
        throw new AssertionError(c.getSimpleName() + " not added");
    }

    private static ListView list(HotActivity a) {
        return fragment(a, tuijianFragment.class).getView().findViewById(R.id.listView);
    }

    /** Title of list row i (row 0 is the banner header). */
    private static String title(ListView lv, int i) {
        // getChildAt counts only the children on screen, so index i matches adapter position i
        // only while the list is at its top.
        return ((TextView) lv.getChildAt(i).findViewById(R.id.title)).getText().toString();
    }

    private static List<Data> cache() throws InterruptedException {
        // Waits up to 200 times 10 ms, about two seconds, while QueryAll still returns null,
        // because the cache may be written after the list is shown. It returns null if nothing
        // arrives in time.
        for (int i = 0; i < 200 && Daoutil.getdataManager().QueryAll(Data.class) == null; i++) Thread.sleep(10);
        return Daoutil.getdataManager().QueryAll(Data.class);
    }

    private static void loggedIn() {
        loginAs("1", "13800000001");
        BaseActivity.getLoginUser();
    }

    @Test
    public void recommendedListIsRankedByExposureAndCached() throws Exception {
        HotActivity a = open();
        ListView lv = list(a);
        // Four adapter rows: the banner header plus the three articles that are also cached as
        // three Data rows.
        assertEquals(4, lv.getAdapter().getCount());
        assertEquals("城市合作伙伴招募", title(lv, 1));
        assertEquals("春季新品上市", title(lv, 2));
        assertEquals("2024-02-20 08:15:00", ((TextView) lv.getChildAt(1).findViewById(R.id.time)).getText().toString());
        // The banner stays gone because no ad is stored.
        assertEquals(View.GONE, fragment(a, tuijianFragment.class).getView().findViewById(R.id.Banner1).getVisibility());
        assertEquals(3, cache().size());
        // page 2 is empty: the list stays as it is
        fragment(a, tuijianFragment.class).onFooterRefresh(null);
        settle();
        // The empty second page produces only a toast, and the article rows stay unchanged.
        assertEquals("没有更多了", ShadowToast.getTextOfLatestToast());
        assertEquals(4, lv.getAdapter().getCount());
    }

    @Test
    public void emptyPageAfterLeavingIsQuiet() {
        // There are no assertions. The test passes if the answer to page 2, arriving after
        // destroy, throws nothing.
        ActivityController<HotActivity> c = Robolectric.buildActivity(HotActivity.class).setup();
        settle();
        fragment(c.get(), tuijianFragment.class).onFooterRefresh(null); // page 2 is empty
        c.pause().stop().destroy(); // left before its answer
        settle();
    }

    private static void cacheOne() {
        Data d = new Data();
        d.setId("x1");
        // The attribute JSON holds the fields the list row reads, and its news_id matches the row
        // id.
        d.setAttribute("{\"news_id\":\"x1\",\"title\":\"缓存文章\",\"fund_date\":\"2024-01-01 00:00:00\",\"share_link\":\"s\"}");
        Daoutil.getdataManager().insertMultObject(Arrays.asList(d));
    }

    @Test
    public void cachedListIsShownWithoutAskingTheServer() {
        cacheOne();
        HotActivity a = open();
        ListView lv = list(a);
        assertEquals(2, lv.getAdapter().getCount());
        assertEquals("缓存文章", title(lv, 1));
        // An empty loadTime1 shows that no server load was recorded while the cached row was
        // shown.
        assertEquals("", SharedPreferencesUtil.getString(a, "loadTime1", ""));
    }

    @Test
    public void refreshFallsBackToTheCacheWhenTheServerFails() throws Exception {
        HotActivity a = open();
        // open() fills the cache from the server. cache() waits for that write, so cacheOne adds a
        // fourth row instead of racing it.
        cache();
        cacheOne();
        SharedPreferencesUtil.putString(a, "loadTime1", "2000-01-01 00:00:00.0");
        BackendServer.stop();
        // With an old loadTime1 and the backend stopped, the header refresh fails and the list is
        // rebuilt from the four cached rows: five adapter rows with the header.
        fragment(a, tuijianFragment.class).onHeaderRefresh(null);
        settle();
        assertEquals(5, list(a).getAdapter().getCount());
    }

    @Test
    public void openingAnArticleNeedsLogin() {
        HotActivity a = open();
        // Dismissing the guide leaves the login prompt as the next latest dialog.
        ShadowDialog.getLatestDialog().dismiss(); // the first visit's guide
        // A logged-out tap on row 1 opens a dialog whose second button goes to login.
        shadowOf(list(a)).performItemClick(1);
        ShadowDialog.getLatestDialog().findViewById(R.id.button_text2).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        loggedIn();
        // Logged in, the same row opens Articledetails with news n3 of channel 6, tab 2, and a
        // ctype equal to that channel.
        shadowOf(list(a)).performItemClick(1);
        Intent in = shadowOf(a).getNextStartedActivity();
        assertEquals(Articledetails.class.getName(), in.getComponent().getClassName());
        News n = (News) in.getSerializableExtra("news");
        assertEquals("n3", n.getNews_id());
        assertEquals(6, n.getChannel());
        assertEquals(2, in.getIntExtra("tab", 0));
        assertEquals(6, in.getIntExtra("ctype", 0));
    }

    @Test
    public void publishingAnArticleTakesTheStoredTemplate() {
        AdTemplate t = new AdTemplate();
        t.setId("t2");
        t.setTop_content("[{\"ad_type\":5,\"ad_info\":\"张三小吃店\"}]");
        t.setBotton_content("[]");
        t.setIsfloata(false);
        Daoutil.getadTemplateManager().insertObject(t);
        loggedIn();
        HotActivity a = open();
        // Row 2's send button starts ShareNewsActivity with news n1. The draft takes the logged-in
        // user's id and the stored template's top ads and float flag.
        list(a).getChildAt(2).findViewById(R.id.send).performClick();
        Intent in = shadowOf(a).getNextStartedActivity();
        assertEquals(ShareNewsActivity.class.getName(), in.getComponent().getClassName());
        assertEquals(3, in.getIntExtra("type", 0));
        assertEquals(2, in.getIntExtra("tab", 0));
        News n = (News) in.getSerializableExtra("news");
        assertEquals("n1", n.getNews_id());
        assertEquals("1", n.getU_id());
        assertEquals("张三小吃店", n.getTop_ad().get(0).getAd_info());
        assertFalse(n.isIsfloat());
    }

    @Test
    public void bannerShowsTypeOneAdsAndOpensThem() {
        // Only the first ad appears in the banner, so the pager holds one view; clicking it passes
        // that ad to AdParticularsActivity.
        Daoutil.getadManager().insertObject(new Ad("a1", "横幅", "http://www.marketing.example/marketingapi/upload/ad/a1.png", "http://www.shop.example/", 1));
        Daoutil.getadManager().insertObject(new Ad("a2", "别处", "http://www.marketing.example/marketingapi/upload/ad/a2.png", "", 0));
        HotActivity a = open();
        View banner = fragment(a, tuijianFragment.class).getView().findViewById(R.id.Banner1);
        assertEquals(View.VISIBLE, banner.getVisibility());
        ViewGroup pager = (ViewGroup) ((ViewGroup) banner).getChildAt(0);
        assertEquals(1, pager.getChildCount());
        pager.getChildAt(0).performClick();
        Intent in = shadowOf(a).getNextStartedActivity();
        assertEquals(AdParticularsActivity.class.getName(), in.getComponent().getClassName());
        assertEquals("a1", ((Ad) in.getSerializableExtra("ad")).getId());
    }

    private static WebView web(HotActivity a) {
        return fragment(a, WebFragment.class).getView().findViewById(R.id.webview);
    }

    private static WebViewClient client(HotActivity a) {
        return shadowOf(web(a)).getWebViewClient();
    }

    @Test
    public void sourceTabsLoadInTheBrowser() {
        HotActivity a = open();
        // Each source tab loads its site's home page in the shared WebView and hides the
        // recommended list.
        a.findViewById(R.id.tab_toutiao).performClick();
        settle();
        assertEquals("https://m.toutiao.com/", shadowOf(web(a)).getLastLoadedUrl());
        a.findViewById(R.id.tab_yidian).performClick();
        settle();
        assertEquals("http://www.yidianzixun.com/", shadowOf(web(a)).getLastLoadedUrl());
        assertTrue(fragment(a, tuijianFragment.class).isHidden());
    }

    @Test
    public void tappedArticleLinkBecomesADraft() {
        loggedIn();
        HotActivity a = open();
        a.findViewById(R.id.tab_toutiao).performClick();
        settle();
        // A logged-in tap on an article link is handled by the app and starts Articledetails. It
        // carries tab 0, ctype 7, the URL, and a News for channel 7 owned by user 1.
        assertTrue(client(a).shouldOverrideUrlLoading(web(a), "https://m.toutiao.com/i123/"));
        Intent in = shadowOf(a).getNextStartedActivity();
        assertEquals(Articledetails.class.getName(), in.getComponent().getClassName());
        assertEquals(0, in.getIntExtra("tab", -1));
        assertEquals(7, in.getIntExtra("ctype", 0));
        assertEquals("https://m.toutiao.com/i123/", in.getStringExtra("url"));
        News n = (News) in.getSerializableExtra("news");
        assertEquals("1", n.getU_id());
        assertEquals(7, n.getChannel());
        // a WeChat profile opens in place; other hosts are not followed
        assertFalse(client(a).shouldOverrideUrlLoading(web(a), "https://mp.weixin.qq.com/profile?x=1"));
        assertTrue(client(a).shouldOverrideUrlLoading(web(a), "http://www.other.example/"));
        // The queue is empty after both calls, so neither the profile nor the other host started a
        // screen.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void guestLinksAreBlocked() {
        HotActivity a = open();
        a.findViewById(R.id.tab_toutiao).performClick();
        settle();
        // A guest's tap is also consumed, but it starts nothing and shows a dialog inviting login
        // to publish.
        assertTrue(client(a).shouldOverrideUrlLoading(web(a), "https://m.toutiao.com/i123/"));
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals("登录即可发布推广，并可跟踪推广效果。",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.content_text)).getText().toString());
    }
}
