/*
 * Tests the poster tab as hosted by FooterPageActivity: opening it loads a category strip and the
 * first page of posters, a strip or panel pick reloads page 1 of that category, and load-more
 * appends pages of ten. Tapping a poster or a header image starts a screen or shows a dialog
 * depending on login and VIP state. Each test shapes the backend tables or the local user before
 * open(), which starts the host, switches to tab1 and keeps its root view for lookups. Failures
 * are forced by stopping the backend before or after opening, to check the busy toast and that a
 * shown list survives.
 */
package com.evdetor.andorid.eyingxiao.activity.main;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.evdetor.andorid.eyingxiao.DBUtil.Daoutil;
import com.evdetor.andorid.eyingxiao.R;
import com.evdetor.andorid.eyingxiao.ServerTest;
import com.evdetor.andorid.eyingxiao.activity.AdMakeActivity;
import com.evdetor.andorid.eyingxiao.activity.AlipayActivity;
import com.evdetor.andorid.eyingxiao.activity.LoginActivity;
import com.evdetor.andorid.eyingxiao.activity.PosterActivity;
import com.evdetor.andorid.eyingxiao.activity.WebActivity2;
import com.evdetor.andorid.eyingxiao.dialog.CommonDialog;
import com.evdetor.andorid.eyingxiao.dialog.VipDialog;
import com.evdetor.andorid.eyingxiao.entity.Classification;
import com.evdetor.andorid.eyingxiao.entity.HaiBao;
import com.evdetor.andorid.eyingxiao.entity.Users;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import backend.BackendServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 趣味海报 tab (HaiBaoFragment) hosted in FooterPageActivity as the app shows it. */
public class HaiBaoFragmentTest extends ServerTest {

    /**
     * Set by open() and used by every helper, so each test must call open() first.
     */
    private FooterPageActivity activity;
    private View root;

    private void open() {
        activity = Robolectric.buildActivity(FooterPageActivity.class).setup().get();
        settle();
        activity.findViewById(R.id.tab_haibao).performClick();
        settle();
        root = activity.getSupportFragmentManager().findFragmentByTag("tab1").getView();
        // idleFor runs main-looper work posted within the next 100 ms; started activities are
        // cleared so checks see only those the test causes.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100)); // lets the lists lay out
        shadowOf(activity).clearNextStartedActivities();
    }

    private RecyclerView posters() {
        return (RecyclerView) root.findViewById(R.id.recyclerview);
    }

    private String posterName(int i) {
        RecyclerView rv = posters();
        // Forces a 1080x1920 measure and layout so view holders exist, since
        // findViewHolderForAdapterPosition returns null for items not laid out; only items that
        // fit that size can be read.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return ((TextView) rv.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.name))
                .getText().toString();
    }

    /** Taps the shown poster with this name. */
    private void clickPoster(String name) {
        // Scans positions in order and taps the first poster with a matching name; throws
        // AssertionError if none matches.
        for (int i = 0; i < posters().getAdapter().getItemCount(); i++) {
            if (posterName(i).equals(name)) {
                posters().findViewHolderForAdapterPosition(i).itemView.performClick();
                return;
            }
        }
        throw new AssertionError("no poster " + name);
    }

    private static void addPosters(int n) {
        List<JsonObject> rows = BackendServer.rows("posters");
        for (int i = 0; i < n; i++) {
            // deepCopy keeps each copy apart from row 0, so new ids x0, x1, … and names leave the
            // source unchanged while the category stays the same.
            JsonObject p = rows.get(0).deepCopy();
            p.addProperty("id", "x" + i);
            p.addProperty("name", "节日海报" + i);
            rows.add(p);
        }
    }

    @Test
    public void opensWithCategoriesAndAllPostersThenFiltersByStripPick() {
        open();
        GridView strip = (GridView) root.findViewById(R.id.imgtype);
        // Position 0 is the 全部 entry, the other two come from the stored categories; under it the
        // list shows all 4 stored posters.
        assertEquals(3, strip.getAdapter().getCount()); // 全部 + the two stored categories
        assertEquals("全部", ((Classification) strip.getAdapter().getItem(0)).getName());
        assertEquals(4, posters().getAdapter().getItemCount());

        // Arguments are view null, position 2 and id 2, i.e. the third strip entry; the list is
        // replaced by that category's 2 posters.
        strip.performItemClick(null, 2, 2); // 促销 (id "2")
        settle();
        assertEquals(2, posters().getAdapter().getItemCount());
        assertEquals("满减活动", posterName(0)); // newest first
        assertEquals("限时折扣", posterName(1));
    }

    @Test
    public void loadMoreAppendsAndPanelPickStartsAgainFromPageOne() {
        // With 12 in that category, the first page holds 10, one load-more brings 12 and a second
        // gets an empty page.
        addPosters(8); // 12 posters of 节日: pages of 10
        open();
        assertEquals(10, posters().getAdapter().getItemCount());
        ((SmartRefreshLayout) root.findViewById(R.id.refreshLayout)).autoLoadMore();
        settle();
        assertEquals(12, posters().getAdapter().getItemCount());

        // an empty later page keeps the list and says nothing
        ((SmartRefreshLayout) root.findViewById(R.id.refreshLayout)).autoLoadMore();
        settle();
        assertEquals(12, posters().getAdapter().getItemCount());
        assertFalse(ShadowToast.showedToast("没有更多数据了"));

        // a pick in the drop-down panel shows page 1 of that category instead of appending to the old list
        ((GridView) root.findViewById(R.id.grid2)).performItemClick(null, 2, 2);
        settle();
        assertEquals(2, posters().getAdapter().getItemCount());
        assertEquals("满减活动", posterName(0));
        assertEquals(View.GONE, root.findViewById(R.id.typegrid).getVisibility());
    }

