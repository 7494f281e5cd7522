/*
 * Drives the three ranking fragments inside a live Recommend activity. Before each test opens the
 * activity, it shapes what each list receives by adding rows to BackendServer, stopping it, or
 * caching rows locally. The helpers find a fragment among the activity's added fragments, read a
 * visible row's text, pull a list down with synthetic touches, and pop the next started activity.
 * RecommendTest.pump runs the pending work between steps. The tests cover paging, cache writes and
 * cache fallbacks, login gating of taps, no-network toasts, and leaving the activity while
 * requests are still outstanding.
 */
package com.evdetor.andorid.eyingxiao.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evdetor.andorid.eyingxiao.DBUtil.Daoutil;
import com.evdetor.andorid.eyingxiao.R;
import com.evdetor.andorid.eyingxiao.ServerTest;
import com.evdetor.andorid.eyingxiao.activity.BaseActivity;
import com.evdetor.andorid.eyingxiao.activity.LoginActivity;
import com.evdetor.andorid.eyingxiao.activity.Recommend;
import com.evdetor.andorid.eyingxiao.activity.RecommendTest;
import com.evdetor.andorid.eyingxiao.activity.ShareNewsActivity;
import com.evdetor.andorid.eyingxiao.activity.WebActivity;
import com.evdetor.andorid.eyingxiao.activity.WebActivity2;
import com.evdetor.andorid.eyingxiao.entity.Data2;
import com.evdetor.andorid.eyingxiao.entity.Invite;
import com.evdetor.andorid.eyingxiao.entity.News;
import com.evdetor.andorid.eyingxiao.util.SharedPreferencesUtil;
import com.evdetor.andorid.eyingxiao.widget.PullToRefreshView;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import backend.BackendServer;

import static android.os.Looper.getMainLooper;
import static com.evdetor.andorid.eyingxiao.activity.RecommendTest.pump;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The three ranking lists Recommend hosts: active users (Tab4), exposure (Tab2), invites (Tab3). */
@Config(qualifiers = "h1200dp") // every row on screen
public class TabListFragmentTest extends ServerTest {

