// Stand-in for the TakePhoto library's implementation, written for this app: starts the camera or gallery
// intent, takes the picture back into the output file, shrinks it as the CompressConfig asks and hands a
// TResult to the listener. No cropping is done beyond keeping the picture in the output file. The camera
// is not handed the file:// output Uri (Android refuses to pass file Uris to other apps since API 24); its
// returned picture (the "data" extra) is written to the output file instead.
package org.devio.takephoto.app;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import org.devio.takephoto.compress.CompressConfig;
import org.devio.takephoto.model.CropOptions;
import org.devio.takephoto.model.TImage;
import org.devio.takephoto.model.TResult;
import org.devio.takephoto.model.TakePhotoOptions;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class TakePhotoImpl implements TakePhoto {
    static final int REQUEST_CAPTURE = 0x7a01;
    static final int REQUEST_GALLERY = 0x7a02;
    private final Activity activity;
    private final Fragment fragment;
    private final TakeResultListener listener;
    private Uri outPutUri;
    private CropOptions cropOptions;
    private CompressConfig compressConfig;
    private TakePhotoOptions takePhotoOptions;

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        this(activity, null, listener);
    }

    public TakePhotoImpl(Fragment fragment, TakeResultListener listener) {
        this(null, fragment, listener);
    }

    private TakePhotoImpl(Activity activity, Fragment fragment, TakeResultListener listener) {
        this.activity = activity;
        this.fragment = fragment;
        this.listener = listener;
    }

    @Override
    public void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options) {
        this.outPutUri = outPutUri;
        this.cropOptions = options;
        start(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAPTURE);
    }

    @Override
    public void onPickFromGalleryWithCrop(Uri outPutUri, CropOptions options) {
        this.outPutUri = outPutUri;
        this.cropOptions = options;
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        start(intent, REQUEST_GALLERY);
    }

    @Override
    public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
        // The showCompressDialog argument is ignored, so no progress dialog appears while the
        // picture is compressed. The TakePhoto library shows one when that argument is true.
        compressConfig = config;
    }

    @Override
    public void setTakePhotoOptions(TakePhotoOptions options) {
        // The options are only stored and are never read here, so setCorrectImage(true) has no
        // effect. The TakePhoto library uses this option to correct the picture's rotation.
        takePhotoOptions = options;
    }

    private void start(Intent intent, int requestCode) {
        try {
            if (fragment != null) fragment.startActivityForResult(intent, requestCode);
            else activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            listener.takeFail(TResult.of(null), "no app for " + intent.getAction());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CAPTURE && requestCode != REQUEST_GALLERY) return;
        if (resultCode != Activity.RESULT_OK) {
            listener.takeCancel();
            return;
        }
        try {
            File out = new File(outPutUri.getPath());
            if (requestCode == REQUEST_GALLERY) {
                if (data == null || data.getData() == null) throw new IOException("no picture picked");
                Context context = fragment != null ? fragment.getActivity() : activity;
                InputStream in = context.getContentResolver().openInputStream(data.getData());
                if (in == null) throw new IOException("cannot read " + data.getData());
                write(in, out);
            } else {
                Object picture = data == null || data.getExtras() == null ? null : data.getExtras().get("data");
                if (!(picture instanceof Bitmap)) throw new IOException("the camera returned no picture");
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                ((Bitmap) picture).compress(Bitmap.CompressFormat.JPEG, 100, buf);
                write(new ByteArrayInputStream(buf.toByteArray()), out);
            }
            TImage image = new TImage(out.getPath());
            image.setCompressPath(compress(out));
            listener.takeSuccess(TResult.of(image));
        } catch (IOException e) {
            listener.takeFail(TResult.of(null), e.getMessage());
        }
    }

    private static void write(InputStream in, File out) throws IOException {
        File dir = out.getParentFile();
        if (dir != null) dir.mkdirs();
        byte[] buf = new byte[8192];
        try (InputStream i = in; OutputStream o = new FileOutputStream(out)) {
            for (int n; (n = i.read(buf)) != -1; ) o.write(buf, 0, n);
        }
    }

    /** Scales the picture down to maxPixel and lowers the JPEG quality until it fits maxSize. */
    private String compress(File raw) throws IOException {
        if (compressConfig == null) return raw.getPath();
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(raw.getPath(), opts);
        int longest = Math.max(opts.outWidth, opts.outHeight);
        int maxPixel = compressConfig.getMaxPixel();
        if (raw.length() <= compressConfig.getMaxSize() && longest <= maxPixel) return raw.getPath();
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = 1;
        while (longest / opts.inSampleSize > maxPixel) opts.inSampleSize *= 2;
        Bitmap bitmap = BitmapFactory.decodeFile(raw.getPath(), opts);
        if (bitmap == null) return raw.getPath();
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        int quality = 90;
        do {
            buf.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, buf);
            quality -= 10;
        } while (buf.size() > compressConfig.getMaxSize() && quality > 10);
        File out = compressConfig.isEnableReserveRaw() ? new File(raw.getParentFile(), "compress_" + raw.getName()) : raw;
        write(new ByteArrayInputStream(buf.toByteArray()), out);
        return out.getPath();
    }
}
