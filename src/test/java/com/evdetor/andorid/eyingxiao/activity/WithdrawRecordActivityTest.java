/*
 * Tests the withdrawal-record list: the first page loads when the screen opens, a footer pull
 * appends the next page and a header pull reloads page 1. Rows are added to the backend
 * "withdraws" table before the screen opens, and failures are forced by pointing the "okgo.base"
 * system property at a loopback port where nothing listens, then restoring it. The pulls load on
 * their own thread after a delay, so the polling helpers sleep and settle until the list size or
 * toast count reaches its target.
 */
package com.evdetor.andorid.eyingxiao.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evdetor.andorid.eyingxiao.R;
import com.evdetor.andorid.eyingxiao.ServerTest;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Withdrawal records: first page on open, more pages on a footer pull, page 1 again on a header pull. */
public class WithdrawRecordActivityTest extends ServerTest {

    /**
     * Builds a fresh row view from the adapter for one position and reads one TextView from it, so
     * no layout pass is needed.
     */
    static String cell(ListView lv, int position, int id) {
        View row = lv.getAdapter().getView(position, null, lv);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The pulls wait on a thread of their own (1.5 s / 2 s) before loading. */
    static void waitFor(ListView lv, int count) throws InterruptedException {
        // At most 400 rounds of 10 ms, about 4 s, which covers the 2 s pull delay; the final
        // assert fails if the count never arrives.
        for (int i = 0; i < 400 && lv.getAdapter().getCount() != count; i++) {
            Thread.sleep(10);
            settle();
        }
        assertEquals(count, lv.getAdapter().getCount());
    }

    static void waitForToasts(int count) throws InterruptedException {
        // Same bound as waitFor, but compares the total number of toasts shown so far, so callers
        // pass a running count such as 1 then 2.
        for (int i = 0; i < 400 && ShadowToast.shownToastCount() < count; i++) {
            Thread.sleep(10);
            settle();
        }
        assertEquals(count, ShadowToast.shownToastCount());
    }

    @Test
    public void firstPageShowsStates() {
        loginAs("3", "13800000003");
        WithdrawRecordActivity a = Robolectric.buildActivity(WithdrawRecordActivity.class).setup().get();
        settle();
        ListView lv = a.findViewById(R.id.withdrawal_lv);
        // User 3 has two stored records; money and cost appear as the adapter formats the numbers,
        // e.g. 5.0 and 0.25, and each state value shows its own label.
        assertEquals(2, lv.getAdapter().getCount());
        assertEquals("2024-03-01 10:00:00", cell(lv, 0, R.id.createdate));
        assertEquals("5.0", cell(lv, 0, R.id.money));
        assertEquals("0.25", cell(lv, 0, R.id.cost));
        assertEquals("提现申请", cell(lv, 0, R.id.state));
        assertEquals("提现成功", cell(lv, 1, R.id.state));
    }

    @Test
    public void pullsPageOnAndRestart() throws InterruptedException {
        // Ten added rows for user 3 with state 2, plus the two stored rows, give 12 records: page
        // 1 shows 10 and page 2 the remaining 2.
        for (int i = 10; i < 20; i++) {
            JsonObject w = new JsonObject();
            w.addProperty("u_id", "3");
            w.addProperty("createdate", "2024-04-" + i + " 10:00:00");
            w.addProperty("money", 1.0);
            w.addProperty("cost", 0.05);
            w.addProperty("state", 2);
            BackendServer.rows("withdraws").add(w);
        }
        loginAs("3", "13800000003");
        WithdrawRecordActivity a = Robolectric.buildActivity(WithdrawRecordActivity.class).setup().get();
        settle();
        ListView lv = a.findViewById(R.id.withdrawal_lv);
        assertEquals(10, lv.getAdapter().getCount());
        // The top row is one of the added state-2 rows, which is how state 2 is labelled.
        assertEquals("同意提现", cell(lv, 0, R.id.state));

        // nothing answers on port 1: a failed refresh keeps the records, a failed load-more keeps the page
        String base = System.getProperty("okgo.base");
        // Connections to port 1 are refused at once, so both pulls fail without waiting for a
        // timeout.
        System.setProperty("okgo.base", "http://127.0.0.1:1");
        a.onHeaderRefresh(null);
        // Each failure shows one toast: the header refresh the first, the footer pull the second;
        // the list stays at 10 both times.
        waitForToasts(1);
        a.onFooterRefresh(null);
        waitForToasts(2);
        assertEquals("现在有点忙，过会儿再试试", ShadowToast.getTextOfLatestToast());
        assertEquals(10, lv.getAdapter().getCount());
        // Restores the saved base address; the next footer pull then gets page 2 and the list
        // grows from 10 to 12.
        System.setProperty("okgo.base", base);
        a.onFooterRefresh(null);
        waitFor(lv, 12);
        assertEquals("提现成功", cell(lv, 11, R.id.state));
        // A third page is empty and only shows a no-more toast; the loop polls until that text
        // appears.
        a.onFooterRefresh(null);
        for (int i = 0; i < 400 && !"没有更多了".equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(10);
            settle();
        }
        assertEquals("没有更多了", ShadowToast.getTextOfLatestToast());
        // The header pull replaces the 12 rows with page 1 again, so the count falls back to 10;
        // the main looper is idled before the first row is read.
        a.onHeaderRefresh(null);
        waitFor(lv, 10);
        shadowOf(getMainLooper()).idle();
        // The first row is the last of the added rows, so page 1 comes newest first.
        assertEquals("2024-04-19 10:00:00", cell(lv, 0, R.id.createdate));
    }
}
