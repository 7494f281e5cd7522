/*
 * Lets the user pick an image for a caller, either from server templates browsed by category or by
 * taking or choosing a photo that is then cropped and compressed. onCreate reads the adtype, index
 * and place extras. With adtype 0 it shows a category strip and dropdown grid. Categories come
 * from the local database, or from the server when the database is empty. With any other adtype it
 * fetches images filtered by that type and hides the category UI. Every network reply is posted to
 * mUIHandler, which parses the JSON on the main thread, fills the shared lists (list for
 * categories, imglist for images) and updates the adapters. A template pick is returned with
 * setResult. A photo's path is posted on EventBus.
 */
package com.evdetor.andorid.eyingxiao.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.evdetor.andorid.eyingxiao.DBUtil.Daoutil;
import com.evdetor.andorid.eyingxiao.R;
import com.evdetor.andorid.eyingxiao.adapter.AdimgAdapter;
import com.evdetor.andorid.eyingxiao.adapter.imgtypeAdapter;
import com.evdetor.andorid.eyingxiao.entity.AdClass;
import com.evdetor.andorid.eyingxiao.entity.AdTemplateInfo;
import com.evdetor.andorid.eyingxiao.entity.ImgPath;
import com.evdetor.andorid.eyingxiao.util.JsonUtil;
import com.evdetor.andorid.eyingxiao.widget.PullToRefreshView;
import com.umeng.analytics.MobclickAgent;
import com.zhy.changeskin.SkinManager;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import okhttp3.Call;
import okhttp3.Response;

import org.devio.takephoto.app.TakePhoto;
import org.devio.takephoto.compress.CompressConfig;
import org.devio.takephoto.model.CropOptions;
import org.devio.takephoto.model.TResult;
import org.devio.takephoto.model.TakePhotoOptions;
import org.greenrobot.eventbus.EventBus;

/**
 * Implements both pull listeners so that the PullToRefreshView around the image list drives
 * paging: a header pull reloads page 1 and a footer pull asks for the next page.
 */
public class ImgSelectActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener {

    private GoogleApiClient client;
    private GridView imgtype;
    private imgtypeAdapter imgtypeAdapter;
    private GridView grid2;
    private TextView pagername;
    private ImageView leftimg;
    private ImageView down_img;
    private LinearLayout typegrid;
    private RelativeLayout adtype_layout;
    private ListView imglistview;
    private LinearLayout button3, button1, button2;
    private PullToRefreshView pull_goods_list;
    /**
     * Category rows shared by the strip adapter (mAdapter) and the dropdown adapter
     * (imgtypeAdapter). It is reassigned by LoadData from the database and by the handler from the
     * server, and both adapters read positions from it.
     */
    private List<AdClass> list = new ArrayList<>();
    /**
     * lastScrolledIndex is where the strip was last scrolled to, and selectedIndex is the target.
     * moveToRight scrolls by the difference between them.
     */
    private int lastScrolledIndex = 0;
    private int selectedIndex = 0;
    /**
     * True while the dropdown category grid (typegrid) is hidden. It is flipped only when the
     * arrow rotation ends, or reset to true when a dropdown item is chosen.
     */
    private boolean isdown = true;
    private HorizontalScrollView hsroll;
    /**
     * Pixel width of one strip column, set in LoadData from the screen density. It stays 0 until
     * categories exist, so moveToRight scrolls by 0 before then.
     */
    int itemWidth;
    /**
     * Position highlighted in the strip. Both tap handlers set it together with
     * imgtypeAdapter.clickTemp so that the two views agree.
     */
    public int clickTemp;
    Uri path = null;
    /**
     * Slot index from the caller's intent. It is sent back unchanged in ReturnImg's result and in
     * the ImgPath event, so the caller knows which slot the image is for.
     */
    private int index;
    private int adtype = 0;//广告类型 0时不筛选index
    /**
     * Category id sent as c_id by findcdimg. LoadData's first request uses "", the same id given
     * to the prepended "全部" row.
     */
    private String Tid;
    /**
     * Taken from the intent and forwarded only inside the ImgPath event from takeSuccess.
     */
    int place;

