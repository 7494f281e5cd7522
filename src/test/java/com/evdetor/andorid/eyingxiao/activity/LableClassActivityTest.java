/*
 * Checks the column editor. Columns are passed as "data", and the third LanMu argument sorts them:
 * 0 into the top grid, 1 into the bottom recycler. Tapping a bottom column moves it up. This test
 * object subscribes to EventBus to catch the TopDataMessage posted by the right_text button.
 */
package com.evdetor.andorid.eyingxiao.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;

import com.evdetor.andorid.eyingxiao.R;
import com.evdetor.andorid.eyingxiao.ServerTest;
import com.evdetor.andorid.eyingxiao.entity.LanMu;
import com.evdetor.andorid.eyingxiao.entity.TopDataMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The column editor: shown columns on top, the others below; a tapped one moves up; 完成 posts the top list. */
public class LableClassActivityTest extends ServerTest {
    /**
     * Filled by `onTop` and null until a TopDataMessage is delivered.
     */
    List<LanMu> posted;

    @Subscribe
    public void onTop(TopDataMessage m) {
        posted = m.getLanMus();
    }

    @Test
    public void tappedColumnMovesUpAndDoneHandsTopListOn() {
        ArrayList<LanMu> data = new ArrayList<>();
        data.add(new LanMu("1", "推荐", 0));
        data.add(new LanMu("2", "美食", 0));
        data.add(new LanMu("3", "服装", 1));
        data.add(new LanMu("4", "旅游", 1));
        Intent in = new Intent(RuntimeEnvironment.getApplication(), LableClassActivity.class).putExtra("data", data);
        LableClassActivity a = Robolectric.buildActivity(LableClassActivity.class, in).setup().get();
        GridView top = a.findViewById(R.id.grid_tips);
        RecyclerView bottom = a.findViewById(R.id.bottomcycler);
        assertEquals(2, top.getAdapter().getCount());
        assertEquals(2, bottom.getAdapter().getItemCount());

        // Child 1 of the bottom recycler is "旅游". Idling the main looper applies the adapter
        // changes, leaving the top at 3 and the bottom at 1.
        bottom.getChildAt(1).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(3, top.getAdapter().getCount());
        assertEquals(1, bottom.getAdapter().getItemCount());

        // The subscription wraps only the click and is removed in finally, so a failing click
        // never leaves this instance registered on the default bus. With EventBus's default
        // posting mode, `posted` is set by the time performClick returns.
        EventBus.getDefault().register(this);
        try {
            a.findViewById(R.id.right_text).performClick();
        } finally {
            EventBus.getDefault().unregister(this);
        }
        // The moved column is appended last, at index 2, behind the two columns that were already
        // on top.
        assertEquals("旅游", posted.get(2).getName());
        assertEquals(3, posted.size());
        assertTrue(a.isFinishing());
    }
}
