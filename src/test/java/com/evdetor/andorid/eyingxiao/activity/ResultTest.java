/*
 * Runs the standalone Result activity and checks it through its window's decor view, using the
 * static helpers of ResultFragmentTest. The tests cover the header, totals, deleting and a failed
 * refresh, then paging followed by a delete, and the reload from page one after a restart and
 * after a "user" broadcast. The last test checks a failed load-more. Each test logs in user 1 and
 * settles once after setup, before reading views.
 */
package com.evdetor.andorid.eyingxiao.activity;

import android.content.Intent;
import android.view.View;

import com.evdetor.andorid.eyingxiao.R;
import com.evdetor.andorid.eyingxiao.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** 已发广告 as its own screen; shares its list rules with ResultFragment (see ResultFragmentTest). */
public class ResultTest extends ServerTest {

    @Test
    public void listsMyNewsWithTotalsAndDeletesOne() {
        loginAs("1", "13800000001");
        Result r = Robolectric.buildActivity(Result.class).setup().get();
        settle();
        // The decor view holds the whole activity layout, so the fragment helpers find the same
        // view ids here.
        View root = r.getWindow().getDecorView();
        assertEquals("已发广告", ResultFragmentTest.text(root, R.id.pagername));
        assertEquals("138****0001", ResultFragmentTest.text(root, R.id.lefttext1)); // no name: the masked tel
        assertEquals(List.of("春季新品上市", "开业酬宾"), ResultFragmentTest.titles(root));
        assertEquals("165", ResultFragmentTest.text(root, R.id.bg_mun));
        assertEquals("23", ResultFragmentTest.text(root, R.id.dj_num));

        // Deletes row 1, n2 with 45 reads, which leaves n1 alone in the list.
        ResultFragmentTest.deleteRow(root, 1);
        assertNull(ResultFragmentTest.find("n2"));
        assertEquals(List.of("春季新品上市"), ResultFragmentTest.titles(root));

        BackendServer.stop(); // a pull to refresh that fails shows the cached list
        ResultFragmentTest.swipe(root.findViewById(R.id.scrollView), 100, 600);
        assertEquals("网络繁忙，请稍后再试", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("春季新品上市"), ResultFragmentTest.titles(root));
    }

    @Test
    public void deleteAfterLoadMoreShowsEachRemainingOnce() {
        ResultFragmentTest.addNews(12);
        loginAs("1", "13800000001");
        Result r = Robolectric.buildActivity(Result.class).setup().get();
        settle();
        View root = r.getWindow().getDecorView();
        ResultFragmentTest.swipeToEnd(root);
        assertEquals(14, ResultFragmentTest.titles(root).size());
        ResultFragmentTest.deleteShowsEachRemainingOnce(root);
    }

    @Test
    public void reloadsFromPageOneAfterLoadMore() {
        ResultFragmentTest.addNews(12);
        loginAs("1", "13800000001");
        // The controller is kept so the activity can be cycled through stop and restart later.
        ActivityController<Result> c = Robolectric.buildActivity(Result.class).setup();
        settle();
        View root = c.get().getWindow().getDecorView();
        ResultFragmentTest.swipeToEnd(root);
        c.pause().stop().restart().start().resume(); // back from another screen
        settle();
        // After the restart the list is back to the first page of 10, not the 14 loaded before.
        assertEquals(10, ResultFragmentTest.titles(root).size());

        ResultFragmentTest.loadMore(root);
        assertEquals(14, ResultFragmentTest.titles(root).size());
        // A broadcast with action "user" also resets the list to page one, dropping the 4 extra
        // rows.
        c.get().sendBroadcast(new Intent("user")); // e.g. the profile was saved
        settle();
        assertEquals(10, ResultFragmentTest.titles(root).size());
    }

    @Test
    public void failedLoadMoreAsksForThatPageAgain() {
        // 22 added and 2 seeded give the 24 rows that failedLoadMoreKeepsItsPage expects.
        ResultFragmentTest.addNews(22);
        loginAs("1", "13800000001");
        Result r = Robolectric.buildActivity(Result.class).setup().get();
        settle();
        ResultFragmentTest.failedLoadMoreKeepsItsPage(r.getWindow().getDecorView());
    }
}
