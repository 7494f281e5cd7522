/*
 * Tests the published-news list shown as fragment "tab0" of FooterPageActivity, reading everything
 * through the fragment's root view. Helpers read the titles by asking the adapter for each row
 * view, read TextViews, swipe and scroll the scroll view, delete a row through its confirm dialog,
 * and add news rows directly to the server. Several helpers are static so that ResultTest can
 * reuse them on the standalone screen. The tests cover sorting, pages of ten, deletion, the cached
 * list when the server is stopped, and the prompts shown when logged out.
 */
package com.evdetor.andorid.eyingxiao.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evdetor.andorid.eyingxiao.DBUtil.Daoutil;
import com.evdetor.andorid.eyingxiao.R;
import com.evdetor.andorid.eyingxiao.ServerTest;
import com.evdetor.andorid.eyingxiao.activity.main.FooterPageActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** 已发广告 as tab 0 of the main screen. Seed user 1 owns n1 (exposure 120, click 8) and n2 (45, 15). */
public class ResultFragmentTest extends ServerTest {
    /**
     * Set by start; each test calls start after any loginAs or added server rows, so the first
     * load sees them.
     */
    FooterPageActivity main;
    View root;

    void start() {
        main = Robolectric.buildActivity(FooterPageActivity.class).setup().get();
        settle();
        // The fragment is looked up by tag, so this depends on tab 0 being added as "tab0".
        root = main.getSupportFragmentManager().findFragmentByTag("tab0").getView();
    }

    static List<String> titles(View root) {
        ListView lv = root.findViewById(R.id.listveiw);
        List<String> r = new ArrayList<>();
        // Each row is built with a null convertView, so titles reflect the adapter's data rather
        // than what is laid out on screen.
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            r.add(((TextView) lv.getAdapter().getView(i, null, lv).findViewById(R.id.title)).getText().toString());
        }
        return r;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** A finger pulled down from y1 to y2 (or pushed up when y2 < y1). */
    static void swipe(View v, float y1, float y2) {
        // Down and up share the same downTime, and the up event is stamped 100 ms later, with no
        // move events in between.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, y2, 0));
        settle();
    }

    static void deleteRow(View root, int i) {
        ListView lv = root.findViewById(R.id.listveiw);
        // Clicks the delete icon on a freshly built row view, so the click handler must be set in
        // getView for position i.
        lv.getAdapter().getView(i, null, lv).findViewById(R.id.delete_img).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("您确定要删除吗？", ((TextView) d.findViewById(R.id.content_text)).getText().toString());
        d.findViewById(R.id.button_text2).performClick(); // 确定
        settle();
    }

    @Test
    public void listsMyNewsByReadsWithTotals() {
        loginAs("1", "13800000001");
        start();
        assertEquals("按阅读", text(root, R.id.fenlei_text));
        assertEquals(List.of("春季新品上市", "开业酬宾"), titles(root));
        // 165 is 120 + 45 exposures and 23 is 8 + 15 clicks of n1 and n2; dj_num3 holds the row
        // count 2, which matches the two rows cached under type "1".
        assertEquals("165", text(root, R.id.bg_mun));
        assertEquals("23", text(root, R.id.dj_num));
        assertEquals("2", text(root, R.id.dj_num3));
        assertEquals(2, Daoutil.getdataManager3().getDataByType("1").size());

        root.findViewById(R.id.rightimg77).performClick();
        Intent make = shadowOf(main).getNextStartedActivity();
        assertEquals(AdMakeActivity.class.getName(), make.getComponent().getClassName());
        assertEquals(1, make.getIntExtra("comeFrom", 0));
    }

    @Test
    public void sortsByClicksAndByTime() {
        loginAs("1", "13800000001");
        start();
        root.findViewById(R.id.fenlei_ll).performClick();
        // Sorted by clicks, n2 with 15 comes before n1 with 8.
        ShadowDialog.getLatestDialog().findViewById(R.id.button_text2).performClick(); // 按点击
        settle();
        assertEquals("按点击", text(root, R.id.fenlei_text));
        assertEquals(List.of("开业酬宾", "春季新品上市"), titles(root));

        // Added after the first load, this row has zero counts but the latest date, so it must
        // come first once the time sort reloads.
        BackendServer.rows("news").add(news("n9", "1", "最新一条", 0, 0, "2024-04-01 09:00:00"));
        root.findViewById(R.id.fenlei_ll).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_text3).performClick(); // 按时间
        settle();
        assertEquals("按时间", text(root, R.id.fenlei_text));
        assertEquals(List.of("最新一条", "开业酬宾", "春季新品上市"), titles(root));

