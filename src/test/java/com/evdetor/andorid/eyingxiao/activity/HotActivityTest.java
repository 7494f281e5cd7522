/*
 * Tests HotActivity. A "新手引导" dialog appears on the first visit only. Its second button adds an
 * overlay to the window's decor view, which a tap removes, and its first button opens
 * LoginActivity. The source tabs load fixed sites into the fragment's webview, and its
 * WebViewClient is called directly: a failed subresource must leave the page visible, and
 * following a link while logged out brings up the login prompt.
 */
package com.evdetor.andorid.eyingxiao.activity;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.evdetor.andorid.eyingxiao.R;
import com.evdetor.andorid.eyingxiao.ServerTest;
import com.evdetor.andorid.eyingxiao.activity.main.WebFragment3Test;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The hot-articles screen: the novice guide on the first visit, and the source tabs in WebFragment. */
public class HotActivityTest extends ServerTest {

    @Test
    public void guideOnFirstVisitOnly() {
        HotActivity a = Robolectric.buildActivity(HotActivity.class).setup().get();
        Dialog guide = ShadowDialog.getLatestDialog();
        assertEquals("新手引导", ((TextView) guide.findViewById(R.id.title)).getText().toString());
        ViewGroup decor = (ViewGroup) a.getWindow().getDecorView();
        // Child count before the overlay, so the overlay becomes the child at this index.
        int views = decor.getChildCount();
        guide.findViewById(R.id.button_text2).performClick();
        assertEquals(views + 1, decor.getChildCount());
        decor.getChildAt(views).performClick();
        assertEquals(views, decor.getChildCount());

        // A second HotActivity must not show a new guide: the latest dialog is still the first
        // one.
        Robolectric.buildActivity(HotActivity.class).setup();
        assertEquals(guide, ShadowDialog.getLatestDialog());
    }

    @Test
    public void guideFirstButtonAsksLogin() {
        HotActivity a = Robolectric.buildActivity(HotActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_text1).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void sourceTabsLoadInWebFragment() {
        HotActivity a = Robolectric.buildActivity(HotActivity.class).setup().get();
        a.findViewById(R.id.tab_yidian).performClick();
        // idle() runs the work queued by the tab click before the webview is looked up.
        shadowOf(getMainLooper()).idle();
        WebView web = a.findViewById(R.id.webview);
        assertEquals("http://www.yidianzixun.com/", shadowOf(web).getLastLoadedUrl());
        a.findViewById(R.id.tab_weixin).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("http://weixin.sogou.com/", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void failedImageKeepsPageAndUntitledPageStillRoutesLinks() {
        HotActivity a = Robolectric.buildActivity(HotActivity.class).setup().get();
        a.findViewById(R.id.tab_yidian).performClick();
        shadowOf(getMainLooper()).idle();
        WebView web = a.findViewById(R.id.webview);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // The error is for a subresource, not the main page, so the webview stays visible and the
        // error view stays hidden.
        client.onReceivedError(web, WebFragment3Test.subresource(), null);
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.error).getVisibility());

        // a link followed while the page has no title yet: logged out, the login prompt
        assertTrue(client.shouldOverrideUrlLoading(new WebView(a), "http://www.yidianzixun.com/article/0K1"));
        // The link is consumed, since shouldOverrideUrlLoading returned true, and the latest
        // dialog carries the login prompt text.
        assertEquals("登录即可发布推广，并可跟踪推广效果。",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.content_text)).getText().toString());
    }
}
