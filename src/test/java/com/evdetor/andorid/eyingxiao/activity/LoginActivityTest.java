/*
 * Drives the login screen against BackendServer. Checks are made on the local Users and AdTemplate
 * tables, BaseActivity.user, the "astrict" preference and the "user" broadcast. `login` builds a
 * fresh activity per call, fills both fields and submits. Other tests cover a prior "astrict"
 * value that diverts login to VerificationActivity, the QQ button leading to BindingActivity, and
 * the two links.
 */
package com.evdetor.andorid.eyingxiao.activity;

import android.content.Intent;
import android.widget.EditText;

import com.evdetor.andorid.eyingxiao.DBUtil.Daoutil;
import com.evdetor.andorid.eyingxiao.R;
import com.evdetor.andorid.eyingxiao.ServerTest;
import com.evdetor.andorid.eyingxiao.entity.AdTemplate;
import com.evdetor.andorid.eyingxiao.entity.Users;
import com.evdetor.andorid.eyingxiao.util.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** LoginActivity against the stand-in: phone + password, third-party sign-in, the links. */
public class LoginActivityTest extends ServerTest {

    /**
     * Each call builds a new activity, so toasts and started intents belong to this attempt only.
     * `settle` waits for the login request before returning.
     */
    private LoginActivity login(String tel, String pwd) {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.tel_edit)).setText(tel);
        ((EditText) a.findViewById(R.id.pwd_edit)).setText(pwd);
        a.findViewById(R.id.submit).performClick();
        settle();
        return a;
    }

    /**
     * Scans every broadcast the application sent for action "user"; a sign-in that stores no user
     * must send none.
     */
    private static boolean userBroadcast() {
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("user".equals(i.getAction())) return true;
        }
        return false;
    }

    @Test
    public void rightPasswordStoresUserAndTemplate() {
        LoginActivity a = login("13800000001", "123456");
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        List<Users> users = Daoutil.getUserInstance().QueryAll(Users.class);
        assertEquals(1, users.size());
        assertEquals("1", users.get(0).getId());
        assertEquals("张三", users.get(0).getU_name());
        assertEquals("1", BaseActivity.user.getId());
        // A plain login leaves "astrict" at "0". Compare
        // otherDeviceVerifiesByCodeThenStoresTemplate, where a prior value diverts to verification
        // and ends with "1".
        assertEquals("0", SharedPreferencesUtil.getString(a, "astrict", null));
        assertTrue(userBroadcast());
        // the user's ad template (the newest one the stand-in offers) is kept locally, then the screen closes
        List<AdTemplate> t = Daoutil.getadTemplateManager().QueryAll(AdTemplate.class);
        assertEquals("张三的模板", t.get(0).getTemplate_name());
        assertTrue(a.isFinishing());
    }

    @Test
    public void wrongPasswordStoresNothing() {
        LoginActivity a = login("13800000001", "000000");
        assertEquals("账号密码错误", ShadowToast.getTextOfLatestToast());
        // An empty table comes back from QueryAll as null, not an empty list, which is why these
        // checks use assertNull.
        assertNull(Daoutil.getUserInstance().QueryAll(Users.class));
        assertNull(BaseActivity.user);
        assertFalse(userBroadcast());
        assertFalse(a.isFinishing());
    }

    @Test
    public void unknownNumberStoresNothing() {
        login("13900000000", "123456");
        assertEquals("手机号码未注册", ShadowToast.getTextOfLatestToast());
        assertNull(Daoutil.getUserInstance().QueryAll(Users.class));
        assertFalse(userBroadcast());
    }

    @Test
    public void emptyFieldsSendNothing() {
        // Each empty field gets its own toast, and the final check shows neither attempt stored a
        // user.
        login("", "123456");
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        login("13800000001", "");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        assertNull(Daoutil.getUserInstance().QueryAll(Users.class));
    }

    @Test
    public void serverDownShowsBusy() {
        // Stopping the server makes the request fail, and the toast is the busy message rather
        // than a credential error.
        BackendServer.stop();
        login("13800000001", "123456");
        assertEquals("现在有点忙，过会儿再试试", ShadowToast.getTextOfLatestToast());
        assertNull(Daoutil.getUserInstance().QueryAll(Users.class));
    }

    @Test
    public void otherDeviceVerifiesByCodeThenStoresTemplate() {
        // A prior "astrict" of "7" and an old template row make login open VerificationActivity
        // with the tel extra and store no user yet. After the code is typed and submitted, the
        // user is stored, "astrict" becomes "1", and the template table holds only the new
        // template, so the old row was removed.
        SharedPreferencesUtil.putString(RuntimeEnvironment.getApplication(), "astrict", "7");
        AdTemplate old = new AdTemplate();
        old.setId("old");
        old.setTemplate_name("上个账号的模板");
        Daoutil.getadTemplateManager().insertObject(old);
        LoginActivity a = login("13800000001", "123456");
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(VerificationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("13800000001", next.getStringExtra("tel"));
        assertNull(Daoutil.getUserInstance().QueryAll(Users.class));

        VerificationActivity v = Robolectric.buildActivity(VerificationActivity.class, next).setup().get();
        RegisterActivityTest.typeWithCode(v, "13800000001");
        v.findViewById(R.id.submit).performClick();
        settle();
        assertEquals("1", Daoutil.getUserInstance().QueryAll(Users.class).get(0).getId());
        assertEquals("1", SharedPreferencesUtil.getString(v, "astrict", null));
        List<AdTemplate> t = Daoutil.getadTemplateManager().QueryAll(AdTemplate.class);
        assertEquals(1, t.size());
        assertEquals("张三的模板", t.get(0).getTemplate_name());
    }

    @Test
    public void unboundQqAccountGoesToBinding() {
        // Here the QQ button yields a uid starting with "local_qq_" and a fixed display name.
        // Because no account is bound to it, BindingActivity opens and no user is stored.
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        a.findViewById(R.id.logoin_qq).performClick();
        settle();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(BindingActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("uid").startsWith("local_qq_"));
        assertEquals("本机用户", next.getStringExtra("name"));
        assertNull(Daoutil.getUserInstance().QueryAll(Users.class));
    }

    @Test
    public void registerAndFindPasswordLinks() {
        // Each started intent is read right after its click, because getNextStartedActivity pops
        // them in order. Finishing is checked only after both clicks.
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        a.findViewById(R.id.findpwd).performClick();
        assertEquals(FindpwdActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.register).performClick();
        assertEquals(RegisterActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }
}
