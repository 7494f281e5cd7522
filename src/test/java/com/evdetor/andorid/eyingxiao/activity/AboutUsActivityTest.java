/*
 * Drives AboutUsActivity under Robolectric against the test backend and checks what the screen
 * shows and does. Every test opens the activity through open(), so the contacts and the version
 * are read after the startup reply has been handled. A guest gets the general contacts and a
 * hidden data block. A logged-in user whose "show" preference is "no" gets the agent's contacts
 * and a visible data block. The update tests edit the backend's versions row before opening, and
 * the external storage state decides whether the download is tried at all.
 */
package com.evdetor.andorid.eyingxiao.activity;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.evdetor.andorid.eyingxiao.R;
import com.evdetor.andorid.eyingxiao.ServerTest;
import com.evdetor.andorid.eyingxiao.util.SharedPreferencesUtil;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** AboutUsActivity: the contacts, the data block, the version, the contact buttons, the update check. */
public class AboutUsActivityTest extends ServerTest {

    /**
     * settle() runs after setup, so the reply to the startup request has already reached the
     * screen when a test starts asserting.
     */
    private static AboutUsActivity open() {
        AboutUsActivity a = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        settle();
        return a;
    }

    /**
     * Converts the CharSequence to a String so that assertEquals compares it with plain String
     * literals.
     */
    private static String text(AboutUsActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void guestSeesTheGeneralContacts() {
        AboutUsActivity a = open();
        assertEquals("客服微信: kefu_example", text(a, R.id.wx_text));
        assertEquals("客服QQ: 10000", text(a, R.id.qq_text));
        assertEquals("客服电话: 4000000000", text(a, R.id.tel_text));
        assertEquals("V1.0", text(a, R.id.versions));
        // With no login the data block stays GONE, unlike in the user test that follows.
        assertEquals(View.GONE, a.findViewById(R.id.data).getVisibility());
    }

    @Test
    public void userOfAnAgentSeesTheAgentsContacts() {
        loginAs("1", "13800000001");
        // The preference is written before open(), because the activity reads it during setup.
        SharedPreferencesUtil.putString(RuntimeEnvironment.getApplication(), "show", "no");
        AboutUsActivity a = open();
        assertEquals("客服微信: lisi_example", text(a, R.id.wx_text));
        assertEquals("客服电话: 13800000003", text(a, R.id.tel_text));
        assertEquals(View.VISIBLE, a.findViewById(R.id.data).getVisibility());
    }

    @Test
    public void contactButtons() {
        AboutUsActivity a = open();
        a.findViewById(R.id.web).performClick();
        // The web button first raises a confirm dialog, and only that dialog's second button
        // starts the browser intent checked next.
        ShadowDialog.getLatestDialog().findViewById(R.id.button_text2).performClick();
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("http://www.promo-site.example", web.getDataString());

        a.findViewById(R.id.wx).performClick();
        ClipboardManager cb = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        // The wx button puts only the bare id on the clipboard, without the label prefix that the
        // screen shows.
        assertEquals("kefu_example", cb.getPrimaryClip().getItemAt(0).getText().toString());

        a.findViewById(R.id.qq).performClick();
        // No app is installed under Robolectric to handle the qq button, so the activity shows a
        // toast and starts nothing.
        assertEquals("本机未安装QQ应用", ShadowToast.getTextOfLatestToast());

        a.findViewById(R.id.tel).performClick();
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial number is the general one from the guest contacts, sent as a tel: URI.
        assertEquals("tel:4000000000", dial.getDataString());
    }

    @Test
    public void updateCheckFindsNothingNewer() {
        AboutUsActivity a = open();
        a.findViewById(R.id.update).performClick();
        settle();
        assertEquals("当前版本已经是最新版本", ShadowToast.getTextOfLatestToast());
    }

    /**
     * A test must first raise the backend's version to 2.0, because otherwise the check only shows
     * the up-to-date toast and no dialog appears to confirm.
     */
    private static void confirmUpdate(AboutUsActivity a) {
        a.findViewById(R.id.update).performClick();
        settle();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("新版本2.0", ((TextView) d.findViewById(R.id.version_num)).getText().toString());
        d.findViewById(R.id.btn_dialog_confirm).performClick();
        settle();
    }

    @Test
    public void newerVersionIsFetchedButAForeignArchiveIsNotInstalled() {
        // Raising the first versions row to 2.0 makes it newer than the app's V1.0.
        BackendServer.rows("versions").get(0).addProperty("version", "2.0");
        AboutUsActivity a = open();
        confirmUpdate(a);
        // Until the storage state is set to mounted, the confirm stops at the SD-card toast and
        // does not download.
        assertEquals("SD卡不可用", ShadowToast.getTextOfLatestToast());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        confirmUpdate(a);
        // the archive is fetched, but it is not this app signed as installed
        assertTrue(new File(Environment.getExternalStorageDirectory(), "download/eyingxiao.apk").isFile());
        assertEquals("下载新版本失败,请重新下载!", ShadowToast.getTextOfLatestToast());
        // No started activity follows the failure toast, so nothing was handed on to be installed.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void versionWithoutAddressClosesTheProgress() {
        JsonObject v = BackendServer.rows("versions").get(0);
        v.addProperty("version", "2.0");
        // Removing url leaves a newer version that has no address to download from.
        v.remove("url");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AboutUsActivity a = open();
        confirmUpdate(a);
        assertEquals("下载新版本失败,请重新下载!", ShadowToast.getTextOfLatestToast());
        // On this failure the progress dialog must be dismissed, not left showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void serverDownShowsBusy() {
        // With the backend stopped, the startup request fails and the busy toast appears during
        // open().
        BackendServer.stop();
        AboutUsActivity a = open();
        assertEquals("现在有点忙，过会儿再试试", ShadowToast.getTextOfLatestToast());
        // the update check fails silently
        a.findViewById(R.id.update).performClick();
        settle();
        // The count stays at one, the startup toast, because clicking update adds no toast of its
        // own.
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
