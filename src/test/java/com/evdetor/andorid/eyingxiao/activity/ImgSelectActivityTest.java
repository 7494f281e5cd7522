/*
 * Exercises the image picker under Robolectric against BackendServer, whose tables the tests edit
 * before opening the screen so the first requests see those rows. `open` builds the picker with an
 * ad type and zero index and place, then waits in `settle`. `images` reads the loaded count from
 * the image list. The tests cover the category strip (also kept in the local AdClass table),
 * filtering by category, footer paging, the busy toast and recovery after a failed load, the
 * gallery's permission request, and a camera photo written back into AdMakeActivity's ad list.
 */
package com.evdetor.andorid.eyingxiao.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.evdetor.andorid.eyingxiao.DBUtil.Daoutil;
import com.evdetor.andorid.eyingxiao.R;
import com.evdetor.andorid.eyingxiao.ServerTest;
import com.evdetor.andorid.eyingxiao.entity.AdClass;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 选择图片, opened by the ad editor with "adtype", "index" and "place". */
public class ImgSelectActivityTest extends ServerTest {

    /**
     * Sends the three extras the picker reads. `settle` lets the category and first-page requests
     * finish before any assertion looks at the lists.
     */
    static ImgSelectActivity open(int adtype) {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), ImgSelectActivity.class)
                .putExtra("adtype", adtype).putExtra("index", 0).putExtra("place", 0);
        ImgSelectActivity s = Robolectric.buildActivity(ImgSelectActivity.class, in).setup().get();
        settle();
        return s;
    }

    /**
     * Yields 0 while the list has no adapter, as after a failed first load, so callers can compare
     * counts without a null check.
     */
    static int images(ImgSelectActivity s) {
        ListView list = s.findViewById(R.id.imglistview);
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    @Test
    public void browsesCategoriesAndReturnsTheChosenImage() {
        ImgSelectActivity s = open(0);
        List<AdClass> stored = Daoutil.getadClassManager().QueryAll(AdClass.class);
        // Four categories arrive, "全部" first, and the strip shows the same four. The default
        // category starts with five images.
        assertEquals(4, stored.size());
        assertEquals("全部", stored.get(0).getC_name());
        GridView strip = s.findViewById(R.id.imgtype);
        assertEquals(4, strip.getAdapter().getCount());
        assertEquals(5, images(s));

        // Position 2 in the strip swaps the list to that category's single image. Tapping it
        // finishes the picker with result code 1, the image url and imgtype 0.
        strip.performItemClick(null, 2, 2); // 服装
        settle();
        assertEquals(1, images(s));
        s.<ListView>findViewById(R.id.imglistview).performItemClick(null, 0, 0);
        assertTrue(s.isFinishing());
        assertEquals(1, shadowOf(s).getResultCode());
        Intent r = shadowOf(s).getResultIntent();
        assertEquals("http://www.marketing.example/marketingapi/upload/adimg/i3.png", r.getStringExtra("url"));
        assertEquals(0, r.getIntExtra("imgtype", -1));
    }

    @Test
    public void emptyCategoryAndLastPageAreTold() {
        JsonObject empty = new JsonObject();
        empty.addProperty("id", "9");
        empty.addProperty("c_name", "空类");
        // The added row is a fifth category at strip position 4 with no images, so tapping it only
        // shows the toast.
        BackendServer.rows("adclass").add(empty);
        ImgSelectActivity s = open(0);
        s.<GridView>findViewById(R.id.imgtype).performItemClick(null, 4, 4);
        settle();
        assertEquals("没有该类型图片", ShadowToast.getTextOfLatestToast());

        // Ad type 2 hides the type bar and starts with one image. Dragging the list from 600 to
        // 100 pulls the footer, the next page is empty, and the count stays at 1.
        ImgSelectActivity t = open(2);
        assertEquals(View.GONE, t.findViewById(R.id.adtype_layout).getVisibility());
        assertEquals(1, images(t));
        ResultFragmentTest.swipe(t.findViewById(R.id.pull_goods_list), 600, 100); // pushed up: next page
        assertEquals("没有更多了", ShadowToast.getTextOfLatestToast());
        assertEquals(1, images(t));
    }

    /**
     * Deep-copies the first template row so each copy keeps every other field, then gives it a
     * distinct id and ad_type 2.
     */
    static void addImages(int count) { // in 全部 and of ad type 2
        for (int i = 0; i < count; i++) {
            JsonObject o = BackendServer.rows("adtemplateinfo").get(0).deepCopy();
            o.addProperty("id", "x" + i);
            o.addProperty("ad_type", 2);
            BackendServer.rows("adtemplateinfo").add(o);
        }
    }

    @Test
    public void footerPullsAddEachPageOnceAndACategoryStartsAtPageOne() {
        // With page size 10, 17 images arrive as 10 then 7. Three pulls fetch page 2 and then two
        // empty pages, so a total of exactly 17 shows no page was appended twice. Switching to a
        // category afterwards shows 1 image, so the category restarts at page one.
        addImages(12); // 17 in 全部: a page of 10, then 7
        ImgSelectActivity s = open(0);
        assertEquals(10, images(s));
        for (int i = 0; i < 3; i++) { // page 2, then twice past the end
            s.onFooterRefresh(null);
            settle();
        }
        assertEquals(17, images(s));
        s.<GridView>findViewById(R.id.imgtype).performItemClick(null, 2, 2); // 服装
        settle();
        assertEquals(1, images(s));
    }

    @Test
    public void failureIsToldAsBusy() {
        // With the server stopped before opening, the load fails with the busy toast and the list
        // never gets an adapter.
        BackendServer.stop();
        ImgSelectActivity s = open(0);
        assertEquals("现在有点忙，过会儿再试试", ShadowToast.getTextOfLatestToast());
        assertEquals(0, images(s));

        // This picker also opened while the server was down. Once the server is back, the first
        // footer pull returns a full page of 10, so the failed first page was not counted as
        // loaded.
        ImgSelectActivity t = open(2);
        startServer();
        addImages(12);
        t.onFooterRefresh(null); // the first page failed: a pull loads it
        settle();
        assertEquals(10, images(t));
    }

    @Test
    public void galleryAsksForStorageNotCamera() {
        // button2 is the gallery. The first click only asks for READ_EXTERNAL_STORAGE. After the
        // grant, the same click starts an ACTION_PICK for a result.
        ImgSelectActivity s = open(3);
        s.findViewById(R.id.button2).performClick();
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE,
                shadowOf(s).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        s.findViewById(R.id.button2).performClick();
        assertEquals(Intent.ACTION_PICK, shadowOf(s).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void photoTakenHereGoesToTheAdPage() {
        // The AdMakeActivity has two ads, types 0 and 3. Tapping the image on page 1 starts the
        // picker, and that exact intent builds it, so its extras match what the editor really
        // sends.
        AdMakeActivityTest.vip("1", "13800000001");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        AdMakeActivity a = AdMakeActivityTest.open("[{\"ad_type\":0},{\"ad_type\":3}]", "[]");
        AdMakeActivityTest.page(a, 1).findViewById(R.id.ad_img).performClick();
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        ImgSelectActivity s = Robolectric.buildActivity(ImgSelectActivity.class, pick).setup().get();
        settle();
        s.findViewById(R.id.button1).performClick(); // 拍照
        Intent capture = shadowOf(s).getNextStartedActivityForResult().intent;
        Intent photo = new Intent().putExtra("data", Bitmap.createBitmap(80, 20, Bitmap.Config.ARGB_8888));
        shadowOf(s).receiveResult(capture, Activity.RESULT_OK, photo);
        settle();
        assertTrue(s.isFinishing());
        assertEquals(1, AdMakeActivity.ads1.get(1).getImg_type());
        assertTrue(AdMakeActivity.ads1.get(1).getImg_path().startsWith("file://"));
        assertNull(AdMakeActivity.ads1.get(0).getImg_path());
    }
}
