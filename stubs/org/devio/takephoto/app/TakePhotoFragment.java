// Stand-in for the TakePhoto library's fragment base, written for this app: a support Fragment that
// offers getTakePhoto() and receives the results through takeSuccess/takeFail/takeCancel.
package org.devio.takephoto.app;

import android.content.Intent;
import android.support.v4.app.Fragment;

import org.devio.takephoto.model.TResult;

public class TakePhotoFragment extends Fragment implements TakePhoto.TakeResultListener {
    private TakePhoto takePhoto;

    public TakePhoto getTakePhoto() {
        if (takePhoto == null) takePhoto = new TakePhotoImpl(this, this);
        return takePhoto;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void takeSuccess(TResult result) {
    }

    @Override
    public void takeFail(TResult result, String msg) {
    }

    @Override
    public void takeCancel() {
    }
}
