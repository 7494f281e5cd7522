/*
 * Drives ShareNewsActivity with a News passed in a Bundle. Clicking the link or WeChat button
 * publishes the news to the server's "news" rows and then copies or shares it. lastNews reads the
 * newest server row, and SEED_NEWS is the row count before any publish, so an unchanged count
 * means nothing was sent. One test first builds ads in AdMakeActivity and fetches the shared page
 * from the copied link. Others check how a trial-over user, a disabled user, a login on another
 * phone or a stopped server stops publishing.
 */
package com.evdetor.andorid.eyingxiao.activity;

import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evdetor.andorid.eyingxiao.DBUtil.Daoutil;
import com.evdetor.andorid.eyingxiao.R;
import com.evdetor.andorid.eyingxiao.ServerTest;
import com.evdetor.andorid.eyingxiao.dialog.PayDialog;
import com.evdetor.andorid.eyingxiao.entity.AdTemplate;
import com.evdetor.andorid.eyingxiao.entity.News;
import com.evdetor.andorid.eyingxiao.entity.Users;
import com.evdetor.andorid.eyingxiao.util.SharedPreferencesUtil;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ShareNewsActivityTest extends ServerTest {
    /**
     * The number of news rows the server starts with; an unchanged count means no publish went
     * through.
     */
    static final int SEED_NEWS = 3;

    /** Opened as Articledetails opens it: Bundle "news" and "tab". */
    static ShareNewsActivity open(String uid) {
        News n = new News();
        n.setTitle("夏季促销");
        n.setDesc("全场五折");
        n.setIco("http://www.marketing.example/marketingapi/upload/news/x.png");
        n.setLink("http://www.article.example/a/9");
        n.setUrl("http://www.article.example/a/9");
        // The owner id is passed through so each test opens the news as the user it logged in as.
        n.setU_id(uid);
        Intent in = new Intent(RuntimeEnvironment.getApplication(), ShareNewsActivity.class);
        Bundle b = new Bundle();
        b.putSerializable("news", n);
        in.putExtras(b);
        in.putExtra("tab", 1);
        ShareNewsActivity a = Robolectric.buildActivity(ShareNewsActivity.class, in).setup().get();
        settle();
        return a;
    }

    static JsonObject lastNews() {
        List<JsonObject> rows = BackendServer.rows("news");
        // New rows are appended, so the last server row is the one just published.
        return rows.get(rows.size() - 1);
    }

    @Test
    public void publishesNewsWithMyTemplateAndCopiesItsLink() {
        loginAs("1", "13800000001");
        AdTemplate t = new AdTemplate();
        t.setId("t2");
        // The top and bottom ads are stored as JSON strings; the published row must carry them as
        // arrays under top_ad and down_ad.
        t.setTop_content("[{\"ad_info\":\"张三小吃店-好吃不贵\",\"ad_type\":5,\"img_type\":0}]");
        t.setBotton_content("[{\"ad_info\":\"13800000001\",\"ad_type\":2,\"img_type\":0}]");
        t.setTop_html("<p>张三小吃店</p>");
        // The template goes into the local database before the screen opens, and the publish sends
        // its contents.
        Daoutil.getadTemplateManager().insertObject(t);
        ShareNewsActivity a = open("1");
        assertEquals("夏季促销", ((TextView) a.findViewById(R.id.title)).getText().toString());

        a.findViewById(R.id.button_lj).performClick();
        settle();
        // Exactly one new row, so the publish reached the server once.
        assertEquals(SEED_NEWS + 1, BackendServer.rows("news").size());
        JsonObject n = lastNews();
        assertEquals("1", n.get("u_id").getAsString());
        assertEquals("复制链接", n.get("shareadd").getAsString());
        assertEquals("<p>张三小吃店</p>", n.get("top_ad_html").getAsString());
        assertEquals(5, n.getAsJsonArray("top_ad").get(0).getAsJsonObject().get("ad_type").getAsInt());
        assertEquals("13800000001", n.getAsJsonArray("down_ad").get(0).getAsJsonObject().get("ad_info").getAsString());
        ClipboardManager cm = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard holds the share_link of the new server row, not the news' own link.
        assertEquals(n.get("share_link").getAsString(), cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sharedPageShowsTheAdsMadeInTheEditor() throws IOException {
        // Prepares user 1 through AdMakeActivityTest.vip, then opens the editor with no existing
        // ad.
        AdMakeActivityTest.vip("1", "13800000001");
        AdMakeActivity editor = AdMakeActivityTest.open(null, null);
        AdMakeActivityTest.add(editor, R.id.add_top, 4);
        // Page 0 is the type 4 card ad; its two fields show up on the shared page joined by
        // dashes, followed by a third part.
        View card = AdMakeActivityTest.page(editor, 0);
        ((EditText) card.findViewById(R.id.mp_ad_edittext1)).setText("王小明");
        ((EditText) card.findViewById(R.id.mp_ad_edittext2)).setText("13912345678");
        // A type 2 bottom ad; its number must appear on the page as a tel: link.
        AdMakeActivityTest.add(editor, R.id.add_bottom, 2);
        ((EditText) AdMakeActivityTest.row(editor, 0).findViewById(R.id.edit_ad)).setText("4009998888");
        editor.findViewById(R.id.save).performClick();
        settle();

        ShareNewsActivity a = open("1");
        a.findViewById(R.id.button_lj).performClick();
        settle();
        ClipboardManager cm = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        String link = cm.getPrimaryClip().getItemAt(0).getText().toString();
        // Fetches the shared page over HTTP from the copied link, to check that the ads saved in
        // the editor are rendered into it along with the title.
        String page = new String(new URL(link).openStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(page, page.contains("王小明-13912345678-地址"));
        assertTrue(page, page.contains("<a href=\"tel:4009998888\">"));
        assertTrue(page, page.contains("<h1>夏季促销</h1>"));
    }

    @Test
    public void sharesToWeChatOnlyWhenInstalled() {
        loginAs("1", "13800000001");
        ShareNewsActivity a = open("1");
        // Without the WeChat package in the shadow package manager, the share stops at the install
        // toast.
        a.findViewById(R.id.button_wx).performClick();
        settle();
        assertEquals("您没有安装微信，请先安装微信", ShadowToast.getTextOfLatestToast());

        Application app = RuntimeEnvironment.getApplication();
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        wx.applicationInfo = new ApplicationInfo();
        wx.applicationInfo.packageName = wx.packageName;
        // Once com.tencent.mm is installed the check passes, and the published row stores 微信 as
        // shareadd.
        shadowOf(app.getPackageManager()).installPackage(wx);
        a.findViewById(R.id.button_wx).performClick();
        settle();
        assertEquals(" 分享成功啦", ShadowToast.getTextOfLatestToast());
        assertEquals("微信", lastNews().get("shareadd").getAsString());
    }

    @Test
    public void trialOverUserIsOfferedTheUpgrade() {
        loginAs("2", "13800000002");
        ShareNewsActivity a = open("2");
        // User 2's trial is over, so the publish is refused: no new row, and a PayDialog is shown
        // instead.
        a.findViewById(R.id.button_lj).performClick();
        settle();
        assertEquals(SEED_NEWS, BackendServer.rows("news").size());
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof PayDialog);
        assertTrue(d.isShowing());
        // The dialog's button2 leads to ExplainActivity.
        d.findViewById(R.id.button2).performClick(); // 去升级
        assertEquals(ExplainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void disabledUserIsToldSo() {
        loginAs("4", "13800000004");
        ShareNewsActivity a = open("4");
        // User 4 is disabled: only the toast shows, and no row is added.
        a.findViewById(R.id.button_lj).performClick();
        settle();
        assertEquals("您的账号被禁用，请联系管理员！", ShadowToast.getTextOfLatestToast());
        assertEquals(SEED_NEWS, BackendServer.rows("news").size());
    }

    @Test
    public void loginElsewhereLogsOutAndOpensLogin() {
        loginAs("1", "13800000001");
        SharedPreferencesUtil.putString(RuntimeEnvironment.getApplication(), "astrict", "7"); // another phone's login
        ShareNewsActivity a = open("1");
        a.findViewById(R.id.button_lj).performClick();
        settle();
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.button_text2).performClick(); // 退出并登录
        List<Users> users = Daoutil.getUserInstance().QueryAll(Users.class);
        // Logging out clears the local user table, which may then come back as null or as an empty
        // list.
        assertTrue(users == null || users.isEmpty());
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void serverFailureIsToldAsBusy() {
        loginAs("1", "13800000001");
        ShareNewsActivity a = open("1");
        // Stopped after the screen opens, so only the publish request fails; nothing is copied,
        // and the clipboard has no primary clip.
        BackendServer.stop();
        a.findViewById(R.id.button_lj).performClick();
        settle();
        assertEquals("现在有点忙，过会儿再试试", ShadowToast.getTextOfLatestToast());
        ClipboardManager cm = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertNull(cm.getPrimaryClip());
    }
}
