/*
 * Tests the payment result page. `open` logs in and puts the payment method, amount and package
 * type ("paytype", "pocket", "c_type") into preferences, then waits for the screen's user refresh.
 * Checks cover the texts built from those preferences and the refreshed user, the stored Users row
 * and "user" broadcast, and the QQ group intent.
 */
package com.evdetor.andorid.eyingxiao.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.evdetor.andorid.eyingxiao.DBUtil.Daoutil;
import com.evdetor.andorid.eyingxiao.R;
import com.evdetor.andorid.eyingxiao.ServerTest;
import com.evdetor.andorid.eyingxiao.entity.Users;
import com.evdetor.andorid.eyingxiao.util.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The payment result page: method and amount from the prefs, the refreshed user, the QQ group. */
public class PaySucceedActivityTest extends ServerTest {

    /**
     * The "138" tel is replaced by the server's number after the refresh, so a matching local tel
     * proves the row was rewritten.
     */
    static PaySucceedActivity open(String id, String cType) {
        loginAs(id, "138");
        SharedPreferencesUtil.putString(RuntimeEnvironment.getApplication(), "paytype", "支付宝");
        SharedPreferencesUtil.putString(RuntimeEnvironment.getApplication(), "pocket", "198.0");
        SharedPreferencesUtil.putString(RuntimeEnvironment.getApplication(), "c_type", cType);
        PaySucceedActivity a = Robolectric.buildActivity(PaySucceedActivity.class).setup().get();
        settle();
        return a;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsResultAndRefreshesUser() {
        PaySucceedActivity a = open("1", "0");
        assertEquals("支付宝", text(a, R.id.pay));
        // The amount gets a "￥" prefix. c_type "0" maps to "开通专业版", and the period comes from the
        // refreshed user.
        assertEquals("￥198.0", text(a, R.id.money));
        assertEquals("开通专业版", text(a, R.id.c_name));
        assertEquals("2024.01.05-2024.01.12", text(a, R.id.time));
        assertEquals("售后交流QQ群：123456789", text(a, R.id.qq_qun));
        Users local = Daoutil.getUserInstance().QueryAll(Users.class).get(0);
        assertEquals("13800000001", local.getTel());
        assertEquals("张三", BaseActivity.user.getU_name());
        assertEquals("user", shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());

        a.findViewById(R.id.join_img).performClick();
        Intent qq = shadowOf(a).getNextStartedActivity();
        // join_img opens a QQ open-SDK URI whose query ends with the URL-encoded group key.
        assertTrue(qq.getDataString().startsWith("mqqopensdkapi://bizAgent/qm/qr?url="));
        assertTrue(qq.getDataString().endsWith("k%3Dexampleqqgroupkey"));
        a.findViewById(R.id.ok_but).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void agentPackageShowsAgentPeriod() {
        // c_type "2" maps to "开通代理" and shows the agent period of user 3 instead.
        PaySucceedActivity a = open("3", "2");
        assertEquals("开通代理", text(a, R.id.c_name));
        assertEquals("2023.12.01-2099.12.01", text(a, R.id.time));
    }

    @Test
    public void unknownUserKeepsLocalRow() {
        // The server does not know id 99: the busy toast shows, the local row keeps id 99, and the
        // package name stays empty.
        PaySucceedActivity a = open("99", "0");
        assertEquals("现在有点忙，过会儿再试试", ShadowToast.getTextOfLatestToast());
        assertEquals("99", Daoutil.getUserInstance().QueryAll(Users.class).get(0).getId());
        assertEquals("", text(a, R.id.c_name));
    }
}
