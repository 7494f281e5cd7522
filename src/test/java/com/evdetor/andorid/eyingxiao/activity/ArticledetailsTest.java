/*
 * Drives Articledetails with a News that carries a title and link, plus tab 2. open() returns the
 * controller so a test can pause and resume it later. Submit is checked in three states. Logged
 * out, it shows a "登录体验" dialog that leads to login. Logged in before any template is picked, a
 * dialog's second button opens AdMakeActivity. Once ads exist, submit forwards either to
 * ShareNewsActivity or, when a top ad is set, to CloseAccountActivity with an upgrade notice.
 */
package com.evdetor.andorid.eyingxiao.activity;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evdetor.andorid.eyingxiao.R;
import com.evdetor.andorid.eyingxiao.ServerTest;
import com.evdetor.andorid.eyingxiao.entity.News;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The article page: its ads (stored template or a picked one), and the gates before sharing. */
public class ArticledetailsTest extends ServerTest {

    /**
     * Returns the controller rather than the activity, so a test can later run pause/resume on it.
     * The "tab" value 2 comes back out in the share intent.
     */
    static ActivityController<Articledetails> open() {
        News news = new News();
        news.setTitle("春季新品上市");
        news.setLink("http://www.article.example/a/1");
        Intent in = new Intent(RuntimeEnvironment.getApplication(), Articledetails.class).putExtra("news", news).putExtra("tab", 2);
        return Robolectric.buildActivity(Articledetails.class, in).setup();
    }

    /**
     * Class name of the next started activity. This throws a NullPointerException if nothing was
     * started, because getNextStartedActivity then returns null.
     */
    static String next(android.app.Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void pickedTemplateShowsAndTopAdNeedsUpgrade() {
        loginAs("1", "13800000001");
        ActivityController<Articledetails> c = open();
        Articledetails a = c.get();
        // The webview loads the news link exactly as given.
        assertEquals("http://www.article.example/a/1", shadowOf((WebView) a.findViewById(R.id.webview)).getLastLoadedUrl());
        a.findViewById(R.id.submit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_text2).performClick();
        assertEquals(AdMakeActivity.class.getName(), next(a));

        // The template button starts a picker. Building AdTemplateList from that intent and
        // tapping item 0 picks its first template.
        a.findViewById(R.id.template).performClick();
        Intent pick = shadowOf(a).getNextStartedActivity();
        AdTemplateList list = Robolectric.buildActivity(AdTemplateList.class, pick).setup().get();
        settle();
        shadowOf((ListView) list.findViewById(R.id.listView)).performItemClick(0);
        // After pause/resume, each of the top and bottom slots must hold one view, so the pick
        // shows up once the page returns to the front.
        c.pause().resume();
        assertEquals(1, ((LinearLayout) a.findViewById(R.id.top_ad)).getChildCount());
        assertEquals(1, ((LinearLayout) a.findViewById(R.id.bottom_ad)).getChildCount());

        // With a top ad in place, submit does not share; it opens CloseAccountActivity with the
        // free-version notice as "content".
        a.findViewById(R.id.submit).performClick();
        Intent notice = shadowOf(a).getNextStartedActivity();
        assertEquals(CloseAccountActivity.class.getName(), notice.getComponent().getClassName());
        assertEquals("免费版不能使用顶部广告功能，升级专业版即可使用", notice.getStringExtra("content"));
    }

    @Test
    public void storedBottomAdGoesOnToShare() {
        // Stored before the activity is created, so the page finds it on first layout and its
        // bottom slot shows "本地".
        AdTemplateListTest.storeLocal("local1", "本地模板");
        loginAs("1", "13800000001");
        Articledetails a = open().get();
        assertEquals("本地", ((TextView) ((LinearLayout) a.findViewById(R.id.bottom_ad)).getChildAt(0)).getText().toString());
        a.findViewById(R.id.submit).performClick();
        Intent share = shadowOf(a).getNextStartedActivity();
        assertEquals(ShareNewsActivity.class.getName(), share.getComponent().getClassName());
        // The News handed to sharing carries the user id "1" and the bottom ad's text. Tab 2
        // passes through unchanged.
        News n = (News) share.getSerializableExtra("news");
        assertEquals("1", n.getU_id());
        assertEquals("本地", n.getDown_ad().get(0).getAd_info());
        assertEquals(2, share.getIntExtra("tab", 0));
    }

    @Test
    public void withoutLoginSubmitAsksLogin() {
        Articledetails a = open().get();
        a.findViewById(R.id.submit).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("登录体验", ((TextView) d.findViewById(R.id.title)).getText().toString());
        d.findViewById(R.id.button_text2).performClick();
        assertEquals(LoginActivity.class.getName(), next(a));
    }
}
