/*
 * Checks the submit path of ActivateActivity. When the backend rejects a logged-in user's code,
 * the user's type must stay 0 everywhere. No broadcast may be sent, no CommonDialog may be shown,
 * and the activity must stay open. Before any request, submit sends a guest to LoginActivity and
 * asks a logged-in user who left the field empty for a code.
 */
package com.evdetor.andorid.eyingxiao.activity;

import android.widget.EditText;

import com.evdetor.andorid.eyingxiao.DBUtil.Daoutil;
import com.evdetor.andorid.eyingxiao.R;
import com.evdetor.andorid.eyingxiao.ServerTest;
import com.evdetor.andorid.eyingxiao.dialog.CommonDialog;
import com.evdetor.andorid.eyingxiao.entity.Users;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Manual activation: the stand-in refuses every code, so nothing may be granted. */
public class ActivateActivityTest extends ServerTest {

    @Test
    public void refusedCodeGrantsNothing() {
        loginAs("1", "13800000001");
        ActivateActivity a = Robolectric.buildActivity(ActivateActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.code_edit)).setText("VIP-2024-0001");
        a.findViewById(R.id.submit).performClick();
        settle();
        assertEquals("激活码无效", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog() instanceof CommonDialog);
        // Type 0 is checked in the local Users table, in the static BaseActivity.user and in the
        // backend's users row, since a grant could have been written to any one of the three.
        assertEquals(0, (int) Daoutil.getUserInstance().QueryAll(Users.class).get(0).getType());
        assertEquals(0, (int) BaseActivity.user.getType());
        assertEquals(0, BackendServer.rows("users").get(0).get("type").getAsInt());
        // The application context must have sent no broadcast of any kind.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty());
        assertFalse(a.isFinishing());
    }

    @Test
    public void loginAndCodeAreAskedFirst() {
        ActivateActivity a = Robolectric.buildActivity(ActivateActivity.class).setup().get();
        a.findViewById(R.id.submit).performClick();
        // With no login, submit goes straight to LoginActivity even though the field is empty, so
        // the login check comes before the code check.
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        loginAs("1", "13800000001");
        a = Robolectric.buildActivity(ActivateActivity.class).setup().get();
        a.findViewById(R.id.submit).performClick();
        assertEquals("请输入激活码", ShadowToast.getTextOfLatestToast());
    }
}