        BackendServer.stop(); // back to 按点击: its rows as they were loaded, each once
        root.findViewById(R.id.fenlei_ll).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_text2).performClick();
        settle();
        // n9 has 0 clicks and is missing here, so with the server down the click sort shows the
        // rows from its own earlier load rather than the time sort's.
        assertEquals(List.of("开业酬宾", "春季新品上市"), titles(root));
    }

    /**
     * Builds a server news row with every field the list reads; transmit is always 0 and the link
     * is built from the id.
     */
    static JsonObject news(String id, String uid, String title, int exposure, int click, String date) {
        JsonObject n = new JsonObject();
        n.addProperty("news_id", id);
        n.addProperty("u_id", uid);
        n.addProperty("title", title);
        n.addProperty("exposure", exposure);
        n.addProperty("click", click);
        n.addProperty("transmit", 0);
        n.addProperty("fund_date", date);
        n.addProperty("link", "http://www.article.example/a/" + id);
        return n;
    }

    static void addNews(int count) {
        for (int i = 0; i < count; i++) {
            // Exposures of 1000, 999 and so on put these rows ahead of the seeded 120 and 45 in
            // the default read order, with 文章0 first.
            BackendServer.rows("news").add(news("p" + i, "1", "文章" + i, 1000 - i, 0, "2024-01-01 00:00:00"));
        }
    }

    @Test
    public void loadsNextPageAtTheEndThenDeletesWithoutRepeats() {
        addNews(12);
        loginAs("1", "13800000001");
        start();
        // 12 added plus 2 seeded makes 14: the first page shows 10, and the end-of-scroll load
        // adds the other 4, with the seeded rows last by exposure.
        assertEquals(10, titles(root).size());
        assertEquals("文章0", titles(root).get(0));
        swipeToEnd(root);
        List<String> all = titles(root);
        assertEquals(14, all.size());
        assertEquals("文章11", all.get(11));
        assertEquals("开业酬宾", all.get(13));
        deleteShowsEachRemainingOnce(root);
    }

    static void swipeToEnd(View root) {
        View scroll = root.findViewById(R.id.scrollView);
        // Scrolling far past the content triggers the load-more at the bottom; settle waits for
        // that page.
        scroll.scrollTo(0, 100000);
        settle();
    }

    static void loadMore(View root) {
        // Returning to the top first makes the next scroll to the end a fresh scroll change, so
        // load-more fires again.
        root.findViewById(R.id.scrollView).scrollTo(0, 0);
        swipeToEnd(root);
    }

    @Test
    public void failedLoadMoreAsksForThatPageAgain() {
        // 22 added plus 2 seeded makes 24 rows, enough for a full second page of 10.
        addNews(22);
        loginAs("1", "13800000001");
        start();
        failedLoadMoreKeepsItsPage(root);
    }

    /** With 24 rows: a load-more without network, then one the server fails, then one that gets page 2. */
    static void failedLoadMoreKeepsItsPage(View root) {
        ConnectivityManager cm = (ConnectivityManager) root.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so it can be restored after the no-network attempt.
        NetworkInfo net = cm.getActiveNetworkInfo();
        BackendServer.stop();
        // The server is stopped before the network is removed, so once the network is back the
        // second attempt fails at the server.
        shadowOf(cm).setActiveNetworkInfo(null);
        loadMore(root);
        assertEquals("没有网络连接，请检查网络设置", ShadowToast.getTextOfLatestToast());
        shadowOf(cm).setActiveNetworkInfo(net);
        loadMore(root);
        assertEquals("网络繁忙，请稍后再试", ShadowToast.getTextOfLatestToast());
        // Starts the server again on a free port (0) and points okgo.base at it, then adds the 22
        // rows again before the third attempt.
        System.setProperty("okgo.base", "http://127.0.0.1:" + BackendServer.start(0));
        addNews(22);
        loadMore(root);
        // 20 rows means page 2 was fetched and appended; row 10 being 文章10 shows the two failed
        // attempts did not move the page on.
        assertEquals(20, titles(root).size());
        assertEquals("文章10", titles(root).get(10));
    }

    /** Deletes 文章0 after a load-more: the list is loaded again from page 1, each row once, and cached as shown. */
    static void deleteShowsEachRemainingOnce(View root) {
        deleteRow(root, 0);
        List<String> left = titles(root);
        assertFalse(left.contains("文章0"));
        // No duplicates: the set of titles is as large as the list, and the local type-"1" cache
        // holds as many rows as are shown.
        assertEquals(new HashSet<>(left).size(), left.size());
        assertEquals(left.size(), Daoutil.getdataManager3().getDataByType("1").size());
    }

    @Test
    public void deletesNewsFromMainScreen() {
        loginAs("1", "13800000001");
        start();
        deleteRow(root, 0);
        // find returns null only once the server no longer has n1, so the delete reached the
        // server and not just the list.
        assertNull(find("n1"));
        assertEquals(List.of("开业酬宾"), titles(root));
    }

    static JsonObject find(String id) {
        for (JsonObject o : BackendServer.rows("news")) {
            if (o.get("news_id").getAsString().equals(id)) return o;
        }
        return null;
    }

    @Test
    public void showsCachedNewsWhenServerFails() {
        loginAs("1", "13800000001");
        start();
        BackendServer.stop();
        // A pull down from y 100 to 600 refreshes; with the server stopped the busy toast shows
        // and the earlier rows stay.
        swipe(root.findViewById(R.id.scrollView), 100, 600);
        assertEquals("网络繁忙，请稍后再试", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("春季新品上市", "开业酬宾"), titles(root));
    }

    @Test
    public void withoutLoginAsksToLogIn() {
        start();
        // Without loginAs the nodata view is visible, and clicking it opens the login dialog.
        assertEquals(View.VISIBLE, root.findViewById(R.id.nodata).getVisibility());
        root.findViewById(R.id.nodata).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("登录体验", ((TextView) d.findViewById(R.id.title)).getText().toString());
        d.findViewById(R.id.button_text2).performClick(); // 去登录
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        root.findViewById(R.id.rightimg77).performClick();
        assertEquals("请登录", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.content_text)).getText().toString());
        // Here the publish button only shows the login prompt, so no activity is started.
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
