/*
 * Drives the 我的 tab inside FooterPageActivity under Robolectric and checks its header and entry
 * points for logged-out, ordinary, agent and VIP users. open() builds the host, clicks tab_my,
 * takes the view of the fragment tagged tab4, and then clears the started-activity queue. Because
 * of that, the first intent a test reads can only come from its own clicks. text() and click()
 * read from that root, so open() must run before them. User state is stored with loginAs and
 * Daoutil before open(), or changed in the store afterwards and announced with a "user" broadcast.
 */
package com.evdetor.andorid.eyingxiao.activity.main;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.view.View;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.evdetor.andorid.eyingxiao.DBUtil.Daoutil;
import com.evdetor.andorid.eyingxiao.R;
import com.evdetor.andorid.eyingxiao.ServerTest;
import com.evdetor.andorid.eyingxiao.activity.AdMakeActivity;
import com.evdetor.andorid.eyingxiao.activity.AlipayActivity;
import com.evdetor.andorid.eyingxiao.activity.AwardActivity;
import com.evdetor.andorid.eyingxiao.activity.CollectionActivity;
import com.evdetor.andorid.eyingxiao.activity.LoginActivity;
import com.evdetor.andorid.eyingxiao.activity.MessagesActivity;
import com.evdetor.andorid.eyingxiao.activity.MyProfileActivity;
import com.evdetor.andorid.eyingxiao.activity.WebActivity2;
import com.evdetor.andorid.eyingxiao.dialog.CommonDialog;
import com.evdetor.andorid.eyingxiao.entity.Users;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 我的 tab (MyFragment) hosted in FooterPageActivity. */
public class MyFragmentTest extends ServerTest {

    /**
     * Both fields are set by open(). recreatedViewListensOnceAndStillRefreshes reassigns root
     * after the fragment re-creates its view, because the old view is no longer shown.
     */
    private FooterPageActivity activity;
    private View root;

    private void open() {
        activity = Robolectric.buildActivity(FooterPageActivity.class).setup().get();
        // settle() runs after setup and again after the tab click, because the fragment is looked
        // up only once the click has added it.
        settle();
        activity.findViewById(R.id.tab_my).performClick();
        settle();
        // If the tab was not added under this tag, findFragmentByTag gives null and this line
        // fails with a NullPointerException before any assertion runs.
        root = activity.getSupportFragmentManager().findFragmentByTag("tab4").getView();
        shadowOf(activity).clearNextStartedActivities();
    }

