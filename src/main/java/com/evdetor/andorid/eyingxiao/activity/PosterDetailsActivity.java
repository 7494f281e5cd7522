/*
 * Builds a poster from a template image and the user's photo, then saves it as a PNG. InitView
 * fills the template cover and name from the intent extra, and one listener routes the back,
 * add-photo and save buttons. Pz and Xc both enable compression and request a square crop into a
 * fresh file. The result comes back through takeSuccess, which lays the compressed photo over the
 * template. savePoster renders the whole FrameLayout into a bitmap, so the file holds exactly what
 * the container shows.
 */
package com.evdetor.andorid.eyingxiao.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evdetor.andorid.eyingxiao.R;
import com.evdetor.andorid.eyingxiao.dialog.CommonDialog;
import com.evdetor.andorid.eyingxiao.entity.HaiBao;

import org.devio.takephoto.compress.CompressConfig;
import org.devio.takephoto.model.CropOptions;
import org.devio.takephoto.model.TResult;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 海报制作: the poster template (Serializable extra "haibao") with the user's photo on it. The
 * photo comes from the camera (Pz) or the album (Xc) through CommonDialog type 34; "保存海报"
 * draws the poster into a PNG on external storage (PosterActivity got the storage permission).
 */
public class PosterDetailsActivity extends BaseActivity {
    private ImageView leftimg, haibao_img, photo;
    private TextView pagername, haibao_name, add_photo, save;
    /**
     * Everything drawn inside this container, template and photo alike, ends up in the saved
     * image.
     */
    private FrameLayout poster;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poster_details);
        themes();
        InitView();
        SetOncilck();
    }

    @Override
    public void InitView() {
        leftimg = (ImageView) findViewById(R.id.leftimg);
        pagername = (TextView) findViewById(R.id.pagername);
        poster = (FrameLayout) findViewById(R.id.poster);
        haibao_img = (ImageView) findViewById(R.id.haibao_img);
        photo = (ImageView) findViewById(R.id.photo);
        haibao_name = (TextView) findViewById(R.id.haibao_name);
        add_photo = (TextView) findViewById(R.id.add_photo);
        save = (TextView) findViewById(R.id.save);
        pagername.setText("海报制作");
        leftimg.setImageResource(R.mipmap.gobreak);
        // Without the extra the template image and name stay empty; saving still works and
        // captures whatever is shown.
        HaiBao haiBao = (HaiBao) getIntent().getSerializableExtra("haibao");
        if (haiBao != null) {
            Glide.with(this).load(haiBao.getCover_url()).into(haibao_img);
            haibao_name.setText(haiBao.getName());
        }
    }

    @Override
    public void SetOncilck() {
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.leftimg:
                        finish();
                        break;
                    case R.id.add_photo:
                        new CommonDialog(PosterDetailsActivity.this, "拍照", "相册", "添加照片", 34).show();
                        break;
                    case R.id.save:
                        savePoster();
                        break;
                }
            }
        };
        leftimg.setOnClickListener(onClickListener);
        add_photo.setOnClickListener(onClickListener);
        save.setOnClickListener(onClickListener);
    }

    /**
     * 拍照
     */
    public void Pz() {
        // Compression is switched on before each pick so both entry points use the same settings.
        // The true flag lets TakePhoto show its progress dialog while compressing.
        getTakePhoto().onEnableCompress(getCompressConfig(), true);
        // The camera image is cropped into the file from newfile, and the compressed crop is what
        // takeSuccess later receives.
        getTakePhoto().onPickFromCaptureWithCrop(Uri.fromFile(newfile()), getCropOptions());
    }

    /**
     * 相册
     */
    public void Xc() {
        getTakePhoto().onEnableCompress(getCompressConfig(), true);
        getTakePhoto().onPickFromGalleryWithCrop(Uri.fromFile(newfile()), getCropOptions());
    }

    private File newfile() {
        // The current millisecond makes each pick's file name distinct, giving a file like
        // haibao_<millis>.jpg at the root of external storage.
        return new File(Environment.getExternalStorageDirectory(), "haibao_" + System.currentTimeMillis() + ".jpg");
    }

    private CropOptions getCropOptions() {
        // Uses a 1:1 aspect ratio with a 400x400 output and TakePhoto's own crop screen, so the
        // photo view always gets a square image.
        return new CropOptions.Builder().setAspectX(1).setAspectY(1).setOutputX(400).setOutputY(400).setWithOwnCrop(true).create();
    }

    private CompressConfig getCompressConfig() {
        // Caps the result at 200 * 1024 = 204800 bytes and 400 pixels on the longest side.
        // enableReserveRaw keeps the original file after compression.
        return new CompressConfig.Builder().setMaxSize(200 * 1024).setMaxPixel(400).enableReserveRaw(true).create();
    }

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        String path = result.getImage().getCompressPath();
        if (path.startsWith("file://")) {
            path = Uri.parse(path).getPath();
        }
        Glide.with(this).load(path).into(photo);
        // The photo is shown only once an image has arrived; a poster saved before that contains
        // the template alone.
        photo.setVisibility(View.VISIBLE);
    }

    private void savePoster() {
        // The bitmap takes the container's current laid-out size, so a 1080x1500 container on
        // screen gives a 1080x1500 PNG.
        Bitmap bitmap = Bitmap.createBitmap(poster.getWidth(), poster.getHeight(), Bitmap.Config.ARGB_8888);
        poster.draw(new Canvas(bitmap));
        File dir = new File(Environment.getExternalStorageDirectory(), "haibao");
        // mkdirs returns false when the folder already exists, so its result is not checked. If
        // the folder truly cannot be made, opening the stream below throws and the catch reports
        // the failure.
        dir.mkdirs();
        // The millisecond timestamp gives each save its own file instead of overwriting the last
        // one.
        File file = new File(dir, System.currentTimeMillis() + ".png");
        try {
            FileOutputStream out = new FileOutputStream(file);
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            ToastShow("海报已保存到：" + file.getPath());
        } catch (Exception e) {
            e.printStackTrace();
            ToastShow("保存失败");
        }
    }
}
