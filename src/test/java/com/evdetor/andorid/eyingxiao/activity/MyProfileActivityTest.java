/*
 * Tests profile editing for a user placed by `loginAs`. `edit` opens a row's EditTextDialog,
 * types, and confirms. right_text saves to BackendServer and then replaces the local Users row
 * with the server's. The signature travels through CompanyProfileActivity into the static
 * MyProfileActivity.company_profile_text view. Other tests cover leaving with unsaved changes, a
 * refused save, and logout.
 */
package com.evdetor.andorid.eyingxiao.activity;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.evdetor.andorid.eyingxiao.DBUtil.Daoutil;
import com.evdetor.andorid.eyingxiao.R;
import com.evdetor.andorid.eyingxiao.ServerTest;
import com.evdetor.andorid.eyingxiao.entity.Users;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Profile editing (EditTextDialog, CompanyProfileActivity), saving (CommonDialog 5) and logout (6). */
public class MyProfileActivityTest extends ServerTest {

    /**
     * Stores a local user with the given id before the screen is built, since the screen reads
     * that user when it opens.
     */
    static MyProfileActivity open(String id) {
        loginAs(id, "13800000001");
        return Robolectric.buildActivity(MyProfileActivity.class).setup().get();
    }

    /**
     * Returns the dialog so callers can inspect it after it has been confirmed.
     */
    static Dialog edit(MyProfileActivity a, int row, String text) {
        a.findViewById(row).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.edit_text)).setText(text);
        d.findViewById(R.id.button_text2).performClick();
        return d;
    }

    @Test
    public void editedProfileIsSavedOnServerAndLocally() {
        MyProfileActivity a = open("1");
        edit(a, R.id.user_name, "一二三四五六七八");
        edit(a, R.id.qq_name, "10001");
        // Eight characters were typed but the name shows the first seven, so the limit is applied
        // before anything is saved.
        assertEquals("一二三四五六七", a.user_name.getText().toString());
        assertEquals("10001", a.qq_name.getText().toString());
        // The save waits in `settle`. The server row holds the edits, and the local row now also
        // carries the company it received from the server.
        a.findViewById(R.id.right_text).performClick();
        settle();

        JsonObject row = BackendServer.rows("users").get(0);
        assertEquals("一二三四五六七", row.get("u_name").getAsString());
        assertEquals("10001", row.get("qq").getAsString());
        Users local = Daoutil.getUserInstance().QueryAll(Users.class).get(0);
        assertEquals("一二三四五六七", local.getU_name());
        assertEquals("张三小吃店", local.getCompany()); // the whole server row replaced the local one
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }

    @Test
    public void signatureFromCompanyProfileAndLeavingUnsaved() {
        MyProfileActivity a = open("1");
        // The activity is built from the intent the profile screen started. After a back tap and a
        // destroy, the typed signature appears in the static view.
        a.findViewById(R.id.company_profile_text).performClick();
        Intent in = shadowOf(a).getNextStartedActivity();
        assertEquals(CompanyProfileActivity.class.getName(), in.getComponent().getClassName());
        ActivityController<CompanyProfileActivity> c = Robolectric.buildActivity(CompanyProfileActivity.class, in).setup();
        EditText sign = c.get().findViewById(R.id.edit);
        sign.setText("好吃不贵");
        c.get().findViewById(R.id.leftimg).performClick();
        c.pause().stop().destroy();
        assertEquals("好吃不贵", MyProfileActivity.company_profile_text.getText().toString());

        // The changed signature triggers the save prompt on back. button_text1 leaves without
        // saving, so the server row never gets "intro".
        a.findViewById(R.id.leftimg).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("资料已修改，是否保存？", ((TextView) ask.findViewById(R.id.content_text)).getText().toString());
        ask.findViewById(R.id.button_text1).performClick();
        settle();
        assertTrue(a.isFinishing());
        assertFalse(BackendServer.rows("users").get(0).has("intro"));
    }

    @Test
    public void signatureIsKeptWhenReopenedAndLeft() {
        MyProfileActivity a = open("1");
        // Opening and closing the signature editor without typing keeps the text already in the
        // static view.
        MyProfileActivity.company_profile_text.setText("老签名");
        a.findViewById(R.id.company_profile_text).performClick();
        Robolectric.buildActivity(CompanyProfileActivity.class, shadowOf(a).getNextStartedActivity())
                .setup().pause().stop().destroy();
        assertEquals("老签名", MyProfileActivity.company_profile_text.getText().toString());
    }

    @Test
    public void saveRefusedKeepsPageAndLocalUser() {
        // The server does not know id 99, so the save fails with the busy toast. The screen stays
        // open and the local name remains null.
        MyProfileActivity a = open("99");
        edit(a, R.id.user_name, "新名");
        a.findViewById(R.id.right_text).performClick();
        settle();
        assertEquals("现在有点忙，过会儿再试试", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        assertNull(Daoutil.getUserInstance().QueryAll(Users.class).get(0).getU_name());
    }

    @Test
    public void exitLogsOut() {
        MyProfileActivity a = open("1");
        // Confirming logout clears the user table and BaseActivity.user, sends "user" as the first
        // broadcast, and closes the screen.
        a.findViewById(R.id.exit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_text2).performClick();
        assertNull(Daoutil.getUserInstance().QueryAll(Users.class));
        assertNull(BaseActivity.user);
        assertEquals("user", shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
        assertTrue(a.isFinishing());
    }
}
