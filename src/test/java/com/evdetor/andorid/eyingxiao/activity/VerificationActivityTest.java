/*
 * Tests the SMS-code screen for a restricted account: it opens with a phone-number extra, a code
 * is requested, then submitted. A correct code stores the user in the local database, saves
 * astrict as "1", sends a "user" broadcast and closes the screen; a wrong code shows an error
 * toast, stores nothing and leaves the screen open. settle() follows each click that sends a
 * request, before any check on its outcome.
 */
package com.evdetor.andorid.eyingxiao.activity;

import android.content.Intent;
import android.widget.EditText;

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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Verification of a restricted account ("astricterror" at login) by SMS code. */
public class VerificationActivityTest extends ServerTest {

    /**
     * The tel extra prefills the phone field, as the first test checks.
     */
    VerificationActivity start() {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), VerificationActivity.class).putExtra("tel", "13800000002");
        return Robolectric.buildActivity(VerificationActivity.class, in).setup().get();
    }

    @Test
    public void codeLogsInWithNewAstrict() {
        VerificationActivity a = start();
        assertEquals("13800000002", ((EditText) a.findViewById(R.id.tel_edit)).getText().toString());
        a.findViewById(R.id.getcode).performClick();
        settle();
        ((EditText) a.findViewById(R.id.code_edit)).setText(RegisterActivityTest.code("13800000002"));
        a.findViewById(R.id.submit).performClick();
        settle();
        // Only the first stored row is read; id "2" is the account behind 13800000002.
        Users u = Daoutil.getUserInstance().QueryAll(Users.class).get(0);
        assertEquals("2", u.getId());
        // The default "0" is returned when nothing was saved, so "1" shows the screen wrote the
        // restriction.
        assertEquals("1", SharedPreferencesUtil.getString(a, "astrict", "0"));
        assertEquals("user", shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
        assertTrue(a.isFinishing());
    }

    @Test
    public void wrongCodeLogsNobodyIn() {
        VerificationActivity a = start();
        a.findViewById(R.id.getcode).performClick();
        settle();
        ((EditText) a.findViewById(R.id.code_edit)).setText("0000");
        a.findViewById(R.id.submit).performClick();
        settle();
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // QueryAll answers null, not an empty list, when no user was stored.
        assertNull(Daoutil.getUserInstance().QueryAll(Users.class));
        assertFalse(a.isFinishing());
    }
}
