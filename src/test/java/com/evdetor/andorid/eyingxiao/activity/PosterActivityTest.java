/*
 * Tests the poster screen for one HaiBao passed as the "haibao" extra. Collecting stores the
 * poster with the user id in the local HaiBao table, and the icon resource shows the collected
 * state when the screen opens. Without BaseActivity.user, collecting does nothing and start asks
 * for login. With a user, start first needs WRITE_EXTERNAL_STORAGE and then opens
 * PosterDetailsActivity.
 */
package com.evdetor.andorid.eyingxiao.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdetor.andorid.eyingxiao.DBUtil.Daoutil;
import com.evdetor.andorid.eyingxiao.R;
import com.evdetor.andorid.eyingxiao.ServerTest;
import com.evdetor.andorid.eyingxiao.entity.HaiBao;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A poster template: collect it, or start making it (login and storage permission first). */
public class PosterActivityTest extends ServerTest {

    /**
     * Each call builds a new screen, so the icon reflects the table at creation time.
     */
    static PosterActivity open() {
        HaiBao h = new HaiBao("p1", "春节海报", "http://www.marketing.example/marketingapi/upload/haibao/p1.png", 0, null);
        Intent in = new Intent(RuntimeEnvironment.getApplication(), PosterActivity.class).putExtra("haibao", h);
        return Robolectric.buildActivity(PosterActivity.class, in).setup().get();
    }

    /**
     * Compares the resource id the icon drawable was created from, which tells shoucang from
     * shoucang_pre.
     */
    static int icon(PosterActivity a) {
        return shadowOf(((ImageView) a.findViewById(R.id.rightimg_fo_text)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void collectAndUncollect() {
        loginAs("1", "13800000001");
        PosterActivity a = open();
        assertEquals("春节海报", ((TextView) a.findViewById(R.id.haibao_name)).getText().toString());
        // The first tap stores the poster under user "1". A new screen shows it as collected, and
        // a second tap deletes the row.
        assertEquals(R.mipmap.shoucang, icon(a));
        a.findViewById(R.id.rightimg_fo_text).performClick();
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        List<HaiBao> rows = Daoutil.getHaibaomanager().QueryAll(HaiBao.class);
        assertEquals("p1", rows.get(0).getId());
        assertEquals("1", rows.get(0).getUserId());

        a = open();
        assertEquals(R.mipmap.shoucang_pre, icon(a));
        a.findViewById(R.id.rightimg_fo_text).performClick();
        assertEquals("取消收藏", ShadowToast.getTextOfLatestToast());
        assertNull(Daoutil.getHaibaomanager().QueryAll(HaiBao.class));
    }

    @Test
    public void withoutLoginBothActionsAskLogin() {
        // Without a user, the collect tap stores nothing and start shows the "请登录" dialog, whose
        // confirm button opens LoginActivity.
        PosterActivity a = open();
        a.findViewById(R.id.rightimg_fo_text).performClick();
        assertNull(Daoutil.getHaibaomanager().QueryAll(HaiBao.class));
        a.findViewById(R.id.start).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("请登录", ((TextView) d.findViewById(R.id.content_text)).getText().toString());
        d.findViewById(R.id.button_text2).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // Sets the user on the screen that is already open. The next tap collects, so the user is
        // read at click time and not only on creation.
        BaseActivity.user = loginAs("1", "13800000001"); // logged in there, back here
        a.findViewById(R.id.rightimg_fo_text).performClick();
        assertEquals("1", Daoutil.getHaibaomanager().QueryAll(HaiBao.class).get(0).getUserId());
        assertEquals(R.mipmap.shoucang_pre, icon(open()));
    }

    @Test
    public void startNeedsStoragePermission() {
        loginAs("1", "13800000001");
        PosterActivity a = open();
        a.findViewById(R.id.start).performClick();
        // The first start only requests the permission. Draining the next started activity keeps
        // that prompt from satisfying the later null check, which proves the denial (request code
        // 1) started nothing.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(a).getNextStartedActivity(); // the system's permission prompt
        a.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("您没有授权此功能,请在权限管理修改", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());

        // Once granted, start passes the poster with userId "1" to PosterDetailsActivity and
        // closes this screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        a.findViewById(R.id.start).performClick();
        Intent in = shadowOf(a).getNextStartedActivity();
        assertEquals(PosterDetailsActivity.class.getName(), in.getComponent().getClassName());
        assertEquals("1", ((HaiBao) in.getSerializableExtra("haibao")).getUserId());
        assertTrue(a.isFinishing());
    }

    @Test
    public void collectedPosterOpensAfterLogout() {
        // The poster is collected, then the user row and BaseActivity.user are cleared. The
        // reopened screen shows the uncollected icon although the row remains.
        loginAs("1", "13800000001");
        open().findViewById(R.id.rightimg_fo_text).performClick();
        Daoutil.getUserInstance().deleteAll(com.evdetor.andorid.eyingxiao.entity.Users.class);
        BaseActivity.user = null;
        PosterActivity a = open();
        assertEquals(R.mipmap.shoucang, icon(a));
    }
}