    /**
     * Returns the first added fragment of class c. Throwing AssertionError instead of returning
     * null makes a missing tab fail right at the lookup, not later as a NullPointerException.
     */
    private static <T extends Fragment> T tab(Recommend a, Class<T> c) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (c.isInstance(f)) return c.cast(f);
        }
        throw new AssertionError(c.getSimpleName() + " not added");
    }

    /**
     * getView is null until the fragment's view exists, so call this only after the activity is
     * set up and the tab has been shown.
     */
    private static ListView list(Fragment f) {
        return f.getView().findViewById(R.id.page_tab_listview);
    }

    /**
     * getChildAt indexes laid-out child views, not adapter positions, so a row can be read only
     * while it is on screen. The h1200dp qualifier keeps every tested row laid out.
     */
    private static String text(ListView lv, int row, int id) {
        return ((TextView) lv.getChildAt(row).findViewById(id)).getText().toString();
    }

    /**
     * Each call consumes one intent from the shadow's queue, so successive calls see successive
     * starts. If nothing was started, i is null and the test errors at getComponent.
     */
    private static Intent next(Recommend a, Class<?> c) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(c.getName(), i.getComponent().getClassName());
        return i;
    }

    /** A finger pulls the list down; the fragment hears it unless its last refresh is still open. */
    private static void pullDown(Fragment f) {
        View v = f.getView().findViewById(R.id.pull_goods_list);
        // Down at y=10, a move to y=500, then up, all within 20 ms of event time: a 490-pixel
        // downward drag on the pull container.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 500, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 500, 0));
        // Lets the refresh request and its main-thread callbacks finish before the caller asserts.
        pump();
    }

    /** Waits for the list's cache, written on a background thread. */
    private static <T> List<T> cached(Class<T> c) throws InterruptedException {
        // Polls up to 200 times, 10 ms apart, about two seconds in all, while QueryAll still gives
        // null for an empty table. After that it returns QueryAll's result as is, which may still
        // be null.
        for (int i = 0; i < 200 && Daoutil.getdataManager().QueryAll(c) == null; i++) Thread.sleep(10);
        return Daoutil.getdataManager().QueryAll(c);
    }

    @Test
    public void activeUsersListsPublishedItemsNewestFirst() {
        for (int i = 0; i < 31; i++) { // 34 in all: a full page of 30, then a short one of 4
            // Each copy of seeded news row 2 gets a unique news_id and a 2020 fund_date. Ordered
            // newest first, the copies therefore sort behind every seeded item.
            JsonObject n = BackendServer.rows("news").get(2).deepCopy();
            n.addProperty("news_id", "old" + i);
            n.addProperty("fund_date", "2020-01-01 00:00:00");
            BackendServer.rows("news").add(n);
        }
        // The rows must be added before opening, because the active-users tab fetches its first
        // page while Recommend opens.
        Recommend a = RecommendTest.open();
        ListView lv = list(tab(a, Tab4ListFragment.class));
        // 30 of the 34 rows: one full first page.
        assertEquals(30, lv.getAdapter().getCount());
        assertEquals("开业酬宾", text(lv, 0, R.id.tv_title));
        // Row 0 is the newest item. Its phone is shown masked: the first three digits, four stars,
        // then the last four.
        assertEquals("138****0001", text(lv, 0, R.id.tv_tel));
        assertEquals("原创", text(lv, 0, R.id.tv_channel));
        // The time cell puts the dotted date and the clock time on two lines.
        assertEquals("2024.03.05\n18:30:00", text(lv, 0, R.id.tv_time));
        assertEquals("微信热文", text(lv, 2, R.id.tv_channel));
        // Calling the footer listener directly with a null view requests the next page without a
        // gesture. Pump delivers it: 30 + 4 = 34.
        tab(a, Tab4ListFragment.class).onFooterRefresh(null);
        pump();
        assertEquals(34, lv.getAdapter().getCount());
        // a pull past the short last page adds nothing
        tab(a, Tab4ListFragment.class).onFooterRefresh(null);
        pump();
        assertEquals(34, lv.getAdapter().getCount());
    }

    @Test
    public void failedRefreshesCanBePulledAgain() {
        Recommend a = RecommendTest.open();
        // recommend_btn1 shows the invite tab, which makes Tab3ListFragment available to the
        // second half of the test.
        a.findViewById(R.id.recommend_btn1).performClick();
        pump();
        Tab4ListFragment t4 = tab(a, Tab4ListFragment.class);
        // With the server stopped, the first pull fails. The second pull then shows whether the
        // fragment closed that failed refresh, since pullDown is ignored while a refresh is still
        // open.
        BackendServer.stop();
        pullDown(t4); // the server fails
        // start(0) binds a new free port with a store freshly reloaded from the seed, so okgo.base
        // must be repointed. One added copy gives 4 rows: the seed's 3 plus this one.
        System.setProperty("okgo.base", "http://127.0.0.1:" + BackendServer.start(0));
        BackendServer.rows("news").add(BackendServer.rows("news").get(0).deepCopy());
        pullDown(t4);
        assertEquals(4, list(t4).getAdapter().getCount());

        // the invite ranking without a network
        BackendServer.stop();
        ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the shadow ConnectivityManager reports no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        // Takes a baseline, because earlier steps may already have shown toasts. Each of the two
        // pulls must add exactly one, so the second pull is only accepted if the first no-network
        // pull was closed.
        int toasts = ShadowToast.shownToastCount();
        pullDown(tab(a, Tab3ListFragment.class));
        pullDown(tab(a, Tab3ListFragment.class));
        assertEquals(toasts + 2, ShadowToast.shownToastCount());
        assertEquals("没有网络连接，请检查网络设置", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leavingWhileTheListsLoadIsQuiet() throws Exception {
        // Builds Recommend directly rather than through RecommendTest.open, keeping the controller
        // so the activity can later be paused, stopped and destroyed.
        ActivityController<Recommend> c = Robolectric.buildActivity(Recommend.class).setup();
        pump();
        Recommend a = c.get();
        // Visiting the exposure tab and then the invite tab makes all three fragments present, so
        // each of them can be refreshed below.
        a.findViewById(R.id.rl_baoguang).performClick();
        a.findViewById(R.id.recommend_btn1).performClick();
        pump();
        List<Fragment> tabs = Arrays.<Fragment>asList(tab(a, Tab2ListFragment.class),
                tab(a, Tab3ListFragment.class), tab(a, Tab4ListFragment.class));
        // The latch holds every request on this server until the activity is destroyed. Each
        // answer, a 500 with no body, therefore arrives after destroy.
        CountDownLatch left = new CountDownLatch(1);
        HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        failing.createContext("/", x -> {
            try {
                left.await();
            } catch (InterruptedException e) {
                // Wrapped unchecked because the handler may only throw IOException.
                throw new IllegalStateException(e);
            }
            // A length of -1 tells HttpExchange to send no response body.
            x.sendResponseHeaders(500, -1);
            x.close();
        });
        failing.start();
        System.setProperty("okgo.base", "http://127.0.0.1:" + failing.getAddress().getPort());
        for (Fragment f : tabs) ((PullToRefreshView.OnHeaderRefreshListener) f).onHeaderRefresh(null);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300)); // sent; answered once the user left
        // A second header refresh on each tab while its first one is still unanswered.
        for (Fragment f : tabs) ((PullToRefreshView.OnHeaderRefreshListener) f).onHeaderRefresh(null);
        c.pause().stop().destroy(); // left with requests on their way and others still waiting
        // Only now are the answers released. The test passes if the late callbacks run during pump
        // without throwing.
        left.countDown();
        pump();
        // stop(0) closes the server at once, without waiting for open exchanges.
        failing.stop(0);
    }

    @Test
    public void activeUsersItemsNeedLoginToOpenOrShare() {
        Recommend a = RecommendTest.open();
        ListView lv = list(tab(a, Tab4ListFragment.class));
        // Logged out, a tap on rl_ggbt shows a dialog, and its button_text2 leads to
        // LoginActivity.
        lv.getChildAt(0).findViewById(R.id.rl_ggbt).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_text2).performClick();
        next(a, LoginActivity.class);

        // After logging in as user 1 and refreshing the login user, the same tap must open the
        // item instead of the dialog.
        loginAs("1", "13800000001");
        BaseActivity.getLoginUser();
        lv.getChildAt(0).findViewById(R.id.rl_ggbt).performClick();
        Intent web = next(a, WebActivity.class);
        // Row 0, item n2, opens its share page in WebActivity with newstype 0.
        assertEquals("http://www.marketing.example/marketingapi/share?id=n2", web.getStringExtra("url"));
        assertEquals(0, web.getIntExtra("newstype", -1));
        // Tapping row 2's time cell shares that item instead. ShareNewsActivity gets item n3
        // carrying the login user's id 1, channel 6 and tab 2.
        lv.getChildAt(2).findViewById(R.id.tv_time).performClick();
        Intent share = next(a, ShareNewsActivity.class);
        News n = (News) share.getSerializableExtra("news");
        assertEquals("n3", n.getNews_id());
        assertEquals("1", n.getU_id());
        assertEquals(6, n.getChannel());
        assertEquals(2, share.getIntExtra("tab", 0));
    }

    @Test
    public void exposureRankingListsUsersAndCachesThem() throws Exception {
        Recommend a = RecommendTest.open();
        // rl_baoguang shows the exposure tab, which loads only on this click.
        a.findViewById(R.id.rl_baoguang).performClick();
        pump();
        ListView lv = list(tab(a, Tab2ListFragment.class));
        assertEquals(4, lv.getAdapter().getCount());
        assertEquals("李四", text(lv, 0, R.id.name));
        assertEquals("300", text(lv, 0, R.id.bg_mun));
        // A user without a name is shown by a masked phone number in the name cell.
        assertEquals("138******02", text(lv, 2, R.id.name));
        // Row 3, fourth place, shows its rank as text in num_text.
        assertEquals(View.VISIBLE, lv.getChildAt(3).findViewById(R.id.num_text).getVisibility());
        assertEquals("4", text(lv, 3, R.id.num_text));
        // The Data2 cache is written on a background thread, hence cached rather than a direct
        // query.
        assertEquals(4, cached(Data2.class).size());
    }

    @Test
    public void exposureRankingPullPastAShortLastPageAddsNothing() {
        for (int i = 0; i < 31; i++) { // 35 in all: a full page of 30, then a short one of 5
            // Copies of seeded user 0 with fresh ids: the seed's 4 users plus 31 make 35.
            JsonObject u = BackendServer.rows("users").get(0).deepCopy();
            u.addProperty("id", "x" + i);
            BackendServer.rows("users").add(u);
        }
        Recommend a = RecommendTest.open();
        a.findViewById(R.id.rl_baoguang).performClick();
        pump();
        Tab2ListFragment t2 = tab(a, Tab2ListFragment.class);
        // Page 2 brings the remaining 5: 30 + 5 = 35.
        t2.onFooterRefresh(null);
        pump();
        assertEquals(35, list(t2).getAdapter().getCount());
        t2.onFooterRefresh(null);
        pump();
        assertEquals(35, list(t2).getAdapter().getCount());
    }

    @Test
    public void personalPageNeedsLogin() {
        Recommend a = RecommendTest.open();
        a.findViewById(R.id.rl_baoguang).performClick();
        pump();
        ListView lv = list(tab(a, Tab2ListFragment.class));
        // Logged out, tapping row 0 of the exposure list gives the login dialog.
        shadowOf(lv).performItemClick(0);
        ShadowDialog.getLatestDialog().findViewById(R.id.button_text2).performClick();
        next(a, LoginActivity.class);

        loginAs("1", "13800000001");
        BaseActivity.getLoginUser();
        shadowOf(lv).performItemClick(0);
        Intent web = next(a, WebActivity2.class);
        // Logged in, the same tap opens the personal page of the top-ranked user, uid 3, in
        // WebActivity2.
        assertEquals("http://www.marketing.example/marketingapi/upload/zmt/index.html?uid=3", web.getStringExtra("url"));
        assertEquals("个人主页", web.getStringExtra("title"));
    }

    @Test
    public void exposureRankingFallsBackToItsCacheWhenTheServerFails() {
        // The cached row keeps the whole user as JSON in attribute. It and the loadTime2
        // preference are written before open, so the fragment finds both on its first load.
        Data2 d = new Data2();
        d.setId("9");
        d.setAttribute("{\"id\":\"9\",\"tel\":\"13800000009\",\"u_name\":\"赵六\",\"s\":\"7\"}");
        Daoutil.getdataManager2().insertMultObject(Arrays.asList(d));
        SharedPreferencesUtil.putString(RuntimeEnvironment.getApplication(), "loadTime2", "2000-01-01");
        Recommend a = RecommendTest.open();
        // The server stops after open but before the exposure tab first loads. Its request
        // therefore fails, and the single cached user replaces the seeded four.
        BackendServer.stop();
        a.findViewById(R.id.rl_baoguang).performClick();
        pump();
        ListView lv = list(tab(a, Tab2ListFragment.class));
        assertEquals(1, lv.getAdapter().getCount());
        assertEquals("赵六", text(lv, 0, R.id.name));
    }

    @Test
    public void inviteRankingListsInvitersAndCachesThem() {
        Recommend a = RecommendTest.open();
        a.findViewById(R.id.recommend_btn1).performClick();
        pump();
        ListView lv = list(tab(a, Tab3ListFragment.class));
        assertEquals(2, lv.getAdapter().getCount());
        assertEquals("李四", text(lv, 0, R.id.name));
        // num is the inviter's invite count, and money is the invites' summed amount, formatted as
        // a double.
        assertEquals("2", text(lv, 0, R.id.num));
        assertEquals("20.0", text(lv, 0, R.id.money));
        // vip stays hidden for this inviter.
        assertEquals(View.GONE, lv.getChildAt(0).findViewById(R.id.vip).getVisibility());
        assertEquals("张三", text(lv, 1, R.id.name));
        assertNotNull(Daoutil.getinviteManager().QueryAll(Invite.class));
        // page 2 is empty: the list stays, the page goes back
        tab(a, Tab3ListFragment.class).onFooterRefresh(null);
        pump();
        // An empty page 2 shows the no-more toast and keeps the two rows.
        assertEquals("没有更多了", ShadowToast.getTextOfLatestToast());
        assertEquals(2, lv.getAdapter().getCount());
        // index3 is back at 1, so a later pull asks for page 2 again instead of skipping it.
        assertEquals(1, tab(a, Tab3ListFragment.class).index3);
    }

    @Test
    public void inviteRankingFallsBackToItsCacheWhenTheServerFails() {
        // One cached inviter and an old loadTime3 are stored before open. The server stops before
        // the invite tab first loads, so only the cache can fill the list.
        Daoutil.getinviteManager().insertMultObject(Arrays.asList(new Invite("赵六", 3, 9.0, 0, 0.0, 0, 0, "")));
        SharedPreferencesUtil.putString(RuntimeEnvironment.getApplication(), "loadTime3", "2000-01-01");
        Recommend a = RecommendTest.open();
        BackendServer.stop();
        a.findViewById(R.id.recommend_btn1).performClick();
        pump();
        ListView lv = list(tab(a, Tab3ListFragment.class));
        assertEquals(1, lv.getAdapter().getCount());
        assertEquals("赵六", text(lv, 0, R.id.name));
    }
}
