/*
 * Runs the ad-editing pager for AdMakeActivity, with one editable page for each adinfo in the list
 * it shares with that activity. addview builds a page from an item's ad_type. MyTextWatcher
 * instances write each edit back into that item's ad_info, a dash-joined string of up to three
 * parts, and put a placeholder word in any part that is empty. The activity adds items or clears
 * them all by posting to mHandler, which onAttach hands over. A new image arrives from
 * ImgSelectActivity's result, from an ImgPath event or from the TakePhoto crop flow, and in each
 * case it is written to the item of the page on screen, whose page updateviews then rebuilds. The
 * static mActivity and takephoto fields let the static Pz and Xc run from outside, so onAttach and
 * onCreateView must have run first.
 */
package com.evdetor.andorid.eyingxiao.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.evdetor.andorid.eyingxiao.R;
import com.evdetor.andorid.eyingxiao.activity.AdMakeActivity;
import com.evdetor.andorid.eyingxiao.activity.ImgSelectActivity;
import com.evdetor.andorid.eyingxiao.dialog.CommonDialog;
import com.evdetor.andorid.eyingxiao.entity.ImgPath;
import com.evdetor.andorid.eyingxiao.entity.adinfo;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import me.relex.circleindicator.CircleIndicator;

import org.devio.takephoto.app.TakePhoto;
import org.devio.takephoto.app.TakePhotoFragment;
import org.devio.takephoto.compress.CompressConfig;
import org.devio.takephoto.model.CropOptions;
import org.devio.takephoto.model.TResult;
import org.devio.takephoto.model.TakePhotoOptions;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Extends the TakePhoto library's fragment, which supplies getTakePhoto() and calls back into
 * takeSuccess once a captured or picked image has been cropped and compressed.
 */
public class AdTopFragment extends TakePhotoFragment
{
    /**
     * The pager's current item index is used everywhere as the index into both mList and views, so
     * the two lists must stay the same length and in the same order.
     */
    private ViewPager mviewpager;
    private CircleIndicator indicator;
    /**
     * onCreateView points this at AdMakeActivity.ads1 by reference, not by copy, so every add,
     * remove and ad_info edit made here changes the activity's own list.
     */
    private List<adinfo> mList = new ArrayList<>();
    /**
     * Parallel to mList: views.get(k) is the page built for mList.get(k). The adapter reads this
     * list directly, so any change must be followed by notifyDataSetChanged.
     */
    private List<View> views;
    mPagerAdapter mPagerAdapter;
    /**
     * Static so that the static Pz, Xc and pz2 can reach the host activity for permission checks;
     * it holds whichever AdMakeActivity attached last.
     */
    public static AdMakeActivity mActivity;
    private ImageView delete_img;
    private TextView ad_type_text;
    private TextView ad_type_text2;
    private LinearLayout ts;
    /**
     * Shows the 1-based number of the current page.
     */
    private TextView number;
    /**
     * One unit marker shared by every coupon page; whichever coupon radio group changed last
     * decides it, and it is appended when that group rewrites its item's amount.
     */
    private String sign = "元";//优惠券元折

    /**
     * Target file for the next capture or gallery crop, replaced by newfile before each pick.
     */
    static File tempFile;
    /**
     * Set from getTakePhoto in onCreateView; the static photo helpers fail if called before a view
     * has been created.
     */
    public static TakePhoto takephoto;

