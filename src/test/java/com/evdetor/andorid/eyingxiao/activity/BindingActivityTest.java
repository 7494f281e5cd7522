/*
 * Tests BindingActivity, which gets a third-party uid, name and icon url in its intent and binds
 * them to a phone number confirmed by SMS code through RegisterActivityTest.typeWithCode. Success
 * is checked on both sides: the local Users table holds the logged-in user, and the backend row
 * for that phone gains a "thirdid". The second test starts from LoginActivity's QQ button, so the
 * intent is the one LoginActivity built, and it follows the new account into the "my" tab. A wrong
 * code must leave both sides untouched.
 */
package com.evdetor.andorid.eyingxiao.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evdetor.andorid.eyingxiao.DBUtil.Daoutil;
import com.evdetor.andorid.eyingxiao.R;
import com.evdetor.andorid.eyingxiao.ServerTest;
import com.evdetor.andorid.eyingxiao.activity.main.FooterPageActivity;
import com.evdetor.andorid.eyingxiao.entity.Users;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** First QQ/WeChat login: the third-party account is bound to a phone number (WhiteDialog 1). */
public class BindingActivityTest extends ServerTest {

    /**
     * Intent with a uid not yet on the backend, so binding attaches it to whatever account owns
     * the typed number.
     */
    BindingActivity start() {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), BindingActivity.class)
                .putExtra("uid", "wx-new-uid").putExtra("name", "微信用户").putExtra("iconurl", "http://x.example/i.png");
        return Robolectric.buildActivity(BindingActivity.class, in).setup().get();
    }

    @Test
    public void bindingStoresThirdIdAndLogsIn() {
        BindingActivity a = start();
        RegisterActivityTest.typeWithCode(a, "13800000002");
        a.findViewById(R.id.submit).performClick();
        settle();
        // Binding an existing number logs in as that account, id "2", and writes the uid into its
        // backend row at index 1.
        assertEquals("2", Daoutil.getUserInstance().QueryAll(Users.class).get(0).getId());
        assertEquals("wx-new-uid", BackendServer.rows("users").get(1).get("thirdid").getAsString());
        // Confirming the success dialog finishes the activity.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_confirm).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void newPhoneAfterQqSignInGetsAccount() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.logoin_qq).performClick();
        settle();
        Intent next = shadowOf(login).getNextStartedActivity();
        BindingActivity a = Robolectric.buildActivity(BindingActivity.class, next).setup().get();
        // A number with no account: binding creates one whose tel is this number and whose name is
        // the "name" extra that LoginActivity passed on.
        RegisterActivityTest.typeWithCode(a, "13911113333");
        a.findViewById(R.id.submit).performClick();
        settle();
        Users u = Daoutil.getUserInstance().QueryAll(Users.class).get(0);
        assertEquals("13911113333", u.getTel());
        assertEquals(next.getStringExtra("name"), u.getU_name());
        // A fresh FooterPageActivity, switched to tab_my, shows that name in the fragment tagged
        // "tab4".
        FooterPageActivity main = Robolectric.buildActivity(FooterPageActivity.class).setup().get();
        main.findViewById(R.id.tab_my).performClick();
        settle();
        View my = main.getSupportFragmentManager().findFragmentByTag("tab4").getView();
        assertEquals(u.getU_name(), ((TextView) my.findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void wrongCodeBindsNothing() {
        BindingActivity a = start();
        RegisterActivityTest.typeWithCode(a, "13800000002");
        ((EditText) a.findViewById(R.id.code_edit)).setText("0000");
        a.findViewById(R.id.submit).performClick();
        settle();
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // QueryAll gives null rather than an empty list when no user is stored, and the backend
        // row at index 1 stays without thirdid.
        assertNull(Daoutil.getUserInstance().QueryAll(Users.class));
        assertTrue(!BackendServer.rows("users").get(1).has("thirdid"));
    }
}
