// Stand-in for the TakePhoto library's activity base, written for this app: a FragmentActivity that
// offers getTakePhoto() and receives the results through takeSuccess/takeFail/takeCancel.
package org.devio.takephoto.app;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import org.devio.takephoto.model.TResult;

public class TakePhotoActivity extends FragmentActivity implements TakePhoto.TakeResultListener {
    private TakePhoto takePhoto;

    public TakePhoto getTakePhoto() {
        if (takePhoto == null) takePhoto = new TakePhotoImpl(this, this);
        return takePhoto;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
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