    /**
     * Deletes the page on screen together with its item, then rebuilds every page so that the
     * indices the text watchers captured match the shortened list.
     */
    View.OnClickListener onClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v) {
            // The page shown and the item to remove share one index, because both lists are kept
            // in step.
            int i = mviewpager.getCurrentItem();

            // The size guards leave the matching list untouched when it is already empty, instead
            // of throwing on remove.
            if(mList.size()>0)
            {
                mList.remove(i);
            }
            if(views.size()>0)
            {
                views.remove(i);
            }
            // The pages are rebuilt so that each page's watchers write to its new index.
            views.clear();
            // Re-adds one page per remaining item. Each addview call jumps the pager to the last
            // page, which is why the position is set again below.
            inItAd();
            mPagerAdapter.notifyDataSetChanged();
            // Keeps the selection on a page that still exists. With 3 pages, deleting index 2
            // leaves 2 pages, so i=2 is not below 2 and steps back to 1. Deleting index 0 leaves
            // i=0, which is below 2 and stays.
            if(views.size()>0) {
                if (i >= views.size()) {
                    --i;
                    mviewpager.setCurrentItem(i);
                } else if (i < views.size()) {
                    mviewpager.setCurrentItem(i);
                }
                // Labels are refreshed here directly for the page now at i, so they match it even
                // when it sits at the same index as the deleted one.
                updateAdTypeName(i);
            }
            else
            {
                // With no pages left, the pager and every label and button around it are hidden;
                // addview makes them visible again when the next item arrives.
                mviewpager.setVisibility(View.GONE);
                ad_type_text.setVisibility(View.GONE);
                ad_type_text2.setVisibility(View.GONE);
                delete_img.setVisibility(View.GONE);
                ts.setVisibility(View.GONE);
            }


        }
    };
    /**
     * Receives commands that AdMakeActivity posts after onAttach gives it this handler. what 0
     * adds the adinfo carried in obj, and what 2 clears everything; other values are ignored. The
     * handler binds to the looper of the thread that constructs the fragment.
     */
    public Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what)
            {
                case 0://添加组件
                    // The sender must put an adinfo in obj, or the cast throws.
                    adinfo ad = (adinfo) msg.obj;
                    mList.add(ad);
                    // The new item's index is size-1 once it has been appended, so its page's
                    // watchers write back to this item.
                    addview(ad,mList.size()-1);
                    break;
                case 2://全部删除
                    // Clearing mList also empties AdMakeActivity.ads1, since both names refer to
                    // the same list.
                    mList.clear();
                    views.clear();
                    // The adapter is told before the pager is hidden so that it drops every page
                    // view it had instantiated.
                    mPagerAdapter.notifyDataSetChanged();
                    mviewpager.setVisibility(View.GONE);
                    ad_type_text.setVisibility(View.GONE);
                    ad_type_text2.setVisibility(View.GONE);
                    delete_img.setVisibility(View.GONE);
                    ts.setVisibility(View.GONE);
                    break;
            }
        }
    };
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {

        // The layout is inflated with attachToRoot false; the fragment framework adds the returned
        // view to the container itself.
        View settingLayout=inflater.inflate(R.layout.fragment_ad_top,container,false);
        // Views must be bound before anything below touches mviewpager or the labels, and before
        // inItAd builds pages.
        InitView(settingLayout);


        // getTakePhoto comes from the base fragment. Storing it statically is what lets pz2 and
        // Xc2 start captures and gallery picks.
        takephoto = getTakePhoto();
        // Paired with the unregister in onDestroy. Events with this fragment's ImgPath type are
        // delivered on the main thread. A view made again (detach and attach) finds it registered.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        // Default options, apart from the library's image-correction flag, which is switched on
        // before any pick is started.
        TakePhotoOptions.Builder builder = new TakePhotoOptions.Builder();
        TakePhotoOptions takePhotoOptions = builder.create();
        takePhotoOptions.setCorrectImage(true);
        takephoto.setTakePhotoOptions(takePhotoOptions);

        // A fresh page list each time the view is created; inItAd fills it from mList, so old page
        // views are never reused in a new view.
        views = new ArrayList<>();
        // Must precede inItAd, which builds pages from this list.
        mList = AdMakeActivity.ads1;

        mPagerAdapter = new mPagerAdapter();
        mviewpager.setAdapter(mPagerAdapter);
        // The indicator draws one dot per page. Registering its observer on the adapter makes the
        // dots follow every notifyDataSetChanged when pages are added or removed.
        indicator.setViewPager(mviewpager);
        mPagerAdapter.registerDataSetObserver(indicator.getDataSetObserver());

        // Rebuilds pages for items that already exist, for example when the view is created again
        // after the fragment was detached.
        inItAd();

        return settingLayout;
    }
    /**
     * Finds the pager, the indicator, the delete button and the labels, then attaches the delete
     * listener and a page listener that updates the labels when the user swipes.
     */
    private void InitView(View view)
    {
        mviewpager = view.findViewById(R.id.mviewpager);
        indicator = view.findViewById(R.id.indicator);
        delete_img = view.findViewById(R.id.delete_img);
        ad_type_text = view.findViewById(R.id.ad_type_text);
        ad_type_text2 = view.findViewById(R.id.ad_type_text2);
        ts = view.findViewById(R.id.ts);
        number = view.findViewById(R.id.number);
        delete_img.setOnClickListener(onClickListener);
        delete_img.setOnClickListener(onClickListener);
        mviewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the type labels and page number in step with the page the user swipes to.
                updateAdTypeName(position);
                Log.d("veiwpager","选中了"+position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Sets the page number and the two type labels from mList.get(p), so p must be a valid index
     * in mList. An ad_type outside 0 to 6 leaves the labels as they were. Example: p=0 shows page
     * 1.
     */
    private void updateAdTypeName(int p)
    {
        int type = mList.get(p).getAd_type();
        number.setText("第"+(p+1) + "页");
        switch (type)
        {
            case 0://通用
                ad_type_text.setText("通用广告");
                ad_type_text2.setText("整张图片广告，点击跳转链接，访问你的网页等");
                break;
            case 1://二维码
                ad_type_text.setText("二维码广告");
                ad_type_text2.setText("公众号或者二维码，快捷方便关注你");
                break;
            case 2://电话
                ad_type_text.setText("电话广告");
                ad_type_text2.setText("电话咨询图片广告，点击电话联系了解更多");
                break;
            case 3://QQ
                ad_type_text.setText("QQ广告");
                ad_type_text2.setText("QQ客服咨询广告，点击跳转QQ咨询详情");
                break;
            case 4://名片
                ad_type_text.setText("名片广告");
                ad_type_text2.setText("让用户更快速的认识你");
                break;
            case 5://图文
                ad_type_text.setText("图文广告");
                ad_type_text2.setText("简单明了的一图一文广告，点击可以访问你的链接");
                break;
            case 6://优惠券
                ad_type_text.setText("优惠券广告");
                ad_type_text2.setText("优惠券，吸引客户下单的最佳方式，领取优惠券后推送消息给你和客户，增加点击效果");
                break;
        }
    }

    /**
     * The host must be an AdMakeActivity or the cast throws. mHandler is created with the
     * fragment, before onAttach runs, so the activity always receives a non-null handler.
     */
    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        mActivity = (AdMakeActivity) context;
        mActivity.setHandler(mHandler);
    }
    /**
     * Builds one page per item in list order, passing each item's index so that its watchers write
     * back to it. A null or empty list only logs. Because addview jumps to the last page each
     * time, the pager ends on the last item.
     */
    private void inItAd()
    {
        if(mList!= null && mList.size()>0)
        {
            if(mList.size()>0) {
                for (int i=0;i<mList.size();i++) {
                    addview(mList.get(i),i);
                }


            }
            else
            {
                Log.d("sadsadsadsa","adsadasd");
            }
        }
        else if(mList!= null && mList.size()>0)
        {
            for(int i=0;i<mList.size();i++) {
                    addview(mList.get(i),i);
                }

        }
        else
        {
            Log.d("sadsadsadsa","adsadasd");
        }
    }

    /**
     * EventBus delivers ImgPath posts on the main thread, which keeps the view changes here on the
     * UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ImgPath imgPath)
    {

        // Only events with place 0 are handled; place 0 is also the value this fragment puts in
        // the image-selection intent.
        if(imgPath.getPlace()==0)
        {
            // The update goes to the page on screen, i. The event's index only acts as a bound:
            // with 3 items, an index of 3 or more is ignored.
            int i = mviewpager.getCurrentItem();
            int num = imgPath.getIndex();
            String s = imgPath.getUrl();
            int imgtyep = imgPath.getImgtype();
            // An empty list takes no action, so mList.get is never reached without items.
            if (mList.size() == 0) {
            } else if (mList.size() > num) {

                mList.get(i).setImg_info(s);
                mList.get(i).setImg_path(s);
                mList.get(i).setImg_type(imgtyep);
                // The page is rebuilt rather than patched, so updateviews picks the image source
                // from the new img_type.
                updateviews(mList.get(i), i);
            }
        }

    }


    /**
     * 在ViewPager中加入信息
     */
    private void addview(adinfo ad, int p)
    {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // Watcher places 0, 1 and 2 address the first, second and third dash-separated parts of
        // ad_info; single-field types use only place 2, which stores the whole text.
        MyTextWatcher myTextWatcher0 = new MyTextWatcher(0,p);
        MyTextWatcher myTextWatcher1 = new MyTextWatcher(1,p);
        MyTextWatcher myTextWatcher2 = new MyTextWatcher(2,p);
        switch (ad.getAd_type())
        {
            case 0://通用广告
                /**
                 * 布局
                 */
                View view = inflater.inflate(R.layout.adinfo_item_ty,null);
                /**
                 * 组件
                 */
                SimpleDraweeView ty_ad_img = view.findViewById(R.id.ad_img);
                EditText ty_ad_edittext = view.findViewById(R.id.ad_edittext);
                ImageView ad_info_img = view.findViewById(R.id.ad_info_img);
                TextView ad_info_text = view.findViewById(R.id.ad_info_text);
                // The generic layout is shared by types 0, 2 and 3, which differ only in icon,
                // label text and hint.
                ad_info_img.setImageResource(R.mipmap.guanggao_zhizuo_lianjie);
                ad_info_text.setText("添加链接");
                /**
                 * 赋值
                 */
                ty_ad_img.setImageURI(ad.getImg_info());
                // The tag selects the image flow when the image is clicked.
                ty_ad_img.setTag(0);
                ty_ad_img.setOnClickListener(onClickListener_img);
                // The text is set before the watcher is attached, so filling the field does not
                // write back to ad_info.
                ty_ad_edittext.setText(ad.getAd_info());
                ty_ad_edittext.addTextChangedListener(myTextWatcher2);

                views.add(view);
                break;
            case 1://二维码广告
                /**
                 * 布局
                 */
                View view1 = inflater.inflate(R.layout.adinfo_item_ewm,null);
                /**
                 * 组件
                 */
                SimpleDraweeView ewm_ad_img = view1.findViewById(R.id.ewm_ad_img);
                EditText ewm_ad_edittext1 = view1.findViewById(R.id.ewm_ad_edittext1);
                EditText ewm_ad_edittext2 = view1.findViewById(R.id.ewm_ad_edittext2);

                // Here, unlike the single-field types, the watchers are attached before the text
                // is set, so filling each field runs its watcher and rewrites ad_info from what is
                // shown.
                ewm_ad_edittext1.addTextChangedListener(myTextWatcher0);
                ewm_ad_edittext2.addTextChangedListener(myTextWatcher1);
                ewm_ad_edittext1.setHint("请输入二维码名称");
                ewm_ad_edittext2.setHint("请输入功能介绍");

                /**
                 * 赋值
                 */
                ewm_ad_img.setImageURI(ad.getImg_info());
                ewm_ad_img.setTag(1);
                ewm_ad_img.setOnClickListener(onClickListener_img);
                // ad_info for a QR item is name-dash-description. The limit of 2 keeps later
                // dashes in the description, so "A-b-c" gives "A" and "b-c". A placeholder word
                // shows as an empty field so that the hint appears.
                String ad_info = ad.getAd_info();
                // A null ad_info, or one without a dash, leaves both fields empty and only their
                // hints show.
                if(ad_info!= null && ad_info.contains("-"))
                {
                    String[] strings = ad_info.split("-",2);
                    if(strings.length>1)
                    {
                        ewm_ad_edittext1.setText(strings[0].equals("公众号名称") ? "" : strings[0]);
                        ewm_ad_edittext2.setText(strings[1].equals("公众号描述") ? "" : strings[1]);
                    }
                    else if(strings.length>0)
                    {
                        ewm_ad_edittext1.setText(strings[0].equals("公众号名称") ? "" : strings[0]);
                    }
                }
                views.add(view1);
                break;
            case 2://电话
                /**
                 * 布局
                 */
                View view2 = inflater.inflate(R.layout.adinfo_item_ty,null);
                /**
                 * 组件
                 */
                SimpleDraweeView tel_ad_img = view2.findViewById(R.id.ad_img);
                EditText  tel_ad_edittext = view2.findViewById(R.id.ad_edittext);
                ImageView tel_info_img = view2.findViewById(R.id.ad_info_img);
                TextView  tel_info_text = view2.findViewById(R.id.ad_info_text);
                // Phone and QQ reuse the generic layout with a different label and hint; their
                // ad_info holds the raw text.
                tel_info_img.setImageResource(R.mipmap.guanggao_zhizuo_miaoshu);
                tel_info_text.setText("添加电话");
                tel_ad_edittext.setHint("请输入您的联系电话(长按粘贴)");
                /**
                 * 赋值
                 */
                tel_ad_img.setImageURI(ad.getImg_info());
                tel_ad_img.setTag(0);
                tel_ad_img.setOnClickListener(onClickListener_img);
                tel_ad_edittext.setText(ad.getAd_info());
                tel_ad_edittext.addTextChangedListener(myTextWatcher2);

                views.add(view2);
                break;
            case 3://QQ
                /**
                 * 布局
                 */
                View view3 = inflater.inflate(R.layout.adinfo_item_ty,null);
                /**
                 * 组件
                 */
                SimpleDraweeView qq_ad_img = view3.findViewById(R.id.ad_img);
                EditText  qq_ad_edittext = view3.findViewById(R.id.ad_edittext);
                ImageView qq_info_img = view3.findViewById(R.id.ad_info_img);
                TextView  qq_info_text = view3.findViewById(R.id.ad_info_text);
                qq_info_img.setImageResource(R.mipmap.guanggao_zhizuo_miaoshu);
                qq_info_text.setText("添加QQ号");
                qq_ad_edittext.setHint("请输入您的QQ号码(长按粘贴)");
                /**
                 * 赋值
                 */
                qq_ad_img.setImageURI(ad.getImg_info());
                qq_ad_img.setTag(0);
                qq_ad_img.setOnClickListener(onClickListener_img);
                qq_ad_edittext.setText(ad.getAd_info());
                qq_ad_edittext.addTextChangedListener(myTextWatcher2);

                views.add(view3);
                break;
            case 4://名片
                /**
                 * 布局
                 */
                View view4 = inflater.inflate(R.layout.adinfo_item_mp,null);
                /**
                 * 组件
                 */
                SimpleDraweeView mp_ad_img = view4.findViewById(R.id.mp_ad_img);
                EditText mp_ad_edittext1 = view4.findViewById(R.id.mp_ad_edittext1);
                EditText mp_ad_edittext2 = view4.findViewById(R.id.mp_ad_edittext2);
                EditText mp_ad_edittext3 = view4.findViewById(R.id.mp_ad_edittext3);

                mp_ad_edittext1.addTextChangedListener(myTextWatcher0);
                mp_ad_edittext2.addTextChangedListener(myTextWatcher1);
                mp_ad_edittext3.addTextChangedListener(myTextWatcher2);
                ImageView mp_info_img = view4.findViewById(R.id.ad_info_img);
                TextView mp_info_text = view4.findViewById(R.id.ad_info_text);
                mp_ad_edittext1.setHint("请输入您的姓名");
                mp_ad_edittext2.setHint("请输入您的联系方式");
                mp_ad_edittext3.setHint("请输入您的地址(长按粘贴)");
                mp_info_img.setImageResource(R.mipmap.guanggao_zhizuo_miaoshu);
                mp_info_text.setText("添加地址");
                /**
                 * 赋值
                 */
                mp_ad_img.setImageURI(ad.getImg_info());
                mp_ad_img.setTag(1);
                mp_ad_img.setOnClickListener(onClickListener_img);
                // Card ad_info is name-contact-address. With the limit of 3, "a-b-c-d" gives "a",
                // "b" and "c-d", so dashes survive only in the address part.
                String mp_ad_info = ad.getAd_info();
                if(mp_ad_info!= null && mp_ad_info.contains("-"))
                {
                    String[] strings = mp_ad_info.split("-",3);
                    if(strings.length>2)
                    {
                        mp_ad_edittext1.setText(strings[0].equals("姓名")?"":strings[0]);
                        mp_ad_edittext2.setText(strings[1].equals("联系电话")?"":strings[1]);
                        mp_ad_edittext3.setText(strings[2].equals("地址")?"":strings[2]);
                    }
                    else if(strings.length>1)
                    {
                        mp_ad_edittext1.setText(strings[0].equals("姓名")?"":strings[0]);
                        mp_ad_edittext2.setText(strings[1].equals("联系电话")?"":strings[1]);
                    }
                    else if(strings.length>0)
                    {
                        // A dash-containing string always splits into at least two parts, so this
                        // branch is reached only if split behaves otherwise; when it is, only the
                        // first field is filled.
                        mp_ad_edittext1.setText(strings[0].equals("姓名")?"":strings[0]);
                    }
                }
                views.add(view4);
                break;
            case 5://图文
                /**
                 * 布局
                 */
                View view5 = inflater.inflate(R.layout.adinfo_item_mp,null);
                /**
                 * 组件
                 */
                SimpleDraweeView tw_ad_img = view5.findViewById(R.id.mp_ad_img);
                EditText tw_ad_edittext1 = view5.findViewById(R.id.mp_ad_edittext1);
                EditText tw_ad_edittext2 = view5.findViewById(R.id.mp_ad_edittext2);
                EditText tw_ad_edittext3 = view5.findViewById(R.id.mp_ad_edittext3);

                tw_ad_edittext1.addTextChangedListener(myTextWatcher0);
                tw_ad_edittext2.addTextChangedListener(myTextWatcher1);
                tw_ad_edittext3.addTextChangedListener(myTextWatcher2);

                ImageView tw_info_img = view5.findViewById(R.id.ad_info_img);
                TextView tw_info_text = view5.findViewById(R.id.ad_info_text);
                tw_ad_edittext1.setHint("请输入产品或服务名称");
                tw_ad_edittext2.setHint("请输入广告描述语");
                tw_ad_edittext3.setHint("请输入网址");
                tw_info_img.setImageResource(R.mipmap.guanggao_zhizuo_lianjie);
                tw_info_text.setText("添加链接");
                /**
                 * 赋值
                 */
                tw_ad_img.setImageURI(ad.getImg_info());
                tw_ad_img.setTag(1);
                tw_ad_img.setOnClickListener(onClickListener_img);
                String tw_ad_info = ad.getAd_info();
                if(tw_ad_info!= null && tw_ad_info.contains("-"))
                {
                    String[] strings = tw_ad_info.split("-",3);
                    if(strings.length>2)
                    {
                        tw_ad_edittext1.setText(strings[0].equals("产品名称")?"":strings[0]);
                        tw_ad_edittext2.setText(strings[1].equals("产品描述")?"":strings[1]);
                        // The link part's placeholder is the bare scheme prefix, so an unedited
                        // link shows as an empty field with the link hint.
                        tw_ad_edittext3.setText(strings[2].equals("http://")?"":strings[2]);
                    }
                    else if(strings.length>1)
                    {
                        tw_ad_edittext1.setText(strings[0].equals("产品名称")?"":strings[0]);
                        tw_ad_edittext2.setText(strings[1].equals("产品描述")?"":strings[1]);
                    }
                    else if(strings.length>0)
                    {
                        tw_ad_edittext1.setText(strings[0].equals("产品名称")?"":strings[0]);
                    }
                }
                views.add(view5);
                break;
            case 6://优惠券
                /**
                 * 布局
                 */
                View view6 = inflater.inflate(R.layout.adinfo_item_yhq,null);
                /**
                 * 组件
                 */
                SimpleDraweeView yhq_ad_img = view6.findViewById(R.id.mp_ad_img);
                EditText yhq_ad_edittext1 = view6.findViewById(R.id.edit);
                EditText yhq_ad_edittext2 = view6.findViewById(R.id.mp_ad_edittext2);
                EditText yhq_ad_edittext3 = view6.findViewById(R.id.mp_ad_edittext3);
                RadioButton yuan = view6.findViewById(R.id.yuan);
                RadioButton zhe = view6.findViewById(R.id.zhe);
                RadioGroup radioGroup = view6.findViewById(R.id.radioGroup);
                // Place 0 rewrites the amount, place 1 (the second field, with the contact hint)
                // the third part, and place 2 (the third field, with the description hint) the
                // second part.
                yhq_ad_edittext1.addTextChangedListener(myTextWatcher0);
                yhq_ad_edittext2.addTextChangedListener(myTextWatcher1);
                yhq_ad_edittext3.addTextChangedListener(myTextWatcher2);
                ImageView yhq_info_img = view6.findViewById(R.id.ad_info_img);
                TextView yhq_info_text = view6.findViewById(R.id.ad_info_text);

                // This listener captures the adinfo object itself, so it keeps editing the same
                // item even after indices shift. Changing the unit rewrites only the unit of the
                // first part.
                radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup radioGroup, int i) {

                        switch (i)
                        {
                            case R.id.yuan:
                                sign = "元";
                                break;
                            case R.id.zhe:
                                sign = "折";
                                break;
                        }
                        if (ad.getAd_info() != null && !"".equals(ad.getAd_info())) {
                            String ad_info = ad.getAd_info();
                            if(ad_info.contains("-"))
                            {
                                String[] strings = ad_info.split("-", 3);
                                if (strings.length > 0) {
                                    if(strings[0].equals(""))
                                    {
                                        strings[0] = "20元";
                                    }
                                    // The stored unit is its last character, so it is cut off and
                                    // the current sign appended. Example: "15元-a-b" with the
                                    // second button checked becomes "15折-a-b". A missing second or
                                    // third part becomes empty, giving "15折--" for "15元".
                                    ad.setAd_info(strings[0].substring(0,strings[0].length()-1) + sign + "-" + (strings.length > 1 ? strings[1] : "") + "-" + (strings.length > 2 ? strings[2] : ""));

                                }
                            }
                            else
                            {
                                // With no dash, or nothing stored, the part is reset to the
                                // default amount of 20 with the chosen unit and two empty parts.
                                ad.setAd_info("20"+sign+"--");
                            }
                        } else {
                            ad.setAd_info("20"+sign+"--");
                        }
                    }
                });

                yhq_ad_edittext1.setHint("");
                yhq_ad_edittext2.setHint("请输入联系方式");
                yhq_ad_edittext3.setHint("请输入优惠说明");
                yhq_info_img.setImageResource(R.mipmap.guanggao_zhizuo_miaoshu);
                yhq_info_text.setText("添加描述");
                /**
                 * 赋值
                 */
                yhq_ad_img.setImageURI(ad.getImg_info());
                yhq_ad_img.setTag(1);
                yhq_ad_img.setOnClickListener(onClickListener_img);
                String yhq_ad_info = ad.getAd_info();
                // The buttons are checked after the group listener is set, so checking one runs
                // that listener, sets the shared sign and rewrites this item's unit to match the
                // stored one.
                if(yhq_ad_info!= null && yhq_ad_info.contains("-"))
                {
                    String[] strings = yhq_ad_info.split("-",3);
                    String favorable1 = strings.length>0?strings[0]:"";
                    if (favorable1.contains("元")) {
                        zhe.setChecked(false);
                        yuan.setChecked(true);
                    } else if (favorable1.contains("折")) {
                        yuan.setChecked(false);
                        zhe.setChecked(true);
                    } else {
                        yuan.setChecked(true);
                    }
                    // Only a first part longer than one character has a number to show. For "15元"
                    // the field gets "15"; a lone unit character leaves it empty.
                    if (favorable1.length() > 1)
                        yhq_ad_edittext1.setText(favorable1.substring(0,favorable1.length()-1) );
                    if(strings.length>2)
                    {
                        // The second stored part goes to the third field and the third part to the
                        // second field, matching the watcher wiring above.
                        yhq_ad_edittext3.setText(strings[1].equals("优惠说明")?"":strings[1]);
                        yhq_ad_edittext2.setText(strings[2].equals("电话号码")?"":strings[2]);
                    }
                    else if(strings.length>1)
                    {
                        yhq_ad_edittext3.setText(strings[1].equals("优惠说明")?"":strings[1]);
                    }
                    else if(strings.length>0)
                    {

                    }
                }
                views.add(view6);
                break;
        }
        // Any added page makes the pager, labels, delete button and tip area visible again after
        // an empty state.
        mviewpager.setVisibility(View.VISIBLE);
        // Notified before the jump below so that the adapter's count already includes the new
        // page.
        mPagerAdapter.notifyDataSetChanged();
        ad_type_text.setVisibility(View.VISIBLE);
        ad_type_text2.setVisibility(View.VISIBLE);
        delete_img.setVisibility(View.VISIBLE);
        ts.setVisibility(View.VISIBLE);
        // Lands on the page just added. The labels are set directly, and the guard keeps the index
        // at 0 or above when views is empty.
        mviewpager.setCurrentItem(views.size()-1);//直接滑动到最后添加的组件
        updateAdTypeName(views.size()>0?views.size()-1:0);
    }

    /**
     * Rebuilds the page on screen from ad and replaces views[i] with it, the slot at the pager's
     * current item. The watchers get p, so callers pass the current index for both. Unlike
     * addview, the image comes from img_info when img_type is 0 and from img_path when it is 1;
     * other values leave it unset.
     */
    private void updateviews(adinfo ad, int p)
    {
        int i = mviewpager.getCurrentItem();
        LayoutInflater inflater = getActivity().getLayoutInflater();

            // Placeholder only; every listed ad_type replaces it with an inflated layout before it
            // is stored.
            View view = new View(getActivity());
            MyTextWatcher myTextWatcher0 = new MyTextWatcher(0,p);
            MyTextWatcher myTextWatcher1 = new MyTextWatcher(1,p);
            MyTextWatcher myTextWatcher2 = new MyTextWatcher(2,p);
            switch (ad.getAd_type()) {
                case 0://通用广告
                    /**
                     * 布局
                     */
                    view = inflater.inflate(R.layout.adinfo_item_ty, null);
                    /**
                     * 组件
                     */
                    SimpleDraweeView ty_ad_img = view.findViewById(R.id.ad_img);
                    EditText ty_ad_edittext = view.findViewById(R.id.ad_edittext);
                    ImageView ad_info_img = view.findViewById(R.id.ad_info_img);
                    TextView ad_info_text = view.findViewById(R.id.ad_info_text);
                    ad_info_img.setImageResource(R.mipmap.guanggao_zhizuo_lianjie);
                    ad_info_text.setText("添加链接");
                    /**
                     * 赋值
                     */
                    if(ad.getImg_type()==0)//0是网络图片
                    {
                        // Network images are kept in img_info; takeSuccess and the selection
                        // results also fill img_path, so either field can hold a loadable URI.
                        ty_ad_img.setImageURI(ad.getImg_info());
                    }
                    else if(ad.getImg_type()==1)//1是本地相册图片
                    {
                        ty_ad_img.setImageURI(ad.getImg_path());
                    }
                    ty_ad_img.setTag(0);
                    ty_ad_img.setOnClickListener(onClickListener_img);
                    ty_ad_edittext.setText(ad.getAd_info());
                    ty_ad_edittext.addTextChangedListener(myTextWatcher2);

                    // set, not add: the list length does not change, so the other pages keep their
                    // indices and their watchers stay valid.
                    views.set(i,view);
                    break;
                case 1://二维码广告
                    /**
                     * 布局
                     */
                    view = inflater.inflate(R.layout.adinfo_item_ewm, null);
                    /**
                     * 组件
                     */
                    SimpleDraweeView ewm_ad_img = view.findViewById(R.id.ewm_ad_img);
                    EditText ewm_ad_edittext1 = view.findViewById(R.id.ewm_ad_edittext1);
                    EditText ewm_ad_edittext2 = view.findViewById(R.id.ewm_ad_edittext2);

                    ewm_ad_edittext1.addTextChangedListener(myTextWatcher0);
                    ewm_ad_edittext2.addTextChangedListener(myTextWatcher1);
                    ewm_ad_edittext1.setHint("请输入二维码名称");
                    ewm_ad_edittext2.setHint("请输入功能介绍");

                    /**
                     * 赋值
                     */
                    if(ad.getImg_type()==0)//0是网络图片
                    {
                        ewm_ad_img.setImageURI(ad.getImg_info());
                    }
                    else if(ad.getImg_type()==1)//1是本地相册图片
                    {
                        ewm_ad_img.setImageURI(ad.getImg_path());
                    }
                    ewm_ad_img.setTag(1);
                    ewm_ad_img.setOnClickListener(onClickListener_img);
                    // Same splitting rules as addview: limit 2, and any placeholder word shows as
                    // an empty field.
                    String ad_info = ad.getAd_info();
                    if(ad_info!= null && ad_info.contains("-"))
                    {
                        String[] strings = ad_info.split("-",2);
                        if(strings.length>1)
                        {
                            ewm_ad_edittext1.setText(strings[0].equals("公众号名称") ? "" : strings[0]);
                            ewm_ad_edittext2.setText(strings[1].equals("公众号描述") ? "" : strings[1]);
                        }
                        else if(strings.length>0)
                        {
                            ewm_ad_edittext1.setText(strings[0].equals("公众号名称") ? "" : strings[0]);
                        }
                    }
                    views.set(i,view);
                    break;
                case 2://电话
                    /**
                     * 布局
                     */
                    view = inflater.inflate(R.layout.adinfo_item_ty, null);
                    /**
                     * 组件
                     */
                    SimpleDraweeView tel_ad_img = view.findViewById(R.id.ad_img);
                    EditText  tel_ad_edittext = view.findViewById(R.id.ad_edittext);
                    ImageView tel_info_img = view.findViewById(R.id.ad_info_img);
                    TextView  tel_info_text = view.findViewById(R.id.ad_info_text);
                    tel_info_img.setImageResource(R.mipmap.guanggao_zhizuo_lianjie);
                    tel_info_text.setText("添加电话");
                    tel_ad_edittext.setHint("请输入您的联系电话(长按粘贴)");

                    /**
                     * 赋值
                     */
                    if(ad.getImg_type()==0)//0是网络图片
                    {
                        tel_ad_img.setImageURI(ad.getImg_info());
                    }
                    else if(ad.getImg_type()==1)//1是本地相册图片
                    {
                        tel_ad_img.setImageURI(ad.getImg_path());
                    }
                    tel_ad_img.setTag(0);
                    tel_ad_img.setOnClickListener(onClickListener_img);
                    // The text is set before the watcher is attached, so refilling the field does
                    // not write to ad_info.
                    tel_ad_edittext.setText(ad.getAd_info());
                    tel_ad_edittext.addTextChangedListener(myTextWatcher2);

                    views.set(i,view);
                    break;
                case 3://QQ
                    /**
                     * 布局
                     */
                    view = inflater.inflate(R.layout.adinfo_item_ty, null);
                    /**
                     * 组件
                     */
                    SimpleDraweeView qq_ad_img = view.findViewById(R.id.ad_img);
                    EditText  qq_ad_edittext = view.findViewById(R.id.ad_edittext);
                    ImageView qq_info_img = view.findViewById(R.id.ad_info_img);
                    TextView  qq_info_text = view.findViewById(R.id.ad_info_text);
                    qq_info_img.setImageResource(R.mipmap.guanggao_zhizuo_miaoshu);
                    qq_info_text.setText("添加QQ号");
                    qq_ad_edittext.setHint("请输入您的QQ号码(长按粘贴)");
                    /**
                     * 赋值
                     */
                    if(ad.getImg_type()==0)//0是网络图片
                    {
                        qq_ad_img.setImageURI(ad.getImg_info());
                    }
                    else if(ad.getImg_type()==1)//1是本地相册图片
                    {
                        qq_ad_img.setImageURI(ad.getImg_path());
                    }
                    qq_ad_img.setTag(0);
                    qq_ad_img.setOnClickListener(onClickListener_img);
                    qq_ad_edittext.setText(ad.getAd_info());
                    qq_ad_edittext.addTextChangedListener(myTextWatcher2);

                    views.set(i,view);
                    break;
                case 4://名片
                    /**
                     * 布局
                     */
                    view = inflater.inflate(R.layout.adinfo_item_mp, null);
                    /**
                     * 组件
                     */
                    SimpleDraweeView mp_ad_img = view.findViewById(R.id.mp_ad_img);
                    EditText mp_ad_edittext1 = view.findViewById(R.id.mp_ad_edittext1);
                    EditText mp_ad_edittext2 = view.findViewById(R.id.mp_ad_edittext2);
                    EditText mp_ad_edittext3 = view.findViewById(R.id.mp_ad_edittext3);

                    mp_ad_edittext1.addTextChangedListener(myTextWatcher0);
                    mp_ad_edittext2.addTextChangedListener(myTextWatcher1);
                    mp_ad_edittext3.addTextChangedListener(myTextWatcher2);
                    ImageView mp_info_img = view.findViewById(R.id.ad_info_img);
                    TextView mp_info_text = view.findViewById(R.id.ad_info_text);
                    mp_ad_edittext1.setHint("请输入您的姓名");
                    mp_ad_edittext2.setHint("请输入您的联系方式");
                    mp_ad_edittext3.setHint("请输入您的地址(长按粘贴)");
                    mp_info_img.setImageResource(R.mipmap.guanggao_zhizuo_miaoshu);
                    mp_info_text.setText("添加地址");

                    /**
                     * 赋值
                     */
                    if(ad.getImg_type()==0)//0是网络图片
                    {
                        mp_ad_img.setImageURI(ad.getImg_info());
                    }
                    else if(ad.getImg_type()==1)//1是本地相册图片
                    {
                        mp_ad_img.setImageURI(ad.getImg_path());
                    }
                    mp_ad_img.setTag(1);
                    mp_ad_img.setOnClickListener(onClickListener_img);
                    // Card parts split with limit 3, and the address keeps any extra dashes.
                    String mp_ad_info = ad.getAd_info();
                    if(mp_ad_info!= null && mp_ad_info.contains("-"))
                    {
                        String[] strings = mp_ad_info.split("-",3);
                        if(strings.length>2)
                        {
                            mp_ad_edittext1.setText(strings[0].equals("姓名")?"":strings[0]);
                            mp_ad_edittext2.setText(strings[1].equals("联系电话")?"":strings[1]);
                            mp_ad_edittext3.setText(strings[2].equals("地址")?"":strings[2]);
                        }
                        else if(strings.length>1)
                        {
                            mp_ad_edittext1.setText(strings[0].equals("姓名")?"":strings[0]);
                            mp_ad_edittext2.setText(strings[1].equals("联系电话")?"":strings[1]);
                        }
                        else if(strings.length>0)
                        {
                            mp_ad_edittext1.setText(strings[0].equals("姓名")?"":strings[0]);
                        }

                    }
                    views.set(i,view);
                    break;
                case 5://图文
                    /**
                     * 布局
                     */
                    view = inflater.inflate(R.layout.adinfo_item_mp, null);
                    /**
                     * 组件
                     */
                    SimpleDraweeView tw_ad_img = view.findViewById(R.id.mp_ad_img);
                    EditText tw_ad_edittext1 = view.findViewById(R.id.mp_ad_edittext1);
                    EditText tw_ad_edittext2 = view.findViewById(R.id.mp_ad_edittext2);
                    EditText tw_ad_edittext3 = view.findViewById(R.id.mp_ad_edittext3);
                    ImageView tw_info_img = view.findViewById(R.id.ad_info_img);
                    TextView tw_info_text = view.findViewById(R.id.ad_info_text);
                    tw_ad_edittext1.addTextChangedListener(myTextWatcher0);
                    tw_ad_edittext2.addTextChangedListener(myTextWatcher1);
                    tw_ad_edittext3.addTextChangedListener(myTextWatcher2);
                    tw_ad_edittext1.setHint("请输入产品或服务名称");
                    tw_ad_edittext2.setHint("请输入广告描述语");
                    tw_ad_edittext3.setHint("请输入网址");
                    tw_info_img.setImageResource(R.mipmap.guanggao_zhizuo_lianjie);
                    tw_info_text.setText("添加链接");
                    /**
                     * 赋值
                     */
                    if(ad.getImg_type()==0)//0是网络图片
                    {
                        tw_ad_img.setImageURI(ad.getImg_info());
                    }
                    else if(ad.getImg_type()==1)//1是本地相册图片
                    {
                        tw_ad_img.setImageURI(ad.getImg_path());
                    }
                    tw_ad_img.setTag(1);
                    tw_ad_img.setOnClickListener(onClickListener_img);
                    // Text-image parts split the same way, and a bare-scheme link part shows
                    // empty.
                    String tw_ad_info = ad.getAd_info();
                    if(tw_ad_info!= null && tw_ad_info.contains("-"))
                    {
                        String[] strings = tw_ad_info.split("-",3);
                        if(strings.length>2)
                        {
                            tw_ad_edittext1.setText(strings[0].equals("产品名称")?"":strings[0]);
                            tw_ad_edittext2.setText(strings[1].equals("产品描述")?"":strings[1]);
                            tw_ad_edittext3.setText(strings[2].equals("http://")?"":strings[2]);
                        }
                        else if(strings.length>1)
                        {
                            tw_ad_edittext1.setText(strings[0].equals("产品名称")?"":strings[0]);
                            tw_ad_edittext2.setText(strings[1].equals("产品描述")?"":strings[1]);
                        }
                        else if(strings.length>0)
                        {
                            tw_ad_edittext1.setText(strings[0].equals("产品名称")?"":strings[0]);
                        }

                    }
                    views.set(i,view);
                    break;
                case 6://优惠券
                    /**
                     * 布局
                     */
                    view = inflater.inflate(R.layout.adinfo_item_yhq, null);
                    /**
                     * 组件
                     */
                    SimpleDraweeView  yhq_ad_img = view.findViewById(R.id.mp_ad_img);
                    EditText yhq_ad_edittext1 = view.findViewById(R.id.edit);
                    EditText yhq_ad_edittext2 = view.findViewById(R.id.mp_ad_edittext2);
                    EditText yhq_ad_edittext3 = view.findViewById(R.id.mp_ad_edittext3);
                    RadioButton yuan = view.findViewById(R.id.yuan);
                    RadioButton zhe = view.findViewById(R.id.zhe);
                    RadioGroup radioGroup = view.findViewById(R.id.radioGroup);
                    yhq_ad_edittext1.addTextChangedListener(myTextWatcher0);
                    yhq_ad_edittext2.addTextChangedListener(myTextWatcher1);
                    yhq_ad_edittext3.addTextChangedListener(myTextWatcher2);
                    ImageView yhq_info_img = view.findViewById(R.id.ad_info_img);
                    TextView yhq_info_text = view.findViewById(R.id.ad_info_text);

                    // In a rebuilt coupon page the listener reads the item through an index, not
                    // the object, so it follows whichever item sits at j in mList.
                    radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                        // 创建监听时所在的页
                        int j = mviewpager.getCurrentItem();

                        @Override
                        public void onCheckedChanged(RadioGroup radioGroup, int i) {
                            switch (i)
                            {
                                case R.id.yuan:
                                    sign = "元";
                                    break;
                                case R.id.zhe:
                                    sign = "折";
                                    break;
                            }

                            // Same rewrite as in addview: the unit of the first part is swapped
                            // for sign, a missing amount becomes 20, and a missing or dashless
                            // string resets to the default amount.
                            if (mList.get(j).getAd_info() != null && !"".equals(mList.get(j).getAd_info())) {
                                String ad_info = mList.get(j).getAd_info();
                                if(ad_info.contains("-"))
                                {
                                    String[] strings = ad_info.split("-", 3);
                                    if (strings.length > 0) {
                                        if(strings[0].equals(""))
                                        {
                                            strings[0] = "20元";
                                        }
                                        mList.get(j).setAd_info(strings[0].substring(0,strings[0].length()-1) + sign + "-" + (strings.length > 1 ? strings[1] : "") + "-" + (strings.length > 2 ? strings[2] : ""));

                                    }
                                }
                                else
                                {
                                    mList.get(j).setAd_info("20"+sign+"--");
                                }
                            } else {
                                mList.get(j).setAd_info("20"+sign+"--");
                            }
                        }
                    });

                    yhq_ad_edittext1.setHint("");
                    yhq_ad_edittext2.setHint("请输入联系方式");
                    yhq_ad_edittext3.setHint("请输入优惠说明");
                    yhq_info_img.setImageResource(R.mipmap.guanggao_zhizuo_miaoshu);
                    yhq_info_text.setText("添加描述");

                    /**
                     * 赋值
                     */
                    if(ad.getImg_type()==0)//0是网络图片
                    {
                        yhq_ad_img.setImageURI(ad.getImg_info());
                    }
                    else if(ad.getImg_type()==1)//1是本地相册图片
                    {
                        yhq_ad_img.setImageURI(ad.getImg_path());
                    }

                    yhq_ad_img.setTag(1);
                    yhq_ad_img.setOnClickListener(onClickListener_img);
                    String yhq_ad_info = ad.getAd_info();
                    // Checking a button here runs the listener above, which rewrites mList.get(j)
                    // with the matching unit.
                    if(yhq_ad_info!= null && yhq_ad_info.contains("-"))
                    {
                        String[] strings = yhq_ad_info.split("-",3);
                        String favorable1 = strings.length>0?strings[0]:"";
                        if (favorable1.contains("元")) {
                            zhe.setChecked(false);
                            yuan.setChecked(true);
                        } else if (favorable1.contains("折")) {
                            yuan.setChecked(false);
                            zhe.setChecked(true);
                        } else {
                            yuan.setChecked(true);
                        }
                        if (favorable1.length() > 1)
                            yhq_ad_edittext1.setText(favorable1.substring(0,favorable1.length()-1) );
                        if(strings.length>2)
                        {
                            yhq_ad_edittext3.setText(strings[1].equals("优惠说明")?"":strings[1]);
                            yhq_ad_edittext2.setText(strings[2].equals("电话号码")?"":strings[2]);
                        }
                        else if(strings.length>1)
                        {
                            yhq_ad_edittext3.setText(strings[1].equals("优惠说明")?"":strings[1]);
                        }
                        else if(strings.length>0)
                        {

                        }
                    }
                    // Replaces the stored page. With getItemPosition returning POSITION_NONE, the
                    // notify below makes the pager drop the old view and instantiate the new one.
                    views.set(i,view);
                    break;
            }
            mPagerAdapter.notifyDataSetChanged();


    }

    /**
     * Image click on any page. The view's Integer tag, set by addview or updateviews, chooses
     * between network-only selection and a camera or album dialog; both act on the item of the
     * page on screen.
     */
    View.OnClickListener onClickListener_img = new View.OnClickListener()
    {
        @Override
        public void onClick(View v) {
            int i = mviewpager.getCurrentItem();
            adinfo ad = mList.get(i);
            // Tags are only ever set to 0 or 1, so other values never arrive here.
            switch ((int)v.getTag())
            {
                case 0://普通图片，只能从网络选择
                    // Request code 1 is matched in onActivityResult. The index and place extras
                    // travel with the request; place 0 identifies this fragment, and that is also
                    // the place onEvent accepts.
                    Intent in = new Intent(mActivity, ImgSelectActivity.class);
                    in.putExtra("adtype", ad.getAd_type());
                    in.putExtra("index", i);
                    in.putExtra("place", 0);
                    startActivityForResult(in, 1);
                    break;
                case 1://可以网络选择，也可以本地选择
                    // The dialog is given the two option labels, a title and the code 21; what
                    // each option then calls is decided inside CommonDialog.
                    final CommonDialog dCommonDialog = new CommonDialog(mActivity, "拍照", "相册","获取图片",21);
                    dCommonDialog.show();
                    break;
            }
        }
    };

    /**
     * 拍照
     */
    public static void Pz() {
        // Without camera permission only the request is made, with code 0, and no capture starts.
        // Because requestPermissions is given the activity, its result goes to the activity.
        if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            //申请CAMERA权限
            ActivityCompat.requestPermissions(mActivity,
                    new String[]{Manifest.permission.CAMERA},0);
        } else {
            // Permission already granted: the capture starts at once.
            pz2();
        }
    }

    /**
     * 拍照
     */
    public static void pz2() {
        // A new target file comes first, so the crop output gets a unique name.
        newfile();
        //从相机获取图片
        takephoto.onPickFromCaptureWithCrop(Uri.fromFile(tempFile), getCropOptions());//带裁剪
        // Compression limits: 80 * 1024 = 81920 bytes and 200 pixels, with the raw file kept. They
        // are set on the same TakePhoto instance used for the pick above.
        CompressConfig config = new CompressConfig.Builder()
                .setMaxSize(80 * 1024)
                .setMaxPixel(200)
                .enableReserveRaw(true)
                .create();
        takephoto.onEnableCompress(config, true);
    }

    /**
     * 从相册中选择
     */
    public static void Xc() {
        // Gallery picking checks the same CAMERA permission but requests it with code 2, which is
        // what tells this request apart from the capture request, which uses code 0.
        if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            //申请CAMERA权限
            ActivityCompat.requestPermissions(mActivity,
                    new String[]{Manifest.permission.CAMERA},2);
        } else {
            Xc2();
        }
    }

    private static void newfile() {
        // Puts the file in the external storage root, named by getPhotoFileName.
        tempFile = new File(Environment.getExternalStorageDirectory(), getPhotoFileName());
    }

    /**
     * 相册
     */
    private static void Xc2() {
        newfile();
        //带裁剪
        takephoto.onPickFromGalleryWithCrop(Uri.fromFile(tempFile), getCropOptions());
        CompressConfig config = new CompressConfig.Builder()
                .setMaxSize(80 * 1024)
                .setMaxPixel(200)
                .enableReserveRaw(true)
                .create();
        takephoto.onEnableCompress(config, true);
    }

    /**
     * 裁剪
     */
    private static CropOptions getCropOptions() {
        // A 1:1 crop at 200 by 200 pixels using the library's own crop screen; compression is set
        // separately in pz2 and Xc2.
        return new CropOptions.Builder()
                .setAspectX(1).setAspectY(1)
                .setOutputX(200).setOutputY(200)
                .setWithOwnCrop(true)
                .create();
    }

    /**
     * Called by the base fragment when a capture or gallery pick succeeds. The compressed path is
     * stored on the current page's item and that page is rebuilt.
     */
    @Override
    public void takeSuccess(TResult result)
    {
        super.takeSuccess(result);

        int i = mviewpager.getCurrentItem();
        String  path = result.getImage().getCompressPath();
        Log.e("***裁剪后的uri", path);
        if(path.startsWith("file://"))
        {
            BitmapFactory.decodeFile(Uri.parse(path).toString());
            mList.get(i).setImg_path(path);//本地图片路径
            mList.get(i).setImg_info(path);//本地图片路径
        }
        else
        {
            BitmapFactory.decodeFile("file://"+path);
            mList.get(i).setImg_path("file://"+path);//本地图片路径
            mList.get(i).setImg_info("file://"+path);//本地图片路径
        }
        // img_type 1 makes updateviews load from img_path, the path just stored.
        mList.get(i).setImg_type(1);
        updateviews(mList.get(i),i);
    }
    /**
     * A random number from 0 to 9999 with no padding, then a 15-character timestamp, then
     * "img.jpg". A roll of 42 gives a name starting "42" followed by the stamp, so name lengths
     * vary with the roll.
     */
    private static String getPhotoFileName() {
        int result  = new Random().nextInt(10000);
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
        return result+dateFormat.format(date) + "img.jpg";
    }
    /**
     * Handles the ImgSelectActivity result for request code 1, started from an image click. Other
     * request codes go only to the superclass, which is where the TakePhoto flow receives its own
     * results.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        int i = mviewpager.getCurrentItem();
        switch (requestCode)
        {
            case 1:
                if(data!=null)
                {
                    // Missing extras fall back to index 0 and image type 0, the network-image
                    // type, while a missing url stores null.
                    int num = data.getIntExtra("index", 0);
                    String s = data.getStringExtra("url");
                    int imgtyep = data.getIntExtra("imgtype", 0);
                    if (mList.size() == 0) {
                    } else if (mList.size() > num) {

                        mList.get(i).setImg_info(s);
                        mList.get(i).setImg_path(s);
                        mList.get(i).setImg_type(imgtyep);
                        updateviews(mList.get(i), i);
                    }
                }
                break;

        }


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the guarded register in onCreateView, so the registration lasts the
        // fragment's whole life, not just its view's.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Serves the views list directly as pages; each page object is the View itself.
     */
    class mPagerAdapter extends PagerAdapter
    {
        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes every notifyDataSetChanged destroy and re-create all live pages.
            // Pages that were removed or replaced in views disappear, and new ones are added.
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            // The page count comes from views, not mList, so both lists must stay in step.
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return object == view;
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            // Adds the stored view to the pager. The view must have no parent, which is why
            // destroyItem removes it and pages are inflated with a null root.
            container.addView(views.get(position));
            Log.d("instantiateItem", "添加了" + position);
            // The view doubles as its own key, which is why isViewFromObject compares by identity.
            return views.get(position);//返回该view对象，作为key
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {
            // Detaching the view lets the same instance be added again when the pager re-creates
            // this position.
            container.removeView((View) object);
            Log.d("destroyItem", "销毁了" + position);
        }

    }

    /**
     * Writes one edit field back into the ad_info of mList.get(position). place picks which
     * dash-separated part the field owns (0 first, 1 second, 2 third). The other parts are kept
     * and a missing part gets its placeholder word, so the string keeps its part count for later
     * splits.
     */
    class MyTextWatcher implements TextWatcher
    {
        private int place;
        /**
         * A fixed index into mList captured when the page is built; it is why pages are rebuilt
         * after a deletion shifts items.
         */
        private int position;
        public MyTextWatcher(int place,int position)
        {
            this.place = place;
            this.position = position;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {
            Log.d("TAG", "beforeTextChanged--------------->");
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
            Log.d("TAG", "onTextChanged--------------->");
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Reads the item at the watcher's stored index, so that index must still be valid in
            // mList when text changes.
            if(editable!=null && !"".equals(editable))
            {
                Log.d("输入监听",""+position);
                adinfo ad = mList.get(position);
                if(place==0)
                {
                    // First-part edits apply to types 1, 4, 5 and 6. Types 0, 2 and 3 only have a
                    // place-2 field, so they do not appear here.
                    switch (ad.getAd_type())
                    {
                        case 1://二维码
                            if (ad.getAd_info() != null && !"".equals(ad.getAd_info())) {
                                String ad_info = ad.getAd_info();
                                if(ad_info.contains("-"))
                                {
                                    String[] strings = ad.getAd_info().split("-",2);
                                    // Replaces the QR name and keeps the description. Example:
                                    // "old-desc" with "New" typed becomes "New-desc". Clearing the
                                    // field stores the name placeholder instead of an empty part.
                                    ad.setAd_info((editable.toString().equals("")?"公众号名称":editable.toString()) +"-"+(strings.length > 1 ? strings[1] : "公众号描述"));
                                }
                                else
                                {
                                    // A stored string without a dash is discarded; the typed name
                                    // is joined to the description placeholder.
                                    ad.setAd_info((editable.toString().equals("")?"公众号名称":editable.toString()) +"-公众号描述");
                                }

                            } else {
                                ad.setAd_info((editable.toString().equals("")?"公众号名称":editable.toString()) +"-公众号描述");
                            }
                            break;
                        case 4://名片
                            if (ad.getAd_info() != null && !"".equals(ad.getAd_info())) {
                                String ad_info = ad.getAd_info();
                                if(ad_info.contains("-"))
                                {
                                    String[] strings = ad_info.split("-",3);
                                    // Replaces the card name and keeps the contact and address
                                    // parts. "a-b-c" with "X" typed becomes "X-b-c". Missing parts
                                    // are filled with their placeholder words.
                                    ad.setAd_info((editable.toString().equals("")?"姓名":editable.toString()) +"-"+(strings.length > 1 ? strings[1] : "联系电话") +"-"+(strings.length > 2 ? strings[2] : "地址"));
                                }
                                else
                                {
                                    ad.setAd_info((editable.toString().equals("")?"姓名":editable.toString()) +"-联系电话-地址");
                                }

                            } else {
                                ad.setAd_info((editable.toString().equals("")?"姓名":editable.toString()) +"-联系电话-地址");
                            }
                            break;
                        case 5://图文
                            if (ad.getAd_info() != null && !"".equals(ad.getAd_info())) {
                                String ad_info = ad.getAd_info();
                                if(ad_info.contains("-"))
                                {
                                    String[] strings = ad_info.split("-",3);
                                    // Same shape for the product name. The link part defaults to
                                    // the bare scheme prefix when it is missing.
                                    ad.setAd_info((editable.toString().equals("")?"产品名称":editable.toString()) +"-"+(strings.length > 1 ? strings[1] : "产品描述") +"-"+(strings.length > 2 ? strings[2] : "http://"));
                                }
                                else
                                {
                                    ad.setAd_info((editable.toString().equals("")?"产品名称":editable.toString()) +"-产品描述-http://");
                                }

                            } else {
                                ad.setAd_info((editable.toString().equals("")?"产品名称":editable.toString()) +"-产品描述-http://");
                            }
                            break;
                        case 6://优惠券
                            if (ad.getAd_info() != null && !"".equals(ad.getAd_info())) {
                                String ad_info = ad.getAd_info();
                                if(ad_info.contains("-"))
                                {
                                    String[] strings = ad_info.split("-",3);
                                    String s = editable.toString();
                                    // The unit comes from the stored amount field, so a "元" in
                                    // the description or phone does not change it. Example:
                                    // text "8" over "15折-a-b" gives "8折-a-b", and an empty field
                                    // puts back "20".
                                    ad.setAd_info((
                                            strings[0].contains("元")?
                                                    (s.equals("")?"20":s)+"元":
                                                    (s.equals("")?"20":s)+"折")
                                            +"-"
                                            +(strings.length>1?strings[1]:"优惠说明")+"-"+
                                            (strings.length>2?strings[2]:"电话号码"));
                                }
                                else
                                {
                                    // With no dash, the whole stored string decides the unit: one
                                    // containing the first unit keeps it, and anything else gets
                                    // the second unit. An empty field puts back 20.
                                    ad.setAd_info((
                                            ad_info.contains("元")?
                                                    (editable.toString().equals("")?"20":editable.toString())+"元":
                                                    (editable.toString().equals("")?"20":editable.toString())+"折")
                                            +"-"
                                            +"优惠说明-电话号码");
                                }
                            } else {
                                // Nothing stored yet: the typed amount, or 20, gets the first
                                // unit, followed by both placeholders.
                                ad.setAd_info((editable.toString().equals("")?"20":editable.toString()) +"元-优惠说明-电话号码");
                            }
                            break;
                    }
                }
                else if(place==1)
                {
                    // Second-part edits: the QR description, the card contact, the product
                    // description, and for coupons the phone, which is stored as the third part.
                    switch (ad.getAd_type())
                    {
                        case 1://二维码
                            if (ad.getAd_info() != null && !"".equals(ad.getAd_info())) {
                                String ad_info = ad.getAd_info();
                                if(ad_info.contains("-"))
                                {
                                    String[] strings = ad.getAd_info().split("-",2);
                                    // Keeps the stored name and replaces the description. "A-old"
                                    // with "new" typed becomes "A-new"; an empty field stores the
                                    // description placeholder.
                                    ad.setAd_info((strings.length > 0 ? strings[0] : "公众号名称") +"-"+(editable.toString().equals("") ? "公众号描述" : editable.toString()));
                                }
                                else
                                {
                                    ad.setAd_info("公众号名称-" + (editable.toString().equals("") ? "公众号描述" : editable.toString()));
                                }
                            } else {
                                ad.setAd_info("公众号名称-" + (editable.toString().equals("") ? "公众号描述" : editable.toString()));
                            }
                            break;
                        case 4://名片
                            if (ad.getAd_info() != null && !"".equals(ad.getAd_info())) {
                                String ad_info = ad.getAd_info();
                                if(ad_info.contains("-"))
                                {
                                    String[] strings = ad_info.split("-",3);
                                    // Replaces only the middle part of a card: "a-b-c" with "9"
                                    // typed becomes "a-9-c".
                                    ad.setAd_info((strings.length > 0 ? strings[0] : "姓名") +"-"+(editable.toString().equals("") ? "联系电话" : editable.toString()) +"-"+(strings.length>2?strings[2]:"地址"));
                                }
                                else
                                {
                                    ad.setAd_info("姓名-"+(editable.toString().equals("") ? "联系电话" : editable.toString()) +"-地址");
                                }
                            } else {
                                ad.setAd_info("姓名-"+(editable.toString().equals("") ? "联系电话" : editable.toString()) +"-地址");
                            }
                            break;
                        case 5://图文
                            if (ad.getAd_info() != null && !"".equals(ad.getAd_info())) {
                                String ad_info = ad.getAd_info();
                                if(ad_info.contains("-"))
                                {
                                    String[] strings = ad_info.split("-",3);
                                    // Replaces only the product description and keeps the name and
                                    // the link.
                                    ad.setAd_info((strings.length > 0 ? strings[0] : "产品名称") +"-"+(editable.toString().equals("") ? "产品描述" : editable.toString()) +"-"+(strings.length>2?strings[2]:"http://"));
                                }
                                else
                                {
                                    ad.setAd_info("产品名称-"+(editable.toString().equals("") ? "产品描述" : editable.toString()) +"-http://");
                                }
                            } else {
                                ad.setAd_info("产品名称-"+(editable.toString().equals("") ? "产品描述" : editable.toString()) +"-http://");
                            }
                            break;
                        case 6://优惠券
                            if (ad.getAd_info() != null && !"".equals(ad.getAd_info())) {
                                String ad_info = ad.getAd_info();
                                if(ad_info.contains("-"))
                                {
                                    String[] strings = ad_info.split("-",3);
                                    // The coupon's second field holds the phone, so it writes the
                                    // third part. "15元-a-b" with "123" typed becomes "15元-a-123",
                                    // and a missing amount becomes the default 20 with the first
                                    // unit.
                                    ad.setAd_info((strings.length > 0 ? strings[0] : "20元") +"-"+(strings.length > 1 ? strings[1] : "优惠说明"   ) +"-"+(editable.toString().equals("") ? "电话号码" : editable.toString()));
                                }
                                else
                                {
                                    ad.setAd_info("20元-优惠说明-"+(editable.toString().equals("") ? "电话号码" : editable.toString()));
                                }
                            } else {
                                ad.setAd_info("20元-优惠说明-"+(editable.toString().equals("") ? "电话号码" : editable.toString()));
                            }
                            break;
                    }
                }
                else if(place==2)
                {
                    // Third-field edits. Single-field types store the whole text, and three-part
                    // types replace their last part, except the coupon, whose third field holds
                    // the description.
                    switch (ad.getAd_type())
                    {
                        case 0://通用
                            // The raw text is stored as is, an empty field included, since these
                            // types keep a single part.
                            ad.setAd_info(editable.toString());
                            break;
                        case 2://电话
                            ad.setAd_info(editable.toString());
                            break;
                        case 3://QQ
                            ad.setAd_info(editable.toString());
                            break;
                        case 4://名片
                            if (ad.getAd_info() != null && !"".equals(ad.getAd_info())) {
                                String ad_info = ad.getAd_info();
                                if(ad_info.contains("-"))
                                {
                                    String[] strings = ad_info.split("-",3);
                                    // Replaces the card address: "a-b-c" with "Z" typed becomes
                                    // "a-b-Z", and an empty field stores the address placeholder.
                                    ad.setAd_info((strings.length > 0 ? strings[0] : "姓名") +"-"+(strings.length>1?strings[1]:"联系电话") +"-"+ (editable.toString().equals("") ? "地址" : editable.toString()));
                                }
                                else
                                {
                                    ad.setAd_info("姓名-联系电话-"+(editable.toString().equals("") ? "地址" : editable.toString()));
                                }
                            } else {
                                ad.setAd_info("姓名-联系电话-"+(editable.toString().equals("") ? "地址" : editable.toString()));
                            }
                            break;
                        case 5://图文
                            if (ad.getAd_info() != null && !"".equals(ad.getAd_info())) {
                                String ad_info = ad.getAd_info();
                                if(ad_info.contains("-"))
                                {
                                    String[] strings = ad_info.split("-",3);
                                    // Replaces the link part; an empty field stores the bare
                                    // scheme prefix, which addview shows as an empty field again.
                                    ad.setAd_info((strings.length > 0 ? strings[0] : "产品名称") +"-"+(strings.length > 1 ? strings[1] : "产品描述") +"-"+(editable.toString().equals("") ? "http://" : editable.toString()));

                                }
                                else
                                {
                                    ad.setAd_info("产品名称-产品描述-"+(editable.toString().equals("") ? "http://" : editable.toString()));
                                }

                            } else {
                                ad.setAd_info("产品名称-产品描述-"+(editable.toString().equals("") ? "http://" : editable.toString()));
                            }
                            break;
                        case 6://优惠券
                            String ad_info = ad.getAd_info();
                            if (ad_info != null && !"".equals(ad_info)) {
                                if(ad_info.contains("-"))
                                {
                                    String[] strings = ad_info.split("-",3);
                                    String s = editable.toString();
                                    // The coupon's third field is its description, stored as the
                                    // middle part. "15元-a-b" with "new" typed becomes "15元-new-b",
                                    // and an empty field stores the description placeholder.
                                    ad.setAd_info(((strings.length > 0 ? strings[0] : "20元") +"-"+(s.equals("") ? "优惠说明" : s)+"-"+(strings.length > 2 ? strings[2] : "电话号码")));
                                }
                                else
                                {
                                    ad.setAd_info("20元-"+(editable.toString().equals("") ? "优惠说明" : editable.toString()) +"-电话号码");
                                }
                            } else {
                                ad.setAd_info("20元-"+(editable.toString().equals("") ? "优惠说明" : editable.toString()) +"-电话号码");
                            }
                            break;
                    }
                }
            }
        }
    }

}