    /**
     * JSON form of the word error. The handler treats a reply equal to this, to the raw "error"
     * that onError posts, or to "" as a failure.
     */
    String ERROR = JsonUtil.ObjToJson("error");

    /**
     * Backing list of adimgAdapter. A page-1 reply replaces it and loadimg builds a new adapter
     * over it. Later pages add to this same object, so notifying the adapter is enough to show
     * them.
     */
    List<AdTemplateInfo> imglist = new ArrayList<AdTemplateInfo>();
    AdimgAdapter adimgAdapter;
    /**
     * This is the 1-based page number for the image requests. A footer pull increments it once a
     * page is shown, a header pull or a category tap resets it to 1, and an empty later page
     * takes it back one.
     */
    private int index1 = 1;
    private static final int PHOTO_REQUEST_CUT = 3;// 结果
    /**
     * Set in the field initializer with a fresh random and timestamped name. newfile gives it a
     * new name before each capture or gallery pick.
     */
    File tempFile = new File(Environment.getExternalStorageDirectory(), getPhotoFileName());
    Bitmap photo;
    TakePhoto takephoto;
    TextView textView;


    /**
     * The TakePhoto options are set before any capture. The extras are read before InitView,
     * because InitView uses adtype to show or hide the category bar.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_img_select);
        SkinManager.getInstance().register(this);
        takephoto = getTakePhoto();
        TakePhotoOptions takePhotoOptions = new TakePhotoOptions.Builder().create();
        takePhotoOptions.setCorrectImage(true);
        takephoto.setTakePhotoOptions(takePhotoOptions);
        adtype = getIntent().getIntExtra("adtype", 0);
        index = getIntent().getIntExtra("index", 0);
        place = getIntent().getIntExtra("place", 0);
        // Storage write permission is requested with code 1 on API 23 and up.
        // onRequestPermissionsResult has no case for code 1, so that result only reaches the
        // superclass.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            }
        }
        themes();
        InitView();

        // adtype 0 means no type filter, so categories are browsed. Any other value fetches images
        // for that type directly and leaves the category UI hidden.
        if (adtype == 0) {
            LoadData();
        } else {
            findcdimgfortype(adtype);
        }

        SetOncilck();

        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
    }


    /**
     * Binds the views and registers this activity for both pull directions. The category bar is
     * visible only when adtype is 0.
     */
    @Override
    public void InitView() {
        super.InitView();
        imgtype = (GridView) findViewById(R.id.imgtype);
        grid2 = (GridView) findViewById(R.id.grid2);
        pagername = (TextView) findViewById(R.id.pagername);
        leftimg = (ImageView) findViewById(R.id.leftimg);
        down_img = (ImageView) findViewById(R.id.down_img);
        typegrid = (LinearLayout) findViewById(R.id.typegrid);
        adtype_layout = (RelativeLayout) findViewById(R.id.adtype_layout);
        imglistview = (ListView) findViewById(R.id.imglistview);

        button3 = (LinearLayout) findViewById(R.id.button3);
        button1 = (LinearLayout) findViewById(R.id.button1);
        button2 = (LinearLayout) findViewById(R.id.button2);
        hsroll = (HorizontalScrollView) findViewById(R.id.hsroll);
        pull_goods_list = (PullToRefreshView) findViewById(R.id.pull_goods_list);
        pull_goods_list.setOnHeaderRefreshListener(this);
        pull_goods_list.setOnFooterRefreshListener(this);


        pagername.setText("选择图片");
        leftimg.setImageResource(R.mipmap.gobreak);

        if (adtype == 0) {
            adtype_layout.setVisibility(View.VISIBLE);
        } else {
            adtype_layout.setVisibility(View.GONE);
        }
    }


