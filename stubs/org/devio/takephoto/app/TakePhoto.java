// Stand-in for the TakePhoto library's TakePhoto interface (org.devio.takephoto), written for this app.
package org.devio.takephoto.app;

import android.content.Intent;
import android.net.Uri;

import org.devio.takephoto.compress.CompressConfig;
import org.devio.takephoto.model.CropOptions;
import org.devio.takephoto.model.TResult;
import org.devio.takephoto.model.TakePhotoOptions;

public interface TakePhoto {
    /** Camera: the picture is written to outPutUri (a file Uri). */
    void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options);

    /** Gallery: the picked picture is copied to outPutUri (a file Uri). */
    void onPickFromGalleryWithCrop(Uri outPutUri, CropOptions options);

    /** Read when the picture comes back, so it may be set after the pick was started. */
    void onEnableCompress(CompressConfig config, boolean showCompressDialog);

    void setTakePhotoOptions(TakePhotoOptions options);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    interface TakeResultListener {
        void takeSuccess(TResult result);

        void takeFail(TResult result, String msg);

        void takeCancel();
    }
}
