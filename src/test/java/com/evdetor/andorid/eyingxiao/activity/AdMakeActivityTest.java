/*
 * Exercises AdMakeActivity, the ad editor. Top ads are pages in AdTopFragment's ViewPager, bottom
 * ads are rows of the adlist ListView, and the activity keeps them in the static lists ads1 and
 * ads2. The helpers build the activity with comeFrom 1 and, if asked, a serialized AdTemplate
 * whose JSON top and bottom contents seed both lists. Other helpers add ads through the type
 * dialog and reach pages and rows through the fragment's views field and the list adapter. The
 * tests cover adding, deleting and moving ads, text edits written back into ad_info, picking or
 * taking images, the limits for free users, and saving to the backend and to the local template
 * table.
 */
package com.evdetor.andorid.eyingxiao.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evdetor.andorid.eyingxiao.DBUtil.Daoutil;
import com.evdetor.andorid.eyingxiao.R;
import com.evdetor.andorid.eyingxiao.ServerTest;
import com.evdetor.andorid.eyingxiao.entity.AdTemplate;
import com.evdetor.andorid.eyingxiao.entity.Users;
import com.evdetor.andorid.eyingxiao.fragment.AdTopFragment;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AdMakeActivityTest extends ServerTest {
    /**
     * Expected titles by ad type 0 to 6: TOP_TITLES for the shown page and ROW_TITLES for bottom
     * rows. They differ at index 0 and index 6, so the two places need separate arrays.
     */
    static final String[] TOP_TITLES = {"通用广告", "二维码广告", "电话广告", "QQ广告", "名片广告", "图文广告", "优惠券广告"};
    static final String[] ROW_TITLES = {"通栏广告", "二维码广告", "电话广告", "QQ广告", "名片广告", "图文广告", "优惠券/红包广告"};

    /**
     * Logs in and then sets type 1 on the local user. A plain loginAs leaves type 0, the free
     * version, so type 1 is what lifts the free-version limits.
     */
    static Users vip(String id, String tel) {
        Users u = loginAs(id, tel);
        u.setType(1);
        // Only the local table is updated; the backend's users row keeps its own type.
        Daoutil.getUserInstance().updateObject(u);
        return u;
    }

    /**
     * A null top opens an editor with no template extra. The last template saved locally may still
     * fill it, as savesTemplateOnServerAndLocally shows.
     */
    static AdMakeActivity open(String top, String bottom) {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), AdMakeActivity.class);
        in.putExtra("comeFrom", 1);
        if (top != null) { // as AdTemplateList opens a template
            AdTemplate t = new AdTemplate();
            t.setTop_content(top);
            t.setBotton_content(bottom);
            Bundle b = new Bundle();
            // The template travels as the Serializable extra "adt", the same key that
            // AdTemplateList uses when it opens a template.
            b.putSerializable("adt", t);
            in.putExtras(b);
        }
        AdMakeActivity a = Robolectric.buildActivity(AdMakeActivity.class, in).setup().get();
        settle();
        return a;
    }

    /**
     * Clicks an add button and then picks item number type in the AlertDialog. The item index
     * becomes the ad_type, which the first test checks for every type from 0 to 6.
     */
    static void add(AdMakeActivity a, int button, int type) {
        a.findViewById(button).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(type);
        settle();
    }

    static AdTopFragment top(AdMakeActivity a) {
        return (AdTopFragment) a.getSupportFragmentManager().findFragmentById(R.id.top_fragment);
    }

    static View page(AdMakeActivity a, int i) {
        // The pages are read by reflection from the fragment's private views list, because a
        // ViewPager keeps as children only the pages near the current one.
        List<View> views = ReflectionHelpers.getField(top(a), "views");
        return views.get(i);
    }

    static String text(AdMakeActivity a, int id) {
        return ((TextView) top(a).getView().findViewById(id)).getText().toString();
    }

    /**
     * Asks the adapter for row i with no convertView and uses the view it returns directly,
     * without laying out the list on screen.
     */
    static View row(AdMakeActivity a, int i) {
        ListView list = a.findViewById(R.id.adlist);
        return list.getAdapter().getView(i, null, list);
    }

    static String hint(Dialog d) {
        return ((TextView) d.findViewById(R.id.hint_text)).getText().toString();
    }

    @Test
    public void addsEachAdTypeAsTopPageAndBottomRow() {
        vip("1", "13800000001");
        AdMakeActivity a = open(null, null);
        ViewPager pager = a.findViewById(R.id.mviewpager);
        // Each pass appends one ad to both lists and moves the pager to it. For example, when t is
        // 2 the pager has 3 pages, shows index 2 and the number reads 第3页.
        for (int t = 0; t < 7; t++) {
            add(a, R.id.add_top, t);
            add(a, R.id.add_bottom, t);
            assertEquals(t + 1, AdMakeActivity.ads1.size());
            assertEquals(t, AdMakeActivity.ads1.get(t).getAd_type());
            assertEquals(t + 1, pager.getAdapter().getCount());
            assertEquals(t, pager.getCurrentItem());
            assertEquals("第" + (t + 1) + "页", text(a, R.id.number));
            assertEquals(TOP_TITLES[t], text(a, R.id.ad_type_text));
            assertEquals(t, AdMakeActivity.ads2.get(t).getAd_type());
            assertEquals(ROW_TITLES[t], ((TextView) row(a, t).findViewById(R.id.type_name)).getText().toString());
        }
        assertEquals(7, a.<ListView>findViewById(R.id.adlist).getAdapter().getCount());
    }

    @Test
    public void deletesShownPageMovesAndDeletesBottomRows() {
        vip("1", "13800000001");
        // Three top ads of types 0, 4 and 2, and two bottom ads, x of type 2 then y of type 3.
        // Deleting page 1 removes the type 4 card and leaves the phone ad at index 1.
        AdMakeActivity a = open("[{\"ad_type\":0,\"ad_info\":\"a\"},{\"ad_type\":4},{\"ad_type\":2,\"ad_info\":\"c\"}]",
                "[{\"ad_type\":2,\"ad_info\":\"x\"},{\"ad_type\":3,\"ad_info\":\"y\"}]");
        ViewPager pager = a.findViewById(R.id.mviewpager);
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(1);
        a.findViewById(R.id.delete_img).performClick();
        assertEquals(2, AdMakeActivity.ads1.size());
        assertEquals(2, AdMakeActivity.ads1.get(1).getAd_type());
        assertEquals("第2页", text(a, R.id.number));
        assertEquals("电话广告", text(a, R.id.ad_type_text));
        // the page now at index 1 writes into the ad now at index 1
        ((EditText) page(a, 1).findViewById(R.id.ad_edittext)).setText("4000000001");
        // The edit lands on ads1 index 1, so the page's watcher writes to the ad at its current
        // position, not to the index it had when the page was made.
        assertEquals("4000000001", AdMakeActivity.ads1.get(1).getAd_info());
        a.findViewById(R.id.delete_img).performClick();
        a.findViewById(R.id.delete_img).performClick();
        assertTrue(AdMakeActivity.ads1.isEmpty());
        // Once no top ads are left, both the pager and the delete button are hidden.
        assertEquals(View.GONE, pager.getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.delete_img).getVisibility());

        row(a, 1).findViewById(R.id.up_img).performClick(); // moves y above x
        // The main looper is advanced 500 ms before the order is read, so the move has been
        // applied.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("y", AdMakeActivity.ads2.get(0).getAd_info());
        // After the move, row 1 holds x, so deleting it leaves only y.
        row(a, 1).findViewById(R.id.delete).performClick();
        assertEquals(1, AdMakeActivity.ads2.size());
        assertEquals("y", AdMakeActivity.ads2.get(0).getAd_info());
    }

    @Test
    public void editsTextsIntoAdInfo() {
        vip("1", "13800000001");
        // On top, a card ad (type 4) and a coupon ad (type 6). At the bottom, a type 0 ad whose
        // edit_ad takes a link, and a coupon ad.
        AdMakeActivity a = open("[{\"ad_type\":4},{\"ad_type\":6}]", "[{\"ad_type\":0},{\"ad_type\":6}]");
        View card = page(a, 0);
        ((EditText) card.findViewById(R.id.mp_ad_edittext1)).setText("李老板");
        ((EditText) card.findViewById(R.id.mp_ad_edittext3)).setText("杭州西湖");
        // The card joins its three fields with hyphens, and an empty field falls back to its
        // label. So a name and an address with no phone give 李老板-联系电话-杭州西湖, and clearing the name
        // then gives 姓名 in the first part.
        assertEquals("李老板-联系电话-杭州西湖", AdMakeActivity.ads1.get(0).getAd_info());
        ((EditText) card.findViewById(R.id.mp_ad_edittext1)).setText("");
        assertEquals("姓名-联系电话-杭州西湖", AdMakeActivity.ads1.get(0).getAd_info());

        View coupon = page(a, 1);
        ((EditText) coupon.findViewById(R.id.edit)).setText("30");
        // zhe appends the unit to the amount, so 30 becomes 30折. The coupon orders amount,
        // condition and phone: 30折-满100可用-13900000000.
        coupon.findViewById(R.id.zhe).performClick();
        ((EditText) coupon.findViewById(R.id.mp_ad_edittext2)).setText("13900000000");
        ((EditText) coupon.findViewById(R.id.mp_ad_edittext3)).setText("满100可用");
        assertEquals("30折-满100可用-13900000000", AdMakeActivity.ads1.get(1).getAd_info());

        ((EditText) row(a, 0).findViewById(R.id.edit_ad)).setText("http://www.shop.example/");
        assertEquals("http://www.shop.example/", AdMakeActivity.ads2.get(0).getAd_info());
        View row = row(a, 1);
        ((EditText) row.findViewById(R.id.edit)).setText("30");
        row.findViewById(R.id.zhe).performClick();
        ((EditText) row.findViewById(R.id.explain)).setText("满100可用");
        ((EditText) row.findViewById(R.id.edit_ad)).setText("13900000000");
        assertEquals("30折-满100可用-13900000000", AdMakeActivity.ads2.get(1).getAd_info());
    }

    @Test
    public void keepsCouponUnitAndHyphensWhenLoadedRebuiltAndEdited() {
        vip("1", "13800000001");
        // The coupon's ad_info carries the unit 折 and the placeholder 电话号码 in place of a phone.
        // The bottom copy instead carries a phone that itself contains hyphens, 400-800-1234.
        String coupon = "{\"ad_type\":6,\"ad_info\":\"8折-满100元可用-电话号码\"}";
        AdMakeActivity a = open("[" + coupon + "]",
                "[{\"ad_type\":0,\"ad_info\":\"http://my-shop.example/\"}," + coupon.replace("电话号码", "400-800-1234") + "]");
        View page = page(a, 0);
        // The placeholder is not loaded into the phone field, which stays empty.
        assertEquals("", ((EditText) page.findViewById(R.id.mp_ad_edittext2)).getText().toString());
        ((EditText) page.findViewById(R.id.edit)).setText("9");
        // Changing only the amount to 9 keeps the loaded unit, the condition and the placeholder:
        // 9折-满100元可用-电话号码.
        assertEquals("9折-满100元可用-电话号码", AdMakeActivity.ads1.get(0).getAd_info());

        EditText link = row(a, 0).findViewById(R.id.edit_ad);
        // mListeners is TextView's private list of text watchers. Its size must not grow when the
        // same row is bound again, or every bind would add one more writer to ad_info.
        List<?> watchers = ReflectionHelpers.getField(link, "mListeners");
        int n = watchers.size();
        row(a, 0); // rebinds of the cached row
        row(a, 0);
        assertEquals(n, watchers.size());
        assertEquals("http://my-shop.example/", link.getText().toString());
        assertEquals("http://my-shop.example/", AdMakeActivity.ads2.get(0).getAd_info());
        ((EditText) row(a, 1).findViewById(R.id.edit)).setText("9");
        // The phone's own hyphens survive splitting and rejoining; only the amount changes, giving
        // 9折-满100元可用-400-800-1234.
        assertEquals("9折-满100元可用-400-800-1234", AdMakeActivity.ads2.get(1).getAd_info());
    }

    @Test
    public void topPagesAreMadeAgainAfterDetachAndAttach() {
        vip("1", "13800000001");
        AdMakeActivity a = open("[{\"ad_type\":2,\"ad_info\":\"4000000001\"}]", "[]");
        AdTopFragment f = top(a);
        // Detaching and then attaching the fragment with commitNow rebuilds its view. The page
        // made afterwards must show the ad's info again.
        a.getSupportFragmentManager().beginTransaction().detach(f).commitNow();
        a.getSupportFragmentManager().beginTransaction().attach(f).commitNow();
        assertEquals("4000000001", ((EditText) page(a, 0).findViewById(R.id.ad_edittext)).getText().toString());
    }

    @Test
    public void picksServerImageForTopAndBottomAd() {
        vip("1", "13800000001");
        AdMakeActivity a = open("[{\"ad_type\":0}]", "[{\"ad_type\":2}]");
        page(a, 0).findViewById(R.id.ad_img).performClick();
        // place 0 marks an image request for a top ad and place 1 one for a bottom ad. With this
        // backend data the first image offered is i5.png for place 0 and i4.png for place 1.
        pickFirst(a, 0, "http://www.marketing.example/marketingapi/upload/adimg/i5.png");
        assertEquals("http://www.marketing.example/marketingapi/upload/adimg/i5.png", AdMakeActivity.ads1.get(0).getImg_info());
        // Img_type 0 marks a server image, as against 1 for the photo taken in
        // takesPhotoForCardAd.
        assertEquals(0, AdMakeActivity.ads1.get(0).getImg_type());

        row(a, 0).findViewById(1).performClick(); // the row's picture (its id is the adapter's type, 1)
        pickFirst(a, 1, "http://www.marketing.example/marketingapi/upload/adimg/i4.png");
        assertEquals("http://www.marketing.example/marketingapi/upload/adimg/i4.png", AdMakeActivity.ads2.get(0).getImg_info());
    }

    /**
     * Takes the intent started for a result and checks that it targets ImgSelectActivity with the
     * given place. It then runs that activity, clicks its first image, checks that it finished
     * with a url, and feeds the result back into the editor as a return would.
     */
    private static void pickFirst(AdMakeActivity a, int place, String url) {
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(ImgSelectActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals(place, pick.getIntExtra("place", -1));
        ImgSelectActivity s = Robolectric.buildActivity(ImgSelectActivity.class, pick).setup().get();
        settle();
        ListView imgs = s.findViewById(R.id.imglistview);
        imgs.performItemClick(null, 0, 0);
        ShadowActivity ss = shadowOf(s);
        assertTrue(s.isFinishing());
        assertEquals(url, ss.getResultIntent().getStringExtra("url"));
        shadowOf(a).receiveResult(pick, ss.getResultCode(), ss.getResultIntent());
        settle();
    }

    @Test
    public void takesPhotoForCardAd() {
        vip("1", "13800000001");
        // Camera permission is granted beforehand, so the capture path starts without asking for
        // it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        AdMakeActivity a = open("[{\"ad_type\":4}]", "[]");
        page(a, 0).findViewById(R.id.mp_ad_img).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("获取图片", ((TextView) d.findViewById(R.id.content_text)).getText().toString());
        d.findViewById(R.id.button_text1).performClick(); // 拍照
        Intent capture = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals("android.media.action.IMAGE_CAPTURE", capture.getAction());
        // The result carries a 40 by 40 bitmap under "data", the extra in which a capture result
        // returns its thumbnail.
        Intent photo = new Intent().putExtra("data", Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888));
        shadowOf(a).receiveResult(capture, android.app.Activity.RESULT_OK, photo);
        assertEquals(1, AdMakeActivity.ads1.get(0).getImg_type());
        assertTrue(AdMakeActivity.ads1.get(0).getImg_path().startsWith("file://"));
    }

    @Test
    public void freeVersionGates() {
        // A plain login leaves type 0, the free version, unlike vip().
        loginAs("1", "13800000001");
        AdMakeActivity a = open(null, null);
        a.findViewById(R.id.add_top).performClick();
        assertEquals("免费版不能使用顶部广告功能", hint(ShadowDialog.getLatestDialog()));
        assertTrue(AdMakeActivity.ads1.isEmpty());

        // A free user may add one bottom ad. The second add is refused with a hint before any type
        // dialog appears, so the list stays at 1.
        add(a, R.id.add_bottom, 2);
        assertEquals(1, AdMakeActivity.ads2.size());
        a.findViewById(R.id.add_bottom).performClick();
        assertEquals("免费版底部只能添加1条广告", hint(ShadowDialog.getLatestDialog()));
        assertEquals(1, AdMakeActivity.ads2.size());

        a.findViewById(R.id.isfloat).performClick();
        // The free-version gate undoes the click, so the box stays unchecked.
        assertFalse(a.<CheckBox>findViewById(R.id.isfloat).isChecked());
        assertEquals("免费版不能使用浮动功能", hint(ShadowDialog.getLatestDialog()));

        a.findViewById(R.id.save).performClick();
        settle();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("免费版不能保存模板", hint(d));
        // The backend still holds its 2 templates, so nothing was sent.
        assertEquals(2, BackendServer.rows("templates").size());
        // The hint dialog's second button leads to ExplainActivity.
        d.findViewById(R.id.button_text2).performClick();
        assertEquals(ExplainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void saveWithoutLoginAsksToLogIn() {
        // With no login, save asks the user to log in before any other check.
        AdMakeActivity a = open(null, null);
        a.findViewById(R.id.save).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("请登录", ((TextView) d.findViewById(R.id.content_text)).getText().toString());
        d.findViewById(R.id.button_text2).performClick(); // 去登录
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void savesTemplateOnServerAndLocally() {
        vip("1", "13800000001");
        AdMakeActivity a = open(null, null);
        add(a, R.id.add_top, 2);
        ((EditText) page(a, 0).findViewById(R.id.ad_edittext)).setText("4000000001");
        add(a, R.id.add_bottom, 3);
        // isfloat is checked here so that the saved row must carry isfloat 1.
        a.findViewById(R.id.isfloat).performClick();
        a.findViewById(R.id.save).performClick();
        settle();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
        List<JsonObject> rows = BackendServer.rows("templates");
        // The newest backend row is the one just saved, and its u_id is that of the logged-in
        // user.
        JsonObject saved = rows.get(rows.size() - 1);
        assertEquals("1", saved.get("u_id").getAsString());
        assertEquals(1, saved.get("isfloat").getAsInt());
        assertTrue(saved.get("top_content").getAsString().contains("4000000001"));
        List<AdTemplate> local = Daoutil.getadTemplateManager().QueryAll(AdTemplate.class);
        assertEquals(1, local.size());
        // The local copy holds the same bottom JSON text as the server row.
        assertEquals(saved.get("botton_content").getAsString(), local.get(0).getBotton_content());

        // the editor opened again without a template shows the saved one
        AdMakeActivity again = open(null, null);
        // ads1 and ads2 are rebuilt from the stored JSON: the phone text 4000000001 on top and
        // type 3 at the bottom.
        assertEquals("4000000001", AdMakeActivity.ads1.get(0).getAd_info());
        assertEquals(3, AdMakeActivity.ads2.get(0).getAd_type());
        assertTrue(again.<CheckBox>findViewById(R.id.isfloat).isChecked());
    }

    @Test
    public void saveRefusedByServerKeepsEditorOpen() {
        // User 99 exists only in the local table, so the backend refuses the save. The editor then
        // stays open and nothing is stored locally.
        vip("99", "13900000099"); // not known to the server
        AdMakeActivity a = open(null, null);
        a.findViewById(R.id.save).performClick();
        settle();
        assertEquals("现在有点忙，过会儿再试试", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        // Both null and an empty list are accepted as meaning no local template.
        assertTrue(Daoutil.getadTemplateManager().QueryAll(AdTemplate.class) == null
                || Daoutil.getadTemplateManager().QueryAll(AdTemplate.class).isEmpty());
    }

    @Test
    public void backAsksToSaveAndLeavesWithoutSaving() {
        vip("1", "13800000001");
        AdMakeActivity a = open(null, null);
        // leftimg is the back button. It asks whether to save, and button_text1 leaves without
        // saving, which leaves the backend at 2 templates.
        a.findViewById(R.id.leftimg).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("是否保存当前模板？", ((TextView) d.findViewById(R.id.content_text)).getText().toString());
        d.findViewById(R.id.button_text1).performClick(); // 不保存
        assertTrue(a.isFinishing());
        assertEquals(2, BackendServer.rows("templates").size());
    }

    @Test
    public void templateEditedFromTemplatesButtonLeavesThisEditorsAds() {
        vip("1", "13800000001");
        // The controller is kept so the first editor can be paused, stopped and later restarted,
        // as if the user came back to it from the second editor.
        ActivityController<AdMakeActivity> first = Robolectric.buildActivity(AdMakeActivity.class).setup();
        AdMakeActivity a = first.get();
        add(a, R.id.add_bottom, 2);
        ((EditText) row(a, 0).findViewById(R.id.edit_ad)).setText("4009998888");
        a.findViewById(R.id.templates).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(AdTemplateList.class.getName(), next.getComponent().getClassName());
        // type 1 opens the list for editing rather than for picking.
        assertEquals(1, next.getIntExtra("type", 0));
        first.pause().stop();

        AdTemplateList list = Robolectric.buildActivity(AdTemplateList.class, next).setup().get();
        settle();
        shadowOf((ListView) list.findViewById(R.id.listView)).performItemClick(0); // 张三的模板
        AdMakeActivity second = Robolectric.buildActivity(AdMakeActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        // The second editor, fed template t2, adds a type 3 bottom ad and saves. Because ads1 and
        // ads2 are static, this is the step where the first editor's ads could be overwritten.
        add(second, R.id.add_bottom, 3);
        second.findViewById(R.id.save).performClick();
        settle();
        assertTrue(second.isFinishing());

        first.restart().resume();
        a.findViewById(R.id.save).performClick();
        settle();
        List<JsonObject> rows = BackendServer.rows("templates");
        // The first editor saves exactly its own single bottom ad, 4009998888 of type 2, as a new
        // row.
        assertEquals("[{\"ad_info\":\"4009998888\",\"ad_type\":2,\"img_type\":0}]",
                rows.get(rows.size() - 1).get("botton_content").getAsString());
        assertEquals("t2", rows.get(1).get("id").getAsString()); // the picked template, saved by the second editor
        assertTrue(rows.get(1).get("botton_content").getAsString().contains("\"ad_type\":3"));
    }
}
