/*
 * Exercises the 代理商 screen as a standalone activity. It covers the two sub-tabs, the professional
 * package list from the test backend, the payment attempts, and the back office gated on login and
 * agent status. open() builds and settles the activity. packages() clicks the 专业版 button and
 * settles again, because the list is only filled once that request answers. pref() reads the
 * eyingxiao SharedPreferences, where the screen writes the pay type, the amount and the package
 * type. Tests read these values to see what a payment attempt was set to charge.
 */
package com.evdetor.andorid.eyingxiao.activity.main;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evdetor.andorid.eyingxiao.DBUtil.Daoutil;
import com.evdetor.andorid.eyingxiao.R;
import com.evdetor.andorid.eyingxiao.ServerTest;
import com.evdetor.andorid.eyingxiao.activity.AlipayActivity;
import com.evdetor.andorid.eyingxiao.activity.AwardActivity;
import com.evdetor.andorid.eyingxiao.activity.BaseActivity;
import com.evdetor.andorid.eyingxiao.activity.LoginActivity;
import com.evdetor.andorid.eyingxiao.dialog.CommonDialog;
import com.evdetor.andorid.eyingxiao.entity.Users;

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

/** 代理商 screen (ProxyActivity) as MyFragment opens it. */
public class ProxyActivityTest extends ServerTest {

    private ProxyActivity activity;

    private void open() {
        activity = Robolectric.buildActivity(ProxyActivity.class).setup().get();
        settle();
    }

    /** Switches to 专业版 and waits for the packages. */
    private ListView packages() {
        // The grid is returned even if loading failed; its adapter is then null, which
        // packageListFailureShowsBusy relies on.
        activity.findViewById(R.id.zhuanye_button).performClick();
        settle();
        return (ListView) activity.findViewById(R.id.grid);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private String pref(String key) {
        SharedPreferences sp = activity.getSharedPreferences("eyingxiao", Context.MODE_PRIVATE);
        // Returns null for a key that was never written; loggedOutPayAndBackOfficeAskForLogin uses
        // this to show that no payment was prepared.
        return sp.getString(key, null);
    }

    @Test
    public void subTabsSwitchAndProfessionalPackagesLoad() {
        loginAs("1", "13800000001");
        open();
        // The screen opens on the agent sub-tab, where the open button is visible.
        assertEquals("代理商", ((TextView) activity.findViewById(R.id.pagername)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.open).getVisibility());

        ListView grid = packages();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.zhifu_scroll).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.daili_scroll).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.open2).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.open).getVisibility());
        assertEquals(2, grid.getAdapter().getCount()); // the ctype 0 packages only
        // Row 0 shows the current price with the ￥ sign and one decimal, and the original price
        // with its 原价 label.
        View first = grid.getAdapter().getView(0, null, grid);
        assertEquals("专业版一年", text(first, R.id.name));
        assertEquals("￥198.0", text(first, R.id.now));
        assertEquals("原价:￥398.0", text(first, R.id.old));

        // No settle is needed when switching back: only visibility changes, with the two scroll
        // views and the two open buttons swapping.
        activity.findViewById(R.id.daili_button).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.daili_scroll).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.zhifu_scroll).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.open).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.open2).getVisibility());
    }

    @Test
    public void paymentOfPickedPackageIsRefusedAndNothingGranted() {
        loginAs("1", "13800000001");
        open();
        ListView grid = packages();
        // Position 1 is the second package row. A null view is enough here because the listener
        // uses the position.
        grid.performItemClick(null, 1, 1); // 专业版三个月
        activity.findViewById(R.id.pay2).performClick(); // Alipay is the default here, pay2 is WeChat
        // The pay type is stored as soon as a pay button is clicked, before any payment is
        // attempted.
        assertEquals("微信", pref("paytype"));
        activity.findViewById(R.id.open2).performClick();
        settle();
        // pocket holds the picked package's price as text and c_type holds its type. Both are
        // written before the failure toast appears.
        assertEquals("68.0", pref("pocket"));
        assertEquals("0", pref("c_type"));
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.pay1).performClick();
        assertEquals("支付宝", pref("paytype"));
        activity.findViewById(R.id.open2).performClick();
        settle();
        // Two toasts in total means each of the two attempts produced exactly one failure toast
        // and nothing else was shown.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());

        // After both failures, the loading dialog is closed and no screen was started. Neither the
        // local user nor the backend users row moved off type 0.
        assertFalse(activity.loadingDialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity()); // no PaySucceedActivity
        assertEquals(0, (int) BaseActivity.getLoginUser().getType());
        assertEquals(0, BackendServer.rows("users").get(0).get("type").getAsInt());
    }

    @Test
    public void vipUserSeesRenewalPrice() {
        Users u = loginAs("1", "13800000001");
        u.setType(1);
        Daoutil.getUserInstance().updateObject(u);
        open();
        ListView grid = packages();
        View first = grid.getAdapter().getView(0, null, grid);
        // A VIP sees 168.0 instead of the 198.0 shown to others, plus the renewal label. Paying
        // stores that lower price as pocket.
        assertEquals("￥168.0", text(first, R.id.now));
        assertEquals("续费享8.5折", text(first, R.id.xufei));
        activity.findViewById(R.id.open2).performClick();
        settle();
        assertEquals("168.0", pref("pocket"));
    }

    @Test
    public void loggedOutPayAndBackOfficeAskForLogin() {
        open();
        packages();
        // Without login, paying shows a CommonDialog instead of starting a payment. Its second
        // button goes to LoginActivity.
        activity.findViewById(R.id.open2).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof CommonDialog);
        assertEquals("登录后才可以支付", ((TextView) d.findViewById(R.id.content_text)).getText().toString());
        d.findViewById(R.id.button_text2).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The back-office icon raises a different dialog. c_type is still unset, so nothing was
        // prepared for payment.
        activity.findViewById(R.id.rightimg6).performClick();
        Dialog d2 = ShadowDialog.getLatestDialog();
        assertTrue(d2 != d && d2 instanceof CommonDialog);
        assertNull(pref("c_type"));
    }

    @Test
    public void backOfficeOnlyForAgents() {
        loginAs("1", "13800000001");
        open();
        // A logged-in non-agent gets only a toast and no new screen. The open button then starts
        // AlipayActivity, and the left icon finishes the activity.
        activity.findViewById(R.id.rightimg6).performClick();
        assertEquals("开通代理后才可以使用此功能", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity.findViewById(R.id.open).performClick();
        assertEquals(AlipayActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.leftimg).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void agentHasNoOpenButtonAndReachesBackOffice() {
        // User 3, made an agent with dl 1, has no open button and reaches AwardActivity straight
        // away.
        Users u = loginAs("3", "13800000003");
        u.setDl(1);
        Daoutil.getUserInstance().updateObject(u);
        open();
        assertEquals(View.GONE, activity.findViewById(R.id.open).getVisibility());
        activity.findViewById(R.id.rightimg6).performClick();
        assertEquals(AwardActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void packageListFailureShowsBusy() {
        loginAs("1", "13800000001");
        open();
        // The backend is stopped after open(), so the screen loads first and only the package
        // request fails. That failure gives the busy toast and leaves the grid without an adapter.
        BackendServer.stop();
        ListView grid = packages();
        assertEquals("现在有点忙，过会儿再试试", ShadowToast.getTextOfLatestToast());
        assertNull(grid.getAdapter());
    }
}