    /**
     * Casts to TextView, so an id of another view type throws ClassCastException. It reads from
     * the current root, not from any view the fragment replaced.
     */
    private String text(int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Clicks the view and returns the class name of the screen it starts, or null. */
    private String click(int id) {
        root.findViewById(id).performClick();
        // getNextStartedActivity removes the intent it returns, so each call sees at most one
        // start. Null means the click only showed a dialog or did nothing.
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void loggedOutEveryMemberEntryAsksLogin() {
        open();
        // With no stored user the name is 未登录 and the VIP badge stays gone.
        assertEquals("未登录", text(R.id.name));
        assertEquals(View.GONE, root.findViewById(R.id.vip_img).getVisibility());
        // The avatar row and the icon both go straight to login, with no dialog in between.
        assertEquals(LoginActivity.class.getName(), click(R.id.rl_ioc));
        assertEquals(LoginActivity.class.getName(), click(R.id.ioc));

        // Each of these six entries starts nothing and shows a CommonDialog. Comparing each dialog
        // with the previous one proves every click built a new dialog rather than reusing the
        // first.
        int[] gated = {R.id.rightimg77, R.id.mytemplate, R.id.upgrade, R.id.help, R.id.myfriend, R.id.friend};
        Dialog last = null;
        for (int id : gated) {
            assertNull(click(id));
            Dialog d = ShadowDialog.getLatestDialog();
            assertTrue(d != last && d instanceof CommonDialog && d.isShowing());
            assertEquals("请登录", ((TextView) d.findViewById(R.id.content_text)).getText().toString());
            last = d;
        }
        // Only the last dialog is confirmed; its second button is the one that starts
        // LoginActivity.
        last.findViewById(R.id.button_text2).performClick(); // 去登录
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loggedInEntriesOpenTheirScreens() {
        Users u = loginAs("1", "13800000001");
        // The placeholder (未填写) is treated as no name, so the header falls back to the phone
        // number stored by loginAs.
        u.setU_name("(未填写)");
        Daoutil.getUserInstance().updateObject(u);
        open();
        assertEquals("13800000001", text(R.id.name)); // no real name: the phone number
        assertEquals(MyProfileActivity.class.getName(), click(R.id.rl_ioc));
        assertEquals(MessagesActivity.class.getName(), click(R.id.help));
        assertEquals(ProxyActivity.class.getName(), click(R.id.myfriend));
        assertEquals(CollectionActivity.class.getName(), click(R.id.friend));
        // This entry is checked by hand because its intent carries comeFrom 1, which click() would
        // drop after reading the class name.
        root.findViewById(R.id.mytemplate).performClick();
        Intent make = shadowOf(activity).getNextStartedActivity();
        assertEquals(AdMakeActivity.class.getName(), make.getComponent().getClassName());
        assertEquals(1, make.getIntExtra("comeFrom", 0));
        root.findViewById(R.id.help_ll).performClick();
        Intent help = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity2.class.getName(), help.getComponent().getClassName());
        assertEquals("帮助说明", help.getStringExtra("title"));
        // Only the path of the help URL is asserted, so the check holds whatever host the app is
        // configured with.
        assertTrue(help.getStringExtra("url").endsWith("/marketingapi/upload/zf/zs.html"));
        assertEquals(AlipayActivity.class.getName(), click(R.id.my_ad_img));
    }

    @Test
    public void backOfficeForAgentsOthersAreOfferedAgentPurchase() {
        loginAs("1", "13800000001");
        open();
        // A logged-in user whose dl is not set gets a dialog instead of the back office. Its
        // second button starts AlipayActivity.
        assertNull(click(R.id.upgrade));
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("开通代理才能使用代理商后台", ((TextView) d.findViewById(R.id.content_text)).getText().toString());
        d.findViewById(R.id.button_text2).performClick(); // 立即开通
        assertEquals(AlipayActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The stored user is changed after open() with no broadcast. The next click still reaches
        // AwardActivity, so the check for dl happens at click time.
        Users u = com.evdetor.andorid.eyingxiao.fragment.BaseFragment.getUser();
        u.setDl(1);
        Daoutil.getUserInstance().updateObject(u);
        assertEquals(AwardActivity.class.getName(), click(R.id.upgrade));
    }

    @Test
    public void vipShowsBadgeAndExpiryDate() {
        Users u = loginAs("1", "13800000001");
        u.setU_name("张三");
        // type 1 marks a VIP and shows the badge. The expiry label keeps only the date part of
        // end_date and drops the time.
        u.setType(1);
        u.setEnd_date("2099-01-01 10:00:00");
        Daoutil.getUserInstance().updateObject(u);
        open();
        assertEquals("张三", text(R.id.name));
        assertEquals(View.VISIBLE, root.findViewById(R.id.vip_img).getVisibility());
        assertEquals("到期日期:2099-01-01", text(R.id.chongzhidate));
    }

    @Test
    public void recreatedViewListensOnceAndStillRefreshes() {
        open();
        Fragment my = activity.getSupportFragmentManager().findFragmentByTag("tab4");
        // A detach followed by an attach destroys the view and creates it again while keeping the
        // same fragment instance.
        activity.getSupportFragmentManager().beginTransaction().detach(my).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(my).commitNow();
        root = my.getView();
        int mine = 0;
        // Counts the receivers for the "user" action whose class is an inner class of MyFragment.
        // Exactly one proves that re-creating the view did not register a second listener.
        for (BroadcastReceiver r : shadowOf(activity.getApplication()).getReceiversForIntent(new Intent("user"))) {
            mine += r.getClass().getName().startsWith(MyFragment.class.getName() + "$") ? 1 : 0;
        }
        assertEquals(1, mine);
        loginAs("1", "13800000001");
        activity.sendBroadcast(new Intent("user"));
        // sendBroadcast only queues delivery. Idling the main looper runs the receiver before the
        // assertion reads the name.
        shadowOf(getMainLooper()).idle();
        assertEquals("13800000001", text(R.id.name));
    }

    @Test
    public void userBroadcastRefreshesProfileOnLoginAndLogout() {
        open();
        assertEquals("未登录", text(R.id.name));
        loginAs("1", "13800000001");
        activity.sendBroadcast(new Intent("user"));
        shadowOf(getMainLooper()).idle();
        assertEquals("13800000001", text(R.id.name));

        // Deleting every stored user works as a logout. After the broadcast, both the header and
        // the avatar click behave as logged out again.
        Daoutil.getUserInstance().deleteAll(Users.class);
        activity.sendBroadcast(new Intent("user"));
        shadowOf(getMainLooper()).idle();
        assertEquals("未登录", text(R.id.name));
        assertEquals(LoginActivity.class.getName(), click(R.id.rl_ioc));
    }
}