    @Test
    public void emptyFirstPageClearsListAndTells() {
        // A category with no posters; after 全部 and the two stored ones it sits at position 3.
        JsonObject t = new JsonObject();
        t.addProperty("id", "9");
        t.addProperty("name", "空分类");
        BackendServer.rows("pic_types").add(t);
        open();
        ((GridView) root.findViewById(R.id.imgtype)).performItemClick(null, 3, 3);
        settle();
        // An empty first page clears the list to 0 and shows the toast, unlike the empty later
        // page in the load-more test.
        assertEquals(0, posters().getAdapter().getItemCount());
        assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void arrowTogglesCategoryPanel() {
        open();
        View panel = root.findViewById(R.id.typegrid);
        assertEquals(View.GONE, panel.getVisibility());
        root.findViewById(R.id.down_img).performClick();
        // Advancing 300 ms lets the toggle finish before visibility is read; the second click
        // closes the panel again.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(View.VISIBLE, panel.getVisibility());
        root.findViewById(R.id.down_img).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void freePosterOpensPosterScreen() {
        open();
        clickPoster("春节海报"); // isvip 0, nobody logged in
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PosterActivity.class.getName(), next.getComponent().getClassName());
        // The intent carries the whole HaiBao as the serializable "haibao" extra; p1 is the id of
        // the stored poster.
        assertEquals("p1", ((HaiBao) next.getSerializableExtra("haibao")).getId());
    }

    @Test
    public void vipPosterAsksNonVipToUpgradeAndLeadsToPurchase() {
        // The user logged in here does not pass the VIP gate, so the VIP poster starts nothing and
        // shows VipDialog.
        loginAs("1", "13800000001");
        open();
        clickPoster("中秋海报"); // isvip 1
        assertNull(shadowOf(activity).getNextStartedActivity());
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof VipDialog);
        assertTrue(d.isShowing());
        // VipDialog's button starts AlipayActivity and closes the dialog.
        d.findViewById(R.id.button).performClick();
        assertEquals(AlipayActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(d.isShowing());
    }

    @Test
    public void vipPosterOpensForVipUser() {
        // The user is inserted straight into the local database; type 1 is what lets the VIP
        // poster open.
        Users u = new Users();
        u.setId("1");
        u.setTel("13800000001");
        u.setType(1);
        u.setAstrict("0");
        Daoutil.getUserInstance().insertObject(u);
        open();
        clickPoster("中秋海报");
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PosterActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("p2", ((HaiBao) next.getSerializableExtra("haibao")).getId());
    }

    @Test
    public void headerHelpAndLoginGatedMakeAd() {
        open();
        // The left header image opens WebActivity2 with a help title and an address ending in the
        // help page path.
        root.findViewById(R.id.leftimg77).performClick();
        Intent help = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity2.class.getName(), help.getComponent().getClassName());
        assertEquals("帮助说明", help.getStringExtra("title"));
        assertTrue(help.getStringExtra("url").endsWith("/marketingapi/upload/zf/zs.html"));

        root.findViewById(R.id.rightimg77).performClick(); // logged out: login prompt
        assertNull(shadowOf(activity).getNextStartedActivity());
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof CommonDialog);
        d.findViewById(R.id.button_text2).performClick(); // 去登录
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void makeAdWhenLoggedIn() {
        loginAs("1", "13800000001");
        open();
        root.findViewById(R.id.rightimg77).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AdMakeActivity.class.getName(), next.getComponent().getClassName());
        // comeFrom must be 1; getIntExtra's default 0 would mean the extra was missing.
        assertEquals(1, next.getIntExtra("comeFrom", 0));
    }

    @Test
    public void serverDownShowsBusyAndClosesSpinner() {
        // With the backend stopped before opening, the first load fails: busy toast, no adapter
        // set on the list, and the tab's loadingDialog no longer showing.
        BackendServer.stop();
        open();
        assertEquals("现在有点忙，过会儿再试试", ShadowToast.getTextOfLatestToast());
        assertNull(posters().getAdapter());
        assertFalse(((HaiBaoFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("tab1")).loadingDialog.isShowing());
    }

    @Test
    public void posterPageFailureKeepsShownList() {
        open();
        // Stopping after opening: a strip pick then fails, and the 4 posters already shown stay in
        // the list.
        BackendServer.stop();
        ((GridView) root.findViewById(R.id.imgtype)).performItemClick(null, 1, 1);
        settle();
        assertEquals("现在有点忙，过会儿再试试", ShadowToast.getTextOfLatestToast());
        assertEquals(4, posters().getAdapter().getItemCount());
    }
}
