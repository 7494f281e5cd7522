/*
 * Drives PosterDetailsActivity under Robolectric. open builds it with a HaiBao extra, and pick
 * clicks the add-photo button, then one button of the dialog that click shows, and returns the
 * intent the activity started. The camera test sends a 40x40 bitmap back as the "data" extra of an
 * OK result and idles the main looper so the photo view updates. It then saves the poster and
 * reads the file path back out of the toast text.
 */
package com.evdetor.andorid.eyingxiao.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.evdetor.andorid.eyingxiao.R;
import com.evdetor.andorid.eyingxiao.ServerTest;
import com.evdetor.andorid.eyingxiao.entity.HaiBao;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The poster maker: a photo from camera or album (CommonDialog 34) goes on the poster, which is saved as PNG. */
public class PosterDetailsActivityTest extends ServerTest {

    /**
     * Runs the activity through create, start and resume, with a poster whose second field is the
     * name the first test expects in haibao_name.
     */
    static PosterDetailsActivity open() {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), PosterDetailsActivity.class)
                .putExtra("haibao", new HaiBao("p1", "春节海报", "http://x.example/p1.png", 0, "1"));
        return Robolectric.buildActivity(PosterDetailsActivity.class, in).setup().get();
    }

    /**
     * The add-photo click must show its dialog at once, since ShadowDialog.getLatestDialog is read
     * right after it; the result is null if the chosen button started nothing.
     */
    static Intent pick(PosterDetailsActivity a, int button) {
        a.findViewById(R.id.add_photo).performClick();
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void cameraPhotoGoesOnPosterAndPosterIsSaved() {
        PosterDetailsActivity a = open();
        assertEquals("春节海报", ((TextView) a.findViewById(R.id.haibao_name)).getText().toString());
        Intent camera = pick(a, R.id.button_text1);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The OK result carries the bitmap under "data", the key under which a camera capture
        // intent returns its thumbnail when no output URI is given.
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888)));
        // The photo is applied on the main looper, so without idling the visibility check could
        // run before it.
        shadowOf(getMainLooper()).idle();
        assertEquals(View.VISIBLE, a.findViewById(R.id.photo).getVisibility());

        a.findViewById(R.id.save).performClick();
        String toast = ShadowToast.getTextOfLatestToast();
        assertTrue(toast, toast.startsWith("海报已保存到："));
        // The path is whatever follows the toast prefix; a non-zero length shows the PNG was
        // written, not only named.
        File png = new File(toast.substring("海报已保存到：".length()));
        assertTrue(png.length() > 0);
    }

    @Test
    public void secondButtonOpensAlbum() {
        assertEquals(Intent.ACTION_PICK, pick(open(), R.id.button_text2).getAction());
    }
}
