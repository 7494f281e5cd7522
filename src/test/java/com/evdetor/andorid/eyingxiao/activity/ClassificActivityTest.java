/*
 * Tests ClassificActivity against the backend's seeded categories and videos. It covers the
 * category strip imgtype, the video grid video_gv, the dropdown grid2 inside typegrid, and paging
 * through onLoadMore and onRefresh called directly with null. The field a holds the activity from
 * the latest open(), and tap() and videos() read from it, so open() must run first; calling it
 * again swaps in a fresh activity. A tapped video is posted on the default EventBus as a
 * MessageEvent: the message is the JSON of a video list, and the position indexes into it.
 */
package com.evdetor.andorid.eyingxiao.activity;

import android.view.View;
import android.widget.GridView;

import com.evdetor.andorid.eyingxiao.R;
import com.evdetor.andorid.eyingxiao.ServerTest;
import com.evdetor.andorid.eyingxiao.entity.Classification;
import com.evdetor.andorid.eyingxiao.entity.MessageEvent;
import com.evdetor.andorid.eyingxiao.entity.Video;
import com.evdetor.andorid.eyingxiao.util.JsonUtil;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import backend.BackendServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** ClassificActivity: categories, the videos of one, paging, the dropdown, and handing a video back. */
public class ClassificActivityTest extends ServerTest {

    private ClassificActivity a;

    private void open() {
        a = Robolectric.buildActivity(ClassificActivity.class).setup().get();
        settle();
    }

    private GridView grid(int id) {
        return a.findViewById(id);
    }

    /**
     * Clicks the GridView itself with a null view and an id equal to the position. It then calls
     * settle(), so any load the tap starts has run before the items are counted.
     */
    private void tap(int id, int position) {
        grid(id).performItemClick(null, position, position);
        settle();
    }

    private int videos() {
        return grid(R.id.video_gv).getAdapter().getCount();
    }

    @Test
    public void categoriesAndTheirVideos() {
        open();
        GridView strip = grid(R.id.imgtype);
        // Three categories with "全部" first, and all three seeded videos shown at start.
        assertEquals(3, strip.getAdapter().getCount());
        assertEquals("全部", ((Classification) strip.getAdapter().getItem(0)).getName());
        assertEquals("美食", ((Classification) strip.getAdapter().getItem(2)).getName());
        assertEquals(3, videos());
        // Category 美食 at index 2 has two videos. Picking dropdown index 1 narrows them to one and
        // leaves the dropdown hidden.
        tap(R.id.imgtype, 2);
        assertEquals(2, videos());
        tap(R.id.grid2, 1);
        assertEquals(1, videos());
        assertEquals(View.GONE, a.findViewById(R.id.typegrid).getVisibility());
        tap(R.id.imgtype, 0);
        assertEquals(3, videos());
    }

    @Test
    public void anEmptyNextPageKeepsTheGrid() {
        open();
        // The three seeded videos fit on one page, so the next page is empty: the toast shows and
        // the grid keeps its three. A refresh then shows the same three again.
        a.onLoadMore(null);
        settle();
        assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());
        assertEquals(3, videos());
        a.onRefresh(null);
        settle();
        assertEquals(3, videos());
    }

    public static class Picked {
        MessageEvent event;

        @Subscribe
        public void on(MessageEvent e) {
            event = e;
        }
    }

    @Test
    public void loadMoreAddsThePageAndADropdownPickStartsAtPageOne() {
        for (int i = 4; i <= 13; i++) { // 13 in all, newest first: a page of 10, then 3
            // Each added row copies the first seeded video and changes only its id, v4 through
            // v13.
            JsonObject v = BackendServer.rows("videos").get(0).deepCopy();
            v.addProperty("id", "v" + i);
            BackendServer.rows("videos").add(v);
        }
        open();
        assertEquals(10, videos());
        a.onLoadMore(null);
        settle();
        assertEquals(13, videos());
        Picked picked = new Picked();
        EventBus.getDefault().register(picked);
        // Index 12 is the last of the 13 items. Decoding the posted list and reading it at the
        // posted position must give v1, which comes last when the newest are first.
        tap(R.id.video_gv, 12);
        List<Video> posted = JsonUtil.JsonToObj(picked.event.getMessage(), new TypeToken<List<Video>>() {
        }.getType());
        assertEquals("v1", posted.get(picked.event.getPosition()).getId());

        // A fresh activity pages once, then picks 美食 from the dropdown. It must show that
        // category's two videos, so the category load starts from the first page, not the page
        // reached by load more.
        open();
        a.onLoadMore(null);
        settle();
        tap(R.id.grid2, 2); // 美食, from its first page
        assertEquals(2, videos());
    }

    @Test
    public void dropdownOpensAndCloses() {
        open();
        a.findViewById(R.id.down_img).performClick();
        // Advances the main looper by one second, so delayed work queued by the click has run
        // before visibility is read.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, a.findViewById(R.id.typegrid).getVisibility());
        a.findViewById(R.id.down_img).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, a.findViewById(R.id.typegrid).getVisibility());
    }

    @Test
    public void serverDownShowsBusy() {
        // Server stopped before open: the busy toast shows, and the category strip has either no
        // adapter or an empty one.
        BackendServer.stop();
        open();
        assertEquals("现在有点忙，过会儿再试试", ShadowToast.getTextOfLatestToast());
        assertEquals(0, grid(R.id.imgtype).getAdapter() == null ? 0 : grid(R.id.imgtype).getAdapter().getCount());
    }
}
