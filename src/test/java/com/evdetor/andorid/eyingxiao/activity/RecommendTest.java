/*
 * Exercises the Recommend activity against the server set up by ServerTest. open builds the
 * activity and pumps until the tab fragments finish their delayed loads, and each test then clicks
 * views and pumps again before it asserts. shown finds out which tab fragment is visible through
 * the support fragment manager, and text reads a TextView's string. Login comes either from
 * loginAs or from a real LoginActivity submit. Shared preferences and the local Sum table are
 * checked alongside the views.
 */
package com.evdetor.andorid.eyingxiao.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evdetor.andorid.eyingxiao.DBUtil.Daoutil;
import com.evdetor.andorid.eyingxiao.R;
import com.evdetor.andorid.eyingxiao.ServerTest;
import com.evdetor.andorid.eyingxiao.entity.Sum;
import com.evdetor.andorid.eyingxiao.fragment.Tab2ListFragment;
import com.evdetor.andorid.eyingxiao.fragment.Tab3ListFragment;
import com.evdetor.andorid.eyingxiao.fragment.Tab4ListFragment;
import com.evdetor.andorid.eyingxiao.util.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Recommend: its tabs, the totals, the announcement, the award entry, publishing, the header after login, back. */
public class RecommendTest extends ServerTest {

    /** Lets the delayed loads (tab fragments wait 100-300 ms, some from a background thread) run to the end. */
    public static void pump() {
        // Five rounds of 400 ms of looper time cover the longest 300 ms delay several times over,
        // and settle is called after each round.
        for (int i = 0; i < 5; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(400));
            settle();
            try {
                // The short real sleep gives background threads wall-clock time to post their
                // results before the next round idles the looper.
                Thread.sleep(30);
            } catch (InterruptedException e) {
                // Wraps the checked exception so pump stays a plain static call with no throws
                // clause.
                throw new IllegalStateException(e);
            }
        }
    }

    public static Recommend open() {
        Recommend a = Robolectric.buildActivity(Recommend.class).setup().get();
        pump();
        return a;
    }

    private static String text(Recommend a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Only the first fragment of the given class is checked; false can also mean no such fragment
     * was ever added, not only that it is hidden.
     */
    private static boolean shown(Recommend a, Class<?> c) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (c.isInstance(f)) return !f.isHidden();
        }
        return false;
    }

    @Test
    public void opensOnActiveUsersWithTotals() {
        Recommend a = open();
        assertTrue(shown(a, Tab4ListFragment.class));
        assertEquals("活跃用户", text(a, R.id.pagername));
        // exposures 120 + 45 + 300, clicks 8 + 15 + 30 of the stand-in's news
        assertEquals("465", text(a, R.id.bg_mun1));
        assertEquals("53", text(a, R.id.dj_num1));
        // The totals are also stored: the first Sum row holds the exposure sum, and the click sum
        // 53 goes into the "djnum" preference as a string.
        List<Sum> sums = Daoutil.getSumManager().QueryAll(Sum.class);
        assertEquals(465, sums.get(0).getExposure());
        assertEquals("53", SharedPreferencesUtil.getString(a, "djnum", ""));
    }

    @Test
    public void tabsSwitchTheLists() {
        Recommend a = open();
        // Each tab click is followed by pump because the newly shown fragment loads after a delay.
        a.findViewById(R.id.rl_baoguang).performClick();
        pump();
        assertTrue(shown(a, Tab2ListFragment.class));
        assertFalse(shown(a, Tab4ListFragment.class));
        a.findViewById(R.id.recommend_btn1).performClick();
        pump();
        assertTrue(shown(a, Tab3ListFragment.class));
        assertFalse(shown(a, Tab2ListFragment.class));
        a.findViewById(R.id.rl_huoyue).performClick();
        pump();
        assertTrue(shown(a, Tab4ListFragment.class));
        assertFalse(shown(a, Tab3ListFragment.class));
    }

    @Test
    public void announcementFollowsTheNetwork() {
        Recommend a = open();
        // With the shadow's default connected network, a connectivity broadcast shows the
        // announcement and hides layout2.
        a.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        pump();
        assertEquals(View.VISIBLE, a.findViewById(R.id.announcement).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.layout2).getVisibility());
        assertEquals("欢迎使用，发布文章即可附带您的广告", text(a, R.id.text));

        ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the shadow reports no connection; the next broadcast brings
        // layout2 back.
        shadowOf(cm).setActiveNetworkInfo(null);
        a.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        pump();
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout2).getVisibility());
    }

    @Test
    public void inviteTabAsksWhetherToShowTheAward() {
        // With user 1 logged in, the invite tab stores the answer "no" in the "show" preference
        // and leaves the inviter view gone.
        loginAs("1", "13800000001");
        Recommend a = open();
        a.findViewById(R.id.recommend_btn1).performClick();
        pump();
        assertEquals("no", SharedPreferencesUtil.getString(a, "show", ""));
        assertEquals(View.GONE, a.findViewById(R.id.inviter).getVisibility());
    }

    @Test
    public void publishingNeedsLogin() {
        Recommend a = open();
        // Before login the publish button shows a dialog whose second button leads to
        // LoginActivity; after login the same click goes straight to AdMakeActivity with comeFrom
        // 1.
        a.findViewById(R.id.rightimg).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.button_text2).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        loginAs("1", "13800000001");
        // Reads the login user through BaseActivity after loginAs and before the second click
        // checks it.
        BaseActivity.getLoginUser();
        a.findViewById(R.id.rightimg).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(AdMakeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("comeFrom", 0));
    }

    @Test
    public void headerShowsTheNameAfterLogin() {
        Recommend a = open();
        assertEquals(View.GONE, a.findViewById(R.id.lefttext1).getVisibility());
        // A real login through LoginActivity rather than loginAs, so the already open Recommend
        // has to pick up the change itself; pump lets the update reach its header.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.tel_edit)).setText("13800000002");
        ((EditText) login.findViewById(R.id.pwd_edit)).setText("654321");
        login.findViewById(R.id.submit).performClick();
        pump();
        // user 2 has no name: the masked phone number stands for it
        assertEquals(View.VISIBLE, a.findViewById(R.id.lefttext1).getVisibility());
        assertEquals("138****0002", text(a, R.id.lefttext1));
    }

    @Test
    public void firstBackOnlyWarns() {
        Recommend a = open();
        // under Robolectric the clock the app reads starts near 0; a press in the first 2 s would exit the JVM
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        // The five idle seconds put the press well past the 2 s window, so it counts as a first
        // press: only the exit toast shows and the activity keeps running.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.exit), ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
    }
}
