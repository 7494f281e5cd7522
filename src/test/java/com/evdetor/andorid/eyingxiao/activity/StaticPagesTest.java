/*
 * Robolectric tests for screens that need no server answer: an expandable question list, an
 * instructions page and three web-view screens. Each test builds its activity with setup(), clicks
 * views by id, then checks visibility, animation, title text, the URL last handed to the WebView,
 * or whether the activity is finishing. The two static helpers read the shared title view and the
 * WebView's last address, so each web screen is checked the same way.
 */
package com.evdetor.andorid.eyingxiao.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.evdetor.andorid.eyingxiao.R;
import com.evdetor.andorid.eyingxiao.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The pages without server work: the FAQ, how-to, and the web pages (cooperation, help, shared promotion). */
public class StaticPagesTest extends ServerTest {

    /**
     * Reads the last URL given to the WebView through its Robolectric shadow, so no page is
     * fetched; the cast assumes the webview id is a WebView.
     */
    static String loaded(Activity a) {
        return shadowOf((WebView) a.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    /**
     * Reads the header title view that every screen in this file shares.
     */
    static String title(Activity a) {
        return ((TextView) a.findViewById(R.id.pagername)).getText().toString();
    }

    @Test
    public void helpAnswersOpenAndClose() {
        HelpActivity a = Robolectric.buildActivity(HelpActivity.class).setup().get();
        View daan1 = a.findViewById(R.id.daan1);
        // Answers start collapsed; clicking question wt1 expands daan1 and starts an animation on
        // its arrow jiantou1.
        assertEquals(View.GONE, daan1.getVisibility());
        a.findViewById(R.id.wt1).performClick();
        assertEquals(View.VISIBLE, daan1.getVisibility());
        assertNotNull(a.findViewById(R.id.jiantou1).getAnimation());
        // Another question opens on its own click; the focusability of bottomtext is checked after
        // it.
        a.findViewById(R.id.wt5).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.daan5).getVisibility());
        assertTrue(a.findViewById(R.id.bottomtext).isFocusable());
        // A second click on the same question toggles it shut and leaves its arrow with no
        // animation.
        a.findViewById(R.id.wt1).performClick();
        assertEquals(View.GONE, daan1.getVisibility());
        assertEquals(null, a.findViewById(R.id.jiantou1).getAnimation());
        // leftimg is the back control these screens share; clicking it finishes the activity.
        a.findViewById(R.id.leftimg).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void instructionsBack() {
        InstructionsActivity a = Robolectric.buildActivity(InstructionsActivity.class).setup().get();
        assertEquals("如何使用", title(a));
        // Submit does not close the instructions screen; only the back control does.
        a.findViewById(R.id.submit).performClick();
        assertTrue(!a.isFinishing());
        a.findViewById(R.id.leftimg).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void webPagesLoadTheirAddress() {
        CollaborateActivity c = Robolectric.buildActivity(CollaborateActivity.class).setup().get();
        assertEquals("寻找城市合作", title(c));
        assertEquals("http://www.app.example/marketingapi/hzs/hzs.html", loaded(c));

        // WebActivity2 takes both its title and its address from the "title" and "url" extras, so
        // the test expects them back unchanged.
        Intent in = new Intent(RuntimeEnvironment.getApplication(), WebActivity2.class)
                .putExtra("title", "帮助说明").putExtra("url", "http://www.marketing.example/marketingapi/upload/zf/zs.html");
        WebActivity2 w2 = Robolectric.buildActivity(WebActivity2.class, in).setup().get();
        assertEquals("帮助说明", title(w2));
        assertEquals("http://www.marketing.example/marketingapi/upload/zf/zs.html", loaded(w2));

        in = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra("url", "http://www.marketing.example/marketingapi/share?id=n1").putExtra("newstype", 0);
        // WebActivity reads its address from "url" (with newstype 0); only the load and the back
        // click are checked.
        WebActivity w = Robolectric.buildActivity(WebActivity.class, in).setup().get();
        assertEquals("http://www.marketing.example/marketingapi/share?id=n1", loaded(w));
        w.findViewById(R.id.leftimg).performClick();
        assertTrue(w.isFinishing());
    }
}
