/*
 * Tests CloseAccountActivity, a notice screen filled from the "titletext" and "content" extras,
 * whose two buttons both finish it. Each test first builds an Articledetails, and the started
 * activity is read from that article rather than from the notice. Button two leads to
 * ExplainActivity there, and button one starts nothing. ExplainActivity's submit is then checked
 * twice: it sends a guest to LoginActivity, and it sends a logged-in user to ProxyActivity while
 * finishing itself.
 */
package com.evdetor.andorid.eyingxiao.activity;

import android.content.Intent;
import android.widget.TextView;

import com.evdetor.andorid.eyingxiao.R;
import com.evdetor.andorid.eyingxiao.ServerTest;
import com.evdetor.andorid.eyingxiao.activity.main.ProxyActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The notice page over Articledetails ("titletext"/"content"); button two leads to the upgrade page (ExplainActivity). */
public class CloseAccountActivityTest extends ServerTest {

    CloseAccountActivity open() {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), CloseAccountActivity.class)
                .putExtra("titletext", "温馨提示").putExtra("content", "免费版不能使用顶部广告功能");
        return Robolectric.buildActivity(CloseAccountActivity.class, in).setup().get();
    }

    @Test
    public void upgradeButtonOpensExplainFromArticle() {
        // The article is built before the notice because the upgrade start is looked up on the
        // article.
        Articledetails article = Robolectric.buildActivity(Articledetails.class).setup().get();
        CloseAccountActivity a = open();
        assertEquals("温馨提示", ((TextView) a.findViewById(R.id.title)).getText().toString());
        assertEquals("免费版不能使用顶部广告功能", ((TextView) a.findViewById(R.id.content_text)).getText().toString());
        a.findViewById(R.id.button_text2).performClick();
        assertTrue(a.isFinishing());
        assertEquals(ExplainActivity.class.getName(), shadowOf(article).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void explainLeadsToPurchaseOrLogin() {
        Articledetails article = Robolectric.buildActivity(Articledetails.class).setup().get();
        CloseAccountActivity a = open();
        a.findViewById(R.id.button_text1).performClick();
        assertTrue(a.isFinishing());
        // Button one only closes the notice; the article starts nothing.
        assertNull(shadowOf(article).getNextStartedActivity());

        ExplainActivity e = Robolectric.buildActivity(ExplainActivity.class).setup().get();
        e.findViewById(R.id.submit).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(e).getNextStartedActivity().getComponent().getClassName());
        // After loginAs, a new ExplainActivity is built instead of clicking the first one again.
        loginAs("1", "13800000001");
        e = Robolectric.buildActivity(ExplainActivity.class).setup().get();
        e.findViewById(R.id.submit).performClick();
        assertEquals(ProxyActivity.class.getName(), shadowOf(e).getNextStartedActivity().getComponent().getClassName());
        assertTrue(e.isFinishing());
    }
}
