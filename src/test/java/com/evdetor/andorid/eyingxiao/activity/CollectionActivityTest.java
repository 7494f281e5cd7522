/*
 * Checks that CollectionActivity lists only the logged-in user's posters. A tap opens
 * PosterActivity with the poster as the "haibao" extra, and a poster uncollected there is gone
 * once the list resumes.
 */
package com.evdetor.andorid.eyingxiao.activity;

import android.content.Intent;
import android.widget.GridView;

import com.evdetor.andorid.eyingxiao.DBUtil.Daoutil;
import com.evdetor.andorid.eyingxiao.R;
import com.evdetor.andorid.eyingxiao.ServerTest;
import com.evdetor.andorid.eyingxiao.entity.HaiBao;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The current user's collected posters; a tap opens the poster, an uncollected one is gone on return. */
public class CollectionActivityTest extends ServerTest {

    @Test
    public void listsOwnPostersAndOpensThem() {
        loginAs("1", "13800000001");
        // Of the two inserted posters, only p1 carries user "1" in its last field; p3 carries "2".
        // So the grid shows one item.
        Daoutil.getHaibaomanager().insertObject(new HaiBao("p1", "春节海报", "http://x.example/p1.png", 0, "1"));
        Daoutil.getHaibaomanager().insertObject(new HaiBao("p3", "限时折扣", "http://x.example/p3.png", 0, "2"));
        ActivityController<CollectionActivity> c = Robolectric.buildActivity(CollectionActivity.class).setup();
        GridView gv = c.get().findViewById(R.id.video_gv);
        assertEquals(1, gv.getAdapter().getCount());

        shadowOf(gv).performItemClick(0);
        Intent in = shadowOf(c.get()).getNextStartedActivity();
        assertEquals(PosterActivity.class.getName(), in.getComponent().getClassName());
        assertEquals("p1", ((HaiBao) in.getSerializableExtra("haibao")).getId());

        PosterActivity poster = Robolectric.buildActivity(PosterActivity.class, in).setup().get();
        // rightimg_fo_text on the poster page uncollects it. After pause/resume, the grid is
        // looked up again and must be empty.
        poster.findViewById(R.id.rightimg_fo_text).performClick();
        c.pause().resume();
        gv = c.get().findViewById(R.id.video_gv);
        assertEquals(0, gv.getAdapter().getCount());
    }
}
