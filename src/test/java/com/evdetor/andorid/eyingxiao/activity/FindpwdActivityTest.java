/*
 * Tests FindpwdActivity. A phone number and SMS code are typed with
 * RegisterActivityTest.typeWithCode, and a new password goes into pwd_edit. On success the
 * activity finishes and RegisterActivityTest.login accepts only the new password. An unknown
 * number or a wrong code shows a toast, keeps the activity open and leaves the old password
 * working.
 */
package com.evdetor.andorid.eyingxiao.activity;

import android.widget.EditText;

import com.evdetor.andorid.eyingxiao.R;
import com.evdetor.andorid.eyingxiao.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Find password: a new password for a phone number checked by SMS code. */
public class FindpwdActivityTest extends ServerTest {

    @Test
    public void newPasswordLogsInAndOldOneNoLonger() {
        FindpwdActivity a = Robolectric.buildActivity(FindpwdActivity.class).setup().get();
        RegisterActivityTest.typeWithCode(a, "13800000001");
        ((EditText) a.findViewById(R.id.pwd_edit)).setText("newpwd1");
        a.findViewById(R.id.submit).performClick();
        settle();
        assertEquals("密码修改成功，请登录", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());

        // login returns null for the old password and the user with id "1" for the new one.
        assertNull(RegisterActivityTest.login("13800000001", "123456"));
        assertEquals("1", RegisterActivityTest.login("13800000001", "newpwd1").getId());
    }

    @Test
    public void unknownNumberOrWrongCodeChangesNothing() {
        FindpwdActivity a = Robolectric.buildActivity(FindpwdActivity.class).setup().get();
        RegisterActivityTest.typeWithCode(a, "13900000008");
        ((EditText) a.findViewById(R.id.pwd_edit)).setText("newpwd1");
        a.findViewById(R.id.submit).performClick();
        settle();
        assertEquals("手机号码未注册", ShadowToast.getTextOfLatestToast());

        // The known number is retyped with its code, and then the code is replaced with a wrong
        // one.
        RegisterActivityTest.typeWithCode(a, "13800000001");
        ((EditText) a.findViewById(R.id.code_edit)).setText("0000");
        a.findViewById(R.id.submit).performClick();
        settle();
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        assertEquals("1", RegisterActivityTest.login("13800000001", "123456").getId());
    }
}
