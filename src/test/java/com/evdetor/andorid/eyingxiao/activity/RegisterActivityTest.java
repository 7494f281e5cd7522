/*
 * Covers sign-up in RegisterActivity against the backend server. typeWithCode fills in the phone
 * number, asks for an SMS code and reads the code from the server's "codes" rows. login submits
 * LoginActivity and returns the first user stored locally. The tests register and then log in with
 * a wrong and a right password. They also check that a bad code, a taken number, a short number
 * and a short password leave the server's users unchanged.
 */
package com.evdetor.andorid.eyingxiao.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.evdetor.andorid.eyingxiao.DBUtil.Daoutil;
import com.evdetor.andorid.eyingxiao.R;
import com.evdetor.andorid.eyingxiao.ServerTest;
import com.evdetor.andorid.eyingxiao.entity.Users;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign-up (RegisterActivity, WhiteDialog 0) and the login with the new account. */
public class RegisterActivityTest extends ServerTest {

    /**
     * None of the seeded users has this number, so registering with it succeeds; 13800000001
     * serves as the taken number below.
     */
    static final String TEL = "13900000009";

    /** Fills the phone, asks for the SMS code and types the one the stand-in stored. */
    static void typeWithCode(Activity a, String tel) {
        ((EditText) a.findViewById(R.id.tel_edit)).setText(tel);
        // settle lets the code request reach the server before code(tel) reads its rows.
        a.findViewById(R.id.getcode).performClick();
        settle();
        ((EditText) a.findViewById(R.id.code_edit)).setText(code(tel));
    }

    /**
     * Returns the first code row whose tel matches, or null when no code was sent for that number.
     */
    static String code(String tel) {
        for (JsonObject c : BackendServer.rows("codes")) {
            if (c.get("tel").getAsString().equals(tel)) return c.get("code").getAsString();
        }
        return null;
    }

    static Users login(String tel, String pwd) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.tel_edit)).setText(tel);
        ((EditText) login.findViewById(R.id.pwd_edit)).setText(pwd);
        login.findViewById(R.id.submit).performClick();
        settle();
        List<Users> users = Daoutil.getUserInstance().QueryAll(Users.class);
        // The wrong-password check relies on QueryAll returning null when no user was stored; on
        // success the first row is the user who just logged in.
        return users == null ? null : users.get(0);
    }

    @Test
    public void registerThenLoginWithNewPassword() {
        RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        typeWithCode(a, TEL);
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.pwd_edit)).setText("abc123");
        a.findViewById(R.id.submit).performClick();
        settle();

        Dialog done = ShadowDialog.getLatestDialog();
        assertTrue(done.isShowing());
        // Confirming the success dialog starts LoginActivity and finishes the register screen.
        done.findViewById(R.id.btn_dialog_confirm).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());

        // The wrong password gives no local user and the error toast; the right one stores the
        // user and also sets BaseActivity.user.
        assertNull(login(TEL, "wrong1"));
        assertEquals("账号密码错误", ShadowToast.getTextOfLatestToast());
        Users u = login(TEL, "abc123");
        assertEquals(TEL, u.getTel());
        assertEquals(TEL, BaseActivity.user.getTel());
    }

    @Test
    public void wrongCodeOrTakenNumberRegistersNothing() {
        int before = BackendServer.rows("users").size();
        RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        typeWithCode(a, TEL);
        ((EditText) a.findViewById(R.id.code_edit)).setText("0000");
        ((EditText) a.findViewById(R.id.pwd_edit)).setText("abc123");
        a.findViewById(R.id.submit).performClick();
        settle();
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());

        // Gets a fresh, valid code for a seeded number, so this submit fails only because the
        // number is taken, and the count of users rows stays as before.
        typeWithCode(a, "13800000001");
        a.findViewById(R.id.submit).performClick();
        settle();
        assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());
        assertEquals(before, BackendServer.rows("users").size());
        assertTrue(!a.isFinishing());
    }

    @Test
    public void shortNumberOrPasswordIsNotSent() {
        RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.tel_edit)).setText("1390000");
        // A 7-digit number is refused on the device, so the server has no code row afterwards.
        a.findViewById(R.id.getcode).performClick();
        settle();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertTrue(BackendServer.rows("codes").isEmpty());

        typeWithCode(a, TEL);
        ((EditText) a.findViewById(R.id.pwd_edit)).setText("12345");
        a.findViewById(R.id.submit).performClick();
        settle();
        assertEquals("密码不能少于6位", ShadowToast.getTextOfLatestToast());
        assertEquals(4, code(TEL).length()); // the code was not used up
    }
}
