/*
 * Runs the 代理商 flows on the tab fragment inside FooterPageActivity. It covers paying for a
 * professional package, which is refused and grants nothing, login prompts for guests, and the
 * back-office gate for agents. open() clicks tab_proxy, keeps the fragment tagged tab3 and its
 * view, and clears the started-activity queue. packages() and pref() work as in the activity test,
 * but they read the fragment's root and the host's preferences.
 */
package com.evdetor.andorid.eyingxiao.activity.main;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evdetor.andorid.eyingxiao.DBUtil.Daoutil;
import com.evdetor.andorid.eyingxiao.R;
import com.evdetor.andorid.eyingxiao.ServerTest;
import com.evdetor.andorid.eyingxiao.activity.AlipayActivity;
import com.evdetor.andorid.eyingxiao.activity.AwardActivity;
import com.evdetor.andorid.eyingxiao.activity.LoginActivity;
import com.evdetor.andorid.eyingxiao.dialog.CommonDialog;
import com.evdetor.andorid.eyingxiao.entity.Users;
import com.evdetor.andorid.eyingxiao.fragment.BaseFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 代理商 tab (ProxyFragment) hosted in FooterPageActivity. */
public class ProxyFragmentTest extends ServerTest {

    private FooterPageActivity activity;
    /**
     * The fragment itself is kept, not only its view, because the tests inspect its loadingDialog.
     */
    private ProxyFragment fragment;
    private View root;

    private void open() {
        activity = Robolectric.buildActivity(FooterPageActivity.class).setup().get();
        settle();
        activity.findViewById(R.id.tab_proxy).performClick();
        settle();
        fragment = (ProxyFragment) activity.getSupportFragmentManager().findFragmentByTag("tab3");
        root = fragment.getView();
        shadowOf(activity).clearNextStartedActivities();
    }

    private ListView packages() {
        root.findViewById(R.id.zhuanye_button).performClick();
        settle();
        return (ListView) root.findViewById(R.id.grid);
    }

    private String pref(String key) {
        return activity.getSharedPreferences("eyingxiao", Context.MODE_PRIVATE).getString(key, null);
    }

    @Test
    public void professionalPackagesPaymentIsRefusedAndNothingGranted() {
        loginAs("1", "13800000001");
        open();
        ListView grid = packages();
        assertEquals(View.VISIBLE, root.findViewById(R.id.open2).getVisibility());
        // Two packages are listed, and the three-month one sits at position 1, which is the one
        // picked next.
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("专业版三个月",
                ((TextView) grid.getAdapter().getView(1, null, grid).findViewById(R.id.name)).getText().toString());
        grid.performItemClick(null, 1, 1);

        root.findViewById(R.id.open2).performClick(); // Alipay, the default
        settle();
        // With the default pay type, pocket and c_type are written before the failure toast.
        assertEquals("68.0", pref("pocket"));
        assertEquals("0", pref("c_type"));
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        root.findViewById(R.id.pay2).performClick(); // WeChat
        assertEquals("微信", pref("paytype"));
        // Counting toasts before and after the second attempt shows that it failed on its own,
        // whatever the first attempt showed.
        int toasts = ShadowToast.shownToastCount();
        root.findViewById(R.id.open2).performClick();
        settle();
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());

        assertFalse(fragment.loadingDialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity()); // no PaySucceedActivity
        assertEquals(0, (int) BaseFragment.getUser().getType());
        assertEquals(0, BackendServer.rows("users").get(0).get("type").getAsInt());
    }

    @Test
    public void loggedOutPayAsksLoginThroughMainScreen() {
        open();
        packages();
        root.findViewById(R.id.open2).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof CommonDialog);
        assertEquals("登录后才可以支付", ((TextView) d.findViewById(R.id.content_text)).getText().toString());
        // The login prompt appears without the loading dialog being left showing.
        assertFalse(fragment.loadingDialog.isShowing());
        d.findViewById(R.id.button_text2).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The back-office icon also raises a new dialog when logged out, and it still leaves
        // c_type unset.
        root.findViewById(R.id.rightimg6).performClick();
        assertTrue(ShadowDialog.getLatestDialog() != d);
        assertNull(pref("c_type"));
    }

    @Test
    public void agentOpensBackOfficeOthersAreToldAndSentToPurchase() {
        loginAs("1", "13800000001");
        open();
        root.findViewById(R.id.rightimg6).performClick();
        assertEquals("开通代理才可以使用后台", ShadowToast.getTextOfLatestToast());
        root.findViewById(R.id.open).performClick();
        assertEquals(AlipayActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Making the stored user an agent turns the same icon click into a start of AwardActivity,
        // without reopening the tab.
        Users u = BaseFragment.getUser();
        u.setDl(1);
        Daoutil.getUserInstance().updateObject(u);
        root.findViewById(R.id.rightimg6).performClick();
        assertEquals(AwardActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void packageListFailureShowsBusy() {
        // No user is logged in here. Stopping the backend after open() makes the package request
        // fail and leaves the grid without an adapter.
        open();
        BackendServer.stop();
        ListView grid = packages();
        assertEquals("现在有点忙，过会儿再试试", ShadowToast.getTextOfLatestToast());
        assertNull(grid.getAdapter());
    }
}