    /**
     * Builds the category UI from the database rows. When there are none, it calls findcdclass,
     * whose handler case stores the downloaded rows and calls LoadData again, which then finds
     * them. Example: 5 categories at density 2.0 give gridviewWidth = 5 × (90 + 4) × 2 = 940 px
     * and itemWidth = 90 × 2 = 180 px.
     */
    @Override
    public void LoadData() {
        super.LoadData();

        //获取所有图片分类
        list = Daoutil.getadClassManager().QueryAll(AdClass.class);
        //  adclass解析
        if (list != null && list.size() > 0) {
            int columnWidth = 90; // 设置列表项宽
            int numColumns = list.size(); // 设置列数
            //读取屏幕的宽度,转成对应的Size
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            float density = displayMetrics.density;
            int gridviewWidth = (int) (numColumns * (columnWidth + 4) * density);//宽度
            itemWidth = (int) (columnWidth * density);
            // A fixed width wider than the screen keeps every category on one row inside the
            // HorizontalScrollView (hsroll), which then scrolls it.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth, LinearLayout.LayoutParams.MATCH_PARENT);
            imgtype.setLayoutParams(params); // 重点
            imgtype.setColumnWidth(itemWidth);
            imgtype.setHorizontalSpacing(5);
            imgtype.setStretchMode(GridView.NO_STRETCH);
            // One column per category, with no stretching, so column positions match itemWidth
            // when moveToRight computes offsets.
            imgtype.setNumColumns(list.size());
            imgtype.setAdapter(mAdapter);
            // A tap on the strip syncs the highlight in both adapters, picks that category's id
            // and reloads from page 1.
            imgtype.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    clickTemp = position;
                    mAdapter.notifyDataSetChanged();
                    imgtypeAdapter.clickTemp = position;
                    imgtypeAdapter.notifyDataSetChanged();
                    Tid = list.get(position).getId();
                    index1 = 1;
                    findcdimg();

                }
            });

            imgtypeAdapter = new imgtypeAdapter(this, list);
            grid2.setAdapter(imgtypeAdapter);
            // A tap in the dropdown grid also scrolls the strip to the chosen item, closes the
            // dropdown and resets the arrow to its closed icon without animating.
            grid2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    clickTemp = position;
                    imgtypeAdapter.clickTemp = position;
                    selectedIndex = position;
                    // moveToRight needs the old lastScrolledIndex as its origin, so
                    // lastScrolledIndex is updated only after the call.
                    moveToRight();
                    lastScrolledIndex = position;
                    mAdapter.notifyDataSetChanged();
                    imgtypeAdapter.notifyDataSetChanged();
                    typegrid.setVisibility(View.GONE);
                    isdown = true;
                    down_img.setImageResource(R.mipmap.down);
                    Tid = list.get(position).getId();
                    index1 = 1;
                    findcdimg();
                }
            });
            // The first image request after the categories load uses an empty category id.
            Tid = "";
            findcdimg();
        } else {
            findcdclass();
        }

    }


    /**
     * Hands the chosen template's url back to the caller with result code 1, imgtype 0 and the
     * caller's index, then closes.
     */
    private void ReturnImg(String uri) {
        Intent intent = new Intent();
        intent.putExtra("imgtype", 0);
        intent.putExtra("url", uri);
        intent.putExtra("index", index);
        setResult(1, intent);
        finish();
    }

    /**
     * Scrolls the strip by the distance between the two positions. Example: going from 1 to 4 with
     * itemWidth 180 scrolls 540 px right, and going from 4 to 1 gives −540, which scrolls left.
     */
    protected void moveToRight() {
        int offset = (selectedIndex - lastScrolledIndex) * itemWidth;
        hsroll.smoothScrollBy(offset, 0);
    }

    /**
     * Strip adapter. It reads the list field on each call, so a reassigned list shows after the
     * next notify. The clickTemp row is drawn in the theme colour and every other row in black.
     */
    public BaseAdapter mAdapter = new BaseAdapter() {

        public int getCount() {

            return list.size();
        }

        public Object getItem(int i) {
            return list.get(i);
        }

        public long getItemId(int i) {
            return i;
        }

        public View getView(int i, View convertView, ViewGroup viewGroup) {
            CustomViewHolder cvh;

            // Inflates the item only when there is no recycled view. A recycled view's holder
            // comes from its tag, which skips findViewById.
            if (convertView == null) {
                cvh = new CustomViewHolder();
                convertView = LayoutInflater.from(ImgSelectActivity.this).inflate(R.layout.imgtype_item, null);
                cvh.txtName = (TextView) convertView.findViewById(R.id.text);
                convertView.setTag(cvh);
            } else {
                cvh = (CustomViewHolder) convertView.getTag();
            }
            cvh.txtName.setText(list.get(i).getC_name());
            if (clickTemp == i) {
                cvh.txtName.setTextColor(ContextCompat.getColor(ImgSelectActivity.this, R.color.theme2));
            } else {
                cvh.txtName.setTextColor(ContextCompat.getColor(ImgSelectActivity.this, R.color.black));
            }
            return convertView;
        }

        class CustomViewHolder {

            public TextView txtName;
        }
    };

    /**
     * Runs network replies on the main thread. Code 1 carries categories, code 2 carries images by
     * category and code 3 carries images by ad type. Each case dismisses the loading dialog
     * whether it succeeded or failed.
     */
    private Handler mUIHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (msg.obj != null) {
                        String data = (String) msg.obj;
                        // An empty reply, either JSON or raw "error", or an empty string counts as
                        // a failure and only shows the busy toast.
                        if ("".equals(data) || ERROR.equals(data) || "error".equals(data)) {
                            ToastShow("现在有点忙，过会儿再试试");
                        } else {
                            list = JsonUtil.JsonToObj(data, new TypeToken<List<AdClass>>() {
                            }.getType());
                            // A "全部" row with id "" is put in front of the server's categories, so
                            // position 0 of both grids requests with an empty c_id.
                            AdClass a = new AdClass("全部", "");
                            list.add(0, a);
                            // The rows are stored before LoadData runs, because LoadData reads
                            // categories only from the database.
                            Daoutil.getadClassManager().insertMultObject(list);
                            LoadData();
                        }
                    }
                    loadingDialog.dismiss();
                    break;
                case 2:
                    if (msg.obj != null) {
                        String data = (String) msg.obj;
                        if ("".equals(data) || ERROR.equals(data) || "error".equals(data)) {
                            ToastShow("现在有点忙，过会儿再试试");
                        } else {
                            if (!"[]".equals(data)) {
                                // On page 1 the list is replaced and a new adapter is bound
                                // through loadimg. On later pages the rows are appended to the
                                // list that the existing adapter already holds.
                                if (index1 == 1) {
                                    imglist = JsonUtil.JsonToObj(data, new TypeToken<List<AdTemplateInfo>>() {
                                    }.getType());
                                    loadimg();
                                } else {
                                    List<AdTemplateInfo> imglistx = JsonUtil.JsonToObj(data, new TypeToken<List<AdTemplateInfo>>() {
                                    }.getType());
                                    imglist.addAll(imglistx);
                                    adimgAdapter.notifyDataSetChanged();
                                }
                            } else {
                                // "[]" means no rows. On page 1 it means the category is empty. On
                                // a later page the counter goes back one, so the next footer pull
                                // asks for that page again.
                                if (index1 == 1) {
                                    ToastShow("没有该类型图片");
                                } else {
                                    index1--;
                                    ToastShow("没有更多了");
                                }
                            }
                        }
                    }
                    // Both completions are called because this case cannot tell which pull started
                    // the request. Calling both stops whichever indicator is showing.
                    pull_goods_list.onFooterRefreshComplete();
                    pull_goods_list.onHeaderRefreshComplete();
                    loadingDialog.dismiss();
                    break;
                // Handles the type-filtered endpoint in the same way as case 2, including the
                // page-1 replace and later-page append, and stepping index1 back on an empty later
                // page.
                case 3:
                    if (msg.obj != null) {
                        String data = (String) msg.obj;
                        if ("".equals(data) || ERROR.equals(data) || "error".equals(data)) {
                            ToastShow("现在有点忙，过会儿再试试");
                        } else {
                            if (!"[]".equals(data)) {
                                if (index1 == 1) {
                                    imglist = JsonUtil.JsonToObj(data, new TypeToken<List<AdTemplateInfo>>() {
                                    }.getType());
                                    loadimg();
                                } else {
                                    List<AdTemplateInfo> imglistx = JsonUtil.JsonToObj(data, new TypeToken<List<AdTemplateInfo>>() {
                                    }.getType());
                                    imglist.addAll(imglistx);
                                    adimgAdapter.notifyDataSetChanged();
                                }
                            } else {
                                if (index1 == 1) {
                                    ToastShow("没有该类型图片");
                                } else {
                                    index1--;
                                    ToastShow("没有更多了");
                                }
                            }
                        }
                    }
                    pull_goods_list.onFooterRefreshComplete();
                    pull_goods_list.onHeaderRefreshComplete();
                    loadingDialog.dismiss();
                    break;
            }
        }
    };

    /**
     * Fetches all categories. Success and failure both post message 1, so the handler always
     * dismisses the dialog shown here.
     */
    private void findcdclass() {
        loadingDialog.show();
        OkGo.post("http://www.marketing.example/marketingapi/findadclass")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Log.d("*****获取图片分类***", s.toString());
                        Message msg = mUIHandler.obtainMessage(1);
                        msg.obj = s;
                        msg.sendToTarget();
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        Message msg = mUIHandler.obtainMessage(1);
                        msg.obj = "error";
                        msg.sendToTarget();
                    }
                });
    }

    /**
     * Binds a new adapter over imglist. The click listener reads imglist when it is clicked, so
     * rows appended by later pages can be picked too.
     */
    private void loadimg() {
        adimgAdapter = new AdimgAdapter(this, imglist);
        imglistview.setAdapter(adimgAdapter);
        imglistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String uri = imglist.get(position).getIco();
                ReturnImg(uri);
            }
        });

    }

    /**
     * Sends Tid and index1 as they are at the moment of the call, so callers set both first. The
     * dialog is not shown once the activity is finishing.
     */
    private void findcdimg() {
        if (!isFinishing()) {
            loadingDialog.show();
        }
        OkGo.post("http://www.marketing.example/marketingapi/findadtemplateinfo")
                .params("c_id", Tid)
                .params("index", index1)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Log.d("*****根据分类id获取图片***", s.toString());
                        Message msg = mUIHandler.obtainMessage(2);
                        msg.obj = s;
                        msg.sendToTarget();
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        Message msg = mUIHandler.obtainMessage(2);
                        msg.obj = "error";
                        msg.sendToTarget();
                    }
                });
    }

    /**
     * Same flow as findcdimg, but it filters by ad type and its replies go to message 3.
     */
    private void findcdimgfortype(int type) {
        loadingDialog.show();
        OkGo.post("http://www.marketing.example/marketingapi/findadtemplateinfotype")
                .params("type", type)
                .params("index", index1)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Log.d("*****根据广告类型获取图片***", s.toString());
                        Message msg = mUIHandler.obtainMessage(3);
                        msg.obj = s;
                        msg.sendToTarget();
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        Message msg = mUIHandler.obtainMessage(3);
                        msg.obj = "error";
                        msg.sendToTarget();
                    }
                });
    }

    /**
     * One listener handles five views by id. The arrow rotates 180° over 100 ms, and the dropdown
     * toggles only when the animation ends. The camera uses permission code 0 and gallery reading
     * uses code 2, which match the cases in onRequestPermissionsResult. button3 opens
     * CustomizationActivity without waiting for a result.
     */
    @Override
    public void SetOncilck() {
        super.SetOncilck();
        View.OnClickListener onclick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.leftimg:
                        finish();
                        break;
                    case R.id.down_img:
                        AnimationSet animationSet = new AnimationSet(true);
                        final RotateAnimation rotateAnimation = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                        rotateAnimation.setDuration(100);
                        animationSet.addAnimation(rotateAnimation);
                        animationSet.setAnimationListener(animationListener);
                        down_img.startAnimation(animationSet);
                        break;
                    case R.id.button1:
                        // If the permission is missing, the click only requests it. Pz then runs
                        // from onRequestPermissionsResult once the permission is granted.
                        if (ContextCompat.checkSelfPermission(ImgSelectActivity.this,
                                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(ImgSelectActivity.this,
                                    new String[]{Manifest.permission.CAMERA}, 0);
                        } else {
                            Pz();
                        }
                        break;
                    case R.id.button2:
                        if (ContextCompat.checkSelfPermission(ImgSelectActivity.this,
                                Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(ImgSelectActivity.this,
                                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 2);
                        } else {
                            Xc();
                        }
                        break;
                    case R.id.button3:
                        Intent in = new Intent(ImgSelectActivity.this, CustomizationActivity.class);
                        startActivity(in);
                        break;

                }
            }
        };
        leftimg.setOnClickListener(onclick);
        down_img.setOnClickListener(onclick);
        button1.setOnClickListener(onclick);
        button2.setOnClickListener(onclick);
        button3.setOnClickListener(onclick);
    }


    /**
     * Deletes the previous temp file, picks a new name, then starts a camera capture that is
     * cropped into tempFile. The compression settings are enabled in the same call.
     */
    private void Pz() {
        tempFile.delete();
        newfile();
        takephoto.onPickFromCaptureWithCrop(Uri.fromFile(tempFile), cropOptions);
        CompressConfig config = new CompressConfig.Builder()
                .setMaxSize(100 * 1024)
                .enableReserveRaw(true)
                .create();
        takephoto.onEnableCompress(config, true);
    }

    /**
     * The same as Pz, but the source image is chosen from the gallery.
     */
    private void Xc() {
        tempFile.delete();
        newfile();
        takephoto.onPickFromGalleryWithCrop(Uri.fromFile(tempFile), cropOptions);
        CompressConfig config = new CompressConfig.Builder()
                .setMaxSize(100 * 1024)
                .enableReserveRaw(true)
                .create();
        takephoto.onEnableCompress(config, true);

    }

    /**
     * Both pick paths share these crop settings. The output of 720 × 180 matches the 4:1 aspect,
     * since 720 / 180 = 4.
     */
    CropOptions cropOptions = new CropOptions.Builder().setAspectX(4).setAspectY(1).setOutputX(720).setOutputY(180).setWithOwnCrop(false)
    .create();

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        String imgUri = result.getImage().getCompressPath();
        if (!imgUri.startsWith("file://")) {
            imgUri = "file://" + imgUri;
        }
        EventBus.getDefault().post(new ImgPath(1, imgUri, index, place));
        finish();
        Log.e("***裁剪后的uri", imgUri);
    }

    /**
     * Only logs when a successful result arrives while external storage is not mounted. The result
     * data is not read here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                Log.i("TestFile", "SD 不可见");
            }
        }
    }

    /**
     * Gives tempFile a new random and timestamped name in external storage, so each pick writes to
     * a fresh file.
     */
    private void newfile() {
        tempFile = new File(Environment.getExternalStorageDirectory(), getPhotoFileName());
    }

    /**
     * Starts the system crop intent with the same 4:1 ratio and 720 × 180 size as cropOptions. The
     * JPEG is written to the temp uri and the result comes back under PHOTO_REQUEST_CUT (3).
     */
    private void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 设置裁剪
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 4);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra("outputX", 720);
        intent.putExtra("outputY", 180);
        intent.putExtra("scale", true);
        intent.putExtra("onFaceDetection", true);  //人脸识别
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, getTempUri());
        intent.putExtra("outputFormat",
                Bitmap.CompressFormat.JPEG.toString());

        startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }


    /**
     * 裁剪头像的绝对路径
     */
    protected Uri getTempUri() {
        // Calls getTempFile, so building this uri also creates the file on disk.
        return Uri.fromFile(getTempFile());
    }

    /**
     * 得到头像的缓存路径
     */
    protected File getTempFile() {
        // Both branches call createNewFile on the same tempFile, and only the toast text differs.
        // createNewFile returns false without throwing when the file already exists, so repeated
        // calls do no harm.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            try {
                tempFile.createNewFile();

            } catch (IOException e) {
                Toast.makeText(this, "SD临时文件读取错误！", Toast.LENGTH_LONG).show();
            }

        } else {
            try {
                tempFile.createNewFile();
            } catch (IOException e) {
                Toast.makeText(this, "缓存目录临时文件读取错误！", Toast.LENGTH_LONG).show();
            }

        }

        return tempFile;
    }

    /**
     * Decodes the image behind the uri through the content resolver. On any exception it logs the
     * message and the uri and returns null.
     */
    private Bitmap getBitmapFromUri(Uri uri) {
        try {
            return MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
        } catch (Exception e) {
            Log.e("[Android]", e.getMessage());
            Log.e("[Android]", "目录为：" + uri);
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Builds the name from a random 0–9999 prefix, a second-level timestamp and "img.jpg". The
     * random part is not zero-padded, so 7 and 4210 give names of different lengths.
     */
    private String getPhotoFileName() {
        int rand = new Random().nextInt(10000);
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String strRand = String.valueOf(rand);
        return strRand + dateFormat.format(date) + "img.jpg";
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Building the uri here also creates the temp file as a side effect of getTempFile.
        outState.putString("imguri", getTempUri().toString());
        super.onSaveInstanceState(outState);
    }


    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Both pulls choose the endpoint by adtype, just as onCreate does. Until a first page is
        // shown, the pull asks for page 1.
        if (adimgAdapter != null) {
            index1++;
        }
        if (adtype == 0) {
            findcdimg();
        } else {
            findcdimgfortype(adtype);
        }
    }

    /**
     * Restarts at page 1, so the handler replaces imglist and rebinds the adapter. It uses the
     * same endpoint choice by adtype as onCreate.
     */
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        index1 = 1;
        if (adtype == 0) {
            findcdimg();
        } else {
            findcdimgfortype(adtype);
        }
    }

    //动画监听
    Animation.AnimationListener animationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            if (isdown) {
                typegrid.setVisibility(View.VISIBLE);
                isdown = false;
                down_img.setImageResource(R.mipmap.down2);
            } else {
                typegrid.setVisibility(View.GONE);
                isdown = true;
                down_img.setImageResource(R.mipmap.down);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };


    /**
     * Code 0 continues a camera request and code 2 continues a gallery request, each only when the
     * first result is granted. Any other code, including 1 from onCreate, goes straight to the
     * superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 0:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Pz();
                } else {
                    // Permission Denied
                    Toast.makeText(this, "您没有授权此功能,请在权限管理修改", Toast.LENGTH_SHORT).show();
                }
                break;
            case 2:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Xc();
                } else {
                    // Permission Denied
                    Toast.makeText(this, "您没有授权此功能,请在权限管理修改", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Starts the analytics session for this screen. It is paired with onPause below.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the SkinManager registration in onCreate.
        SkinManager.getInstance().unregister(this);
    }

}
