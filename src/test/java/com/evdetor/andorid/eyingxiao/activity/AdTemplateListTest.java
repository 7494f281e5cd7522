/*
 * Drives AdTemplateList. It shows locally stored templates and, for a logged-in user, replaces
 * them with the backend's list. Opened with type 1 it is for editing: a click on the user's own
 * template starts AdMakeActivity with the template as "adt" and comeFrom 1, while a network
 * template is refused. Opened with type 0 a click picks instead: it fills static fields of
 * Articledetails from the template and finishes with result code 2.
 */
package com.evdetor.andorid.eyingxiao.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.evdetor.andorid.eyingxiao.DBUtil.Daoutil;
import com.evdetor.andorid.eyingxiao.R;
import com.evdetor.andorid.eyingxiao.ServerTest;
import com.evdetor.andorid.eyingxiao.entity.AdTemplate;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import backend.BackendServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The template list: local rows first, then the server's; editing (type 1) or picking for Articledetails. */
public class AdTemplateListTest extends ServerTest {

    /**
     * type travels as the intent extra that the activity reads to choose between editing and
     * picking.
     */
    static AdTemplateList open(int type) {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), AdTemplateList.class).putExtra("type", type);
        AdTemplateList a = Robolectric.buildActivity(AdTemplateList.class, in).setup().get();
        settle();
        return a;
    }

    /**
     * Binds the row at that position afresh, with no convertView, and reads its name TextView.
     */
    static String name(ListView lv, int position) {
        View row = lv.getAdapter().getView(position, null, lv);
        return ((TextView) row.findViewById(R.id.name)).getText().toString();
    }

    /**
     * Stores a template only in the local table, with an empty top list and one bottom ad of type
     * 5.
     */
    static void storeLocal(String id, String name) {
        AdTemplate t = new AdTemplate();
        t.setId(id);
        t.setTemplate_name(name);
        t.setTop_content("[]");
        t.setBotton_content("[{\"ad_info\":\"本地\",\"ad_type\":5}]");
        Daoutil.getadTemplateManager().insertObject(t);
    }

    @Test
    public void serverListReplacesLocalAndEditorOpensOwnTemplate() {
        storeLocal("local1", "本地模板");
        loginAs("1", "13800000001");
        AdTemplateList a = open(1);
        ListView lv = a.findViewById(R.id.listView);
        assertEquals(View.VISIBLE, lv.getVisibility());
        // The local row is gone; both rows come from the backend, 张三的模板 first and then 通用网络模板.
        assertEquals(2, lv.getAdapter().getCount());
        assertEquals("张三的模板", name(lv, 0));
        assertEquals("通用网络模板", name(lv, 1));

        shadowOf(lv).performItemClick(0);
        Intent in = shadowOf(a).getNextStartedActivity();
        assertEquals(AdMakeActivity.class.getName(), in.getComponent().getClassName());
        assertEquals("t2", ((AdTemplate) in.getSerializableExtra("adt")).getId());
        assertEquals(1, in.getIntExtra("comeFrom", 0));

        shadowOf(lv).performItemClick(1);
        assertEquals("网络模板不可以编辑", ShadowToast.getTextOfLatestToast());
        // After the refusal no activity is started.
        assertEquals(null, shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void pickHandsAdsToArticledetails() {
        loginAs("1", "13800000001");
        AdTemplateList a = open(0);
        shadowOf((ListView) a.findViewById(R.id.listView)).performItemClick(0);
        assertTrue(Articledetails.issuspend);
        assertEquals("张三小吃店-好吃不贵", Articledetails.top.get(0).getAd_info());
        assertEquals("13800000001", Articledetails.bottom.get(0).getAd_info());
        assertTrue(a.isFinishing());
        // Result code 2 is what the list returns to its caller after a pick.
        assertEquals(2, shadowOf(a).getResultCode());

        // Without top_content on the backend row, the pick must set Articledetails.top to null
        // rather than keep the list from the earlier pick.
        BackendServer.rows("templates").get(0).remove("top_content"); // 通用网络模板: bottom ads only
        a = open(0);
        shadowOf((ListView) a.findViewById(R.id.listView)).performItemClick(1);
        assertNull(Articledetails.top);
        assertEquals("4000000000", Articledetails.bottom.get(0).getAd_info());
    }

    @Test
    public void replyOfNullShowsNoData() {
        loginAs("1", "13800000001");
        AdTemplateList a = open(1);
        // The private handler is reached by reflection to post message 1 carrying the literal
        // reply text "null".
        Handler h = ReflectionHelpers.getField(a, "mUIHandler");
        h.obtainMessage(1, "null").sendToTarget();
        // idle() runs the posted message on the main looper before the views are checked.
        shadowOf(getMainLooper()).idle();
        assertEquals(View.VISIBLE, a.findViewById(R.id.nodata).getVisibility());
        assertEquals(0, ((ListView) a.findViewById(R.id.listView)).getAdapter().getCount());
    }

    @Test
    public void localListStaysWithoutLoginOrServer() {
        // With no login and no local rows, nodata shows and the list is hidden.
        AdTemplateList a = open(1);
        assertEquals(View.VISIBLE, a.findViewById(R.id.nodata).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.listView).getVisibility());

        storeLocal("local1", "本地模板");
        a = open(1);
        ListView lv = a.findViewById(R.id.listView);
        assertEquals(1, lv.getAdapter().getCount());

        loginAs("1", "13800000001");
        // The user is logged in but the backend is down. The local row stays, and the loading
        // dialog is dismissed all the same.
        BackendServer.stop();
        a = open(1);
        lv = a.findViewById(R.id.listView);
        assertEquals(1, lv.getAdapter().getCount());
        assertEquals("本地模板", name(lv, 0));
        assertFalse(a.loadingDialog.isShowing());
    }

    @Test
    public void swipeDeleteIsRefused() {
        loginAs("1", "13800000001");
        AdTemplateList a = open(1);
        ListView lv = a.findViewById(R.id.listView);
        // Child 0 is the first row on screen, and the gesture runs along its vertical middle.
        View row = lv.getChildAt(0);
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Down at x 300, then moves to 200 and 100, and up within 150 ms: a leftward swipe of 200
        // pixels that opens the row's menu.
        lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, y, 0));
        lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 200, y, 0));
        lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, y, 0));
        lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, y, 0));
        settle();
        ViewGroup opened = (ViewGroup) lv.getChildAt(0);
        // The last child of the opened row is the delete item.
        TextView delete = (TextView) opened.getChildAt(opened.getChildCount() - 1);
        assertEquals("删除", delete.getText().toString());
        delete.performClick();
        assertEquals("模板暂不支持删除", ShadowToast.getTextOfLatestToast());
        // Both rows remain after the refused delete.
        assertEquals(2, lv.getAdapter().getCount());
    }
}
