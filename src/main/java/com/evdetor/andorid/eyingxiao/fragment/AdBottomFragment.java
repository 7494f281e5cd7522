/*
 * Fragment that edits the pictures of the bottom ad list, which is the shared static list
 * AdMakeActivity.ads2 shown through AdAdapter. A tap in click() records the row and chooses how
 * the picture is fetched. There are three routes: a server image comes back through
 * onActivityResult, a photo taken in ImgSelectActivity arrives as an EventBus ImgPath with place
 * 1, and a camera or album pick arrives through TakePhoto's takeSuccess. Every route ends in
 * setImg, which writes into the list and refreshes the adapter. The static fields mActivity,
 * takephoto, tempFile and row carry state from the tap to the later result, so onAttach and
 * onCreateView must have run before Pz or Xc is called.
 */
package com.evdetor.andorid.eyingxiao.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.evdetor.andorid.eyingxiao.R;
import com.evdetor.andorid.eyingxiao.activity.AdMakeActivity;
import com.evdetor.andorid.eyingxiao.activity.ImgSelectActivity;
import com.evdetor.andorid.eyingxiao.adapter.AdAdapter;
import com.evdetor.andorid.eyingxiao.dialog.CommonDialog;
import com.evdetor.andorid.eyingxiao.entity.ImgPath;
import com.evdetor.andorid.eyingxiao.entity.adinfo;

import java.io.File;

import org.devio.takephoto.app.TakePhoto;
import org.devio.takephoto.app.TakePhotoFragment;
import org.devio.takephoto.compress.CompressConfig;
import org.devio.takephoto.model.CropOptions;
import org.devio.takephoto.model.TResult;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 底部广告: the bottom-ad twin of AdTopFragment, a list (AdAdapter) over AdMakeActivity.ads2.
 * A tap on a picture of types 0, 2 and 3 picks from ImgSelectActivity with place 1; the other
 * types offer camera or album (CommonDialog type 1, which calls the static Pz and Xc).
 */
public class AdBottomFragment extends TakePhotoFragment implements AdAdapter.Callback {
    /**
     * Set in onAttach. It is static so that the static Pz and Xc, which are called from outside
     * the fragment, can reach the activity.
     */
    public static AdMakeActivity mActivity;
    /**
     * Filled in onCreateView; Pz and Xc use it, so they need a created fragment.
     */
    public static TakePhoto takephoto;
    /**
     * Replaced by newfile() before each pick, so each capture or crop gets a file of its own.
     */
    static File tempFile;
    /**
     * The row whose picture was tapped last; camera and album results go there.
     */
    static int row;
    private AdAdapter adAdapter;
    /**
     * Square crop scaled to 200x200 pixels, done by TakePhoto's own crop screen.
     */
    private static CropOptions cropOptions = new CropOptions.Builder().setAspectX(1).setAspectY(1)
            .setOutputX(200).setOutputY(200).setWithOwnCrop(true).create();
    /**
     * Compress to at most 80 * 1024 = 81920 bytes and 200 pixels, and keep the uncompressed file
     * as well.
     */
    private static CompressConfig config = new CompressConfig.Builder().setMaxSize(80 * 1024)
            .setMaxPixel(200).enableReserveRaw(true).create();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ad_bottom, container, false);
        ListView adlist = view.findViewById(R.id.adlist);
        // The adapter works on the shared list itself, so the changes made by addAd and setImg
        // appear once notifyDataSetChanged runs.
        adAdapter = new AdAdapter(AdMakeActivity.ads2, getActivity(), this, 1);
        adlist.setAdapter(adAdapter);
        takephoto = getTakePhoto();
        // Paired with unregister in onDestroy; events reach onEvent only between the two calls.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast means this fragment can only live in an AdMakeActivity; any other host throws
        // ClassCastException.
        mActivity = (AdMakeActivity) context;
    }

    public void addAd(adinfo ad) {
        AdMakeActivity.ads2.add(ad);
        adAdapter.notifyDataSetChanged();
    }

    @Override
    public void click(View v) {
        // The tag must be an Integer holding the row's position in ads2. The value is kept static
        // because the camera or album result arrives later in takeSuccess without a row of its
        // own.
        row = (Integer) v.getTag();
        int type = AdMakeActivity.ads2.get(row).getAd_type();
        if (type == 0 || type == 2 || type == 3) {
            Intent in = new Intent(mActivity, ImgSelectActivity.class);
            in.putExtra("adtype", type);
            in.putExtra("index", row);
            in.putExtra("place", 1);
            // Request code 1 is the only one onActivityResult acts on.
            startActivityForResult(in, 1);
        } else {
            new CommonDialog(mActivity, "拍照", "相册", "获取图片", 1).show();
        }
    }

    /**
     * 拍照; without the camera permission it is asked with request code 3 (AdMakeActivity calls
     * this again once granted).
     */
    public static void Pz() {
        // Only the camera needs a runtime permission here; Xc goes straight to the gallery.
        if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.CAMERA}, 3);
        } else {
            newfile();
            takephoto.onEnableCompress(config, true);
            takephoto.onPickFromCaptureWithCrop(Uri.fromFile(tempFile), cropOptions);
        }
    }

    /**
     * 从相册中选择
     */
    public static void Xc() {
        newfile();
        takephoto.onEnableCompress(config, true);
        takephoto.onPickFromGalleryWithCrop(Uri.fromFile(tempFile), cropOptions);
    }

    private static void newfile() {
        tempFile = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + "img.jpg");
    }

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        String path = result.getImage().getCompressPath();
        setImg(row, path.startsWith("file://") ? path : "file://" + path, 1);
    }

    /**
     * A photo taken inside ImgSelectActivity for this list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ImgPath imgPath) {
        // The place filters out photos meant for other lists; this list answers only place 1.
        if (imgPath.getPlace() == 1) {
            setImg(imgPath.getIndex(), imgPath.getUrl(), imgPath.getImgtype());
        }
    }

    /**
     * A server image chosen in ImgSelectActivity (result code 1, extras index, url, imgtype).
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked; any reply that carries data is applied.
        if (requestCode == 1 && data != null) {
            // A missing index or imgtype falls back to 0.
            setImg(data.getIntExtra("index", 0), data.getStringExtra("url"), data.getIntExtra("imgtype", 0));
        }
    }

    private void setImg(int index, String url, int imgtype) {
        // An index past the end is ignored, e.g. with 3 ads, index 3 changes nothing.
        if (AdMakeActivity.ads2.size() > index) {
            adinfo ad = AdMakeActivity.ads2.get(index);
            // The same url goes into both img_info and img_path.
            ad.setImg_info(url);
            ad.setImg_path(url);
            ad.setImg_type(imgtype);
            adAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
