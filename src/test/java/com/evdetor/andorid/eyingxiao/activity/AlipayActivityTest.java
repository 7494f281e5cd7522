/*
 * Exercises AlipayActivity: the combo list and its price label, the pay method kept in the static
 * field pay and in shared preferences under "paytype", and three submit paths that must each end
 * in the "支付失败" toast. The submit paths need loginAs before the activity is built; without a
 * login, submit shows a dialog that leads to LoginActivity instead. Each test builds its own
 * activity through open().
 */
package com.evdetor.andorid.eyingxiao.activity;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.evdetor.andorid.eyingxiao.DBUtil.Daoutil;
import com.evdetor.andorid.eyingxiao.R;
import com.evdetor.andorid.eyingxiao.ServerTest;
import com.evdetor.andorid.eyingxiao.entity.Users;
import com.evdetor.andorid.eyingxiao.util.SharedPreferencesUtil;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** AlipayActivity: the agent combos, the pay method, the two payments (the stand-in answers unpaid), the login gate. */
public class AlipayActivityTest extends ServerTest {

    /**
     * Builds and sets up a fresh activity, then calls settle(), so whatever the activity starts
     * while being created has run before a test reads its views.
     */
    private AlipayActivity open() {
        AlipayActivity a = Robolectric.buildActivity(AlipayActivity.class).setup().get();
        settle();
        return a;
    }

    private static String text(AlipayActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void listsAgentCombosAndPicksOne() {
        AlipayActivity a = open();
        ListView grid = a.findViewById(R.id.grid);
        // Two combos. The first combo's price, 1980.0, is shown before any tap, and the pay method
        // starts at 0 with the "支付宝" label.
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("￥1980.0", text(a, R.id.money));
        assertEquals("支付宝", text(a, R.id.zhifubaotext));
        assertEquals(0, AlipayActivity.pay);
        // Tapping position 1 moves the label to that combo's ￥680.0 and stores the bare number,
        // without the ￥ sign, in the static pocket field.
        shadowOf(grid).performItemClick(1);
        assertEquals("￥680.0", text(a, R.id.money));
        assertEquals("680.0", AlipayActivity.pocket);
    }

    @Test
    public void payMethodIsRemembered() {
        AlipayActivity a = open();
        // Each click overwrites the last: pay2 sets pay to 1 and stores "微信", and pay1 puts back 0
        // and "支付宝".
        a.findViewById(R.id.pay2).performClick();
        assertEquals(1, AlipayActivity.pay);
        assertEquals("微信", SharedPreferencesUtil.getString(a, "paytype", ""));
        a.findViewById(R.id.pay1).performClick();
        assertEquals(0, AlipayActivity.pay);
        assertEquals("支付宝", SharedPreferencesUtil.getString(a, "paytype", ""));
    }

    /**
     * Shared body of the two pay-method tests. A logged-in user of type 0 picks a method, submits,
     * and must get the failure toast with no activity started. The prefs still hold c_type "2" and
     * pocket "1980.0", while the type stays 0 in both the local Users table and BaseActivity.user,
     * so a failed payment changes no account type.
     */
    private void payFails(int method) {
        loginAs("1", "13800000001");
        AlipayActivity a = open();
        a.findViewById(method).performClick();
        a.findViewById(R.id.submit).performClick();
        settle();
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals("2", SharedPreferencesUtil.getString(a, "c_type", ""));
        assertEquals("1980.0", SharedPreferencesUtil.getString(a, "pocket", ""));
        Users u = (Users) Daoutil.getUserInstance().QueryAll(Users.class).get(0);
        assertEquals(0, (int) u.getType());
        assertEquals(0, (int) BaseActivity.user.getType());
    }

    @Test
    public void alipayIsNotPaid() {
        payFails(R.id.pay1);
    }

    @Test
    public void wechatPayIsNotPaid() {
        payFails(R.id.pay2);
    }

    @Test
    public void undecodableOrderIsAFailure() throws Exception {
        loginAs("1", "13800000001");
        AlipayActivity a = open();
        // an order server that answers the order text unquoted, not as the JSON string the app decodes
        HttpServer order = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        order.createContext("/", ex -> {
            byte[] b = "alipay_sdk=1&sign=2".getBytes();
            ex.sendResponseHeaders(200, b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        order.start();
        // Sets the system property okgo.base to this server's address, using the port the OS
        // picked when the server was bound to port 0.
        System.setProperty("okgo.base", "http://127.0.0.1:" + order.getAddress().getPort());
        // The first submit uses the default method 0. The undecodable answer must give the failure
        // toast and leave the loading dialog closed.
        a.findViewById(R.id.submit).performClick();
        settle();
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertFalse(a.loadingDialog.isShowing());
        // The second submit uses method 1 and must fail the same way: two toasts in all, one per
        // submit, and the dialog closed again.
        a.findViewById(R.id.pay2).performClick();
        a.findViewById(R.id.submit).performClick();
        settle();
        order.stop(0);
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(a.loadingDialog.isShowing());
    }

    @Test
    public void guestIsAskedToLogIn() {
        // No loginAs here, so submit reaches the login gate.
        AlipayActivity a = open();
        a.findViewById(R.id.submit).performClick();
        settle();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("登录后才可以支付", ((TextView) d.findViewById(R.id.content_text)).getText().toString());
        // The second button starts LoginActivity and dismisses the prompt.
        d.findViewById(R.id.button_text2).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(d.isShowing());
    }
}
