/*
 * Binds a list of ad entries to editable ListView rows and writes what the user types back into
 * each entry's ad_info string. getView keeps one inflated row per position in lmap, shows the
 * widgets and hints for the entry's ad_type (0 to 6), fills the boxes by splitting ad_info on "-",
 * then attaches fresh TextWatchers, a unit RadioGroup listener and image click handlers.
 * MyTextWatcher and MyTextWatcher2 rebuild the whole "-"-joined string on every edit, putting
 * placeholder words in empty pieces; the binding code turns those words back into empty text.
 * Image taps go out through Callback, the close icon removes an entry, and the up arrow animates
 * two rows and swaps their entries. Every handler finds its entry through a position stored as a
 * view tag, so getView must set that tag before the handler can run.
 */
package com.evdetor.andorid.eyingxiao.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.evdetor.andorid.eyingxiao.R;
import com.evdetor.andorid.eyingxiao.entity.adinfo;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The adapter is itself the click listener for each row's image views and, for types 0, 2 and 3,
 * for bgbg; each such click is handed unchanged to mCallback.
 */
public class AdAdapter extends BaseAdapter implements View.OnClickListener {
    private Context context;
    /**
     * The constructor keeps the caller's list reference, so every set, remove and setAd_info done
     * here changes the caller's list directly.
     */
    private ArrayList<adinfo> ads1;//实体泛型
    private Callback mCallback;//回调
    /**
     * Given to the constructor and written as the id of each row's image views, so a Callback can
     * read it with v.getId() next to the position in v.getTag().
     */
    private int type;
    /**
     * Written only by the background thread in getBitmapFromUri, and set to null when that load
     * fails.
     */
    Bitmap bitmap1;
    /**
     * The up arrow tapped last; animationListener reads its position tag to know which two entries
     * to swap.
     */
    private View clickview;
    /**
     * Unit picked in a coupon row's RadioGroup, 元 or 折. It is a single field for the whole
     * adapter, so the last row changed sets it for all.
     */
    private String sign = "元";
    /**
     * num, favorable and tel take the amount, explanation and phone pieces each time a coupon row
     * is bound; favorable and tel become empty when their piece is missing.
     */
    private String num = "20";
    private String favorable = "优惠说明";
    private String tel = "";
    /**
     * Taken from getView's parent on every call; the delete handler asks it for focus after
     * removing an entry.
     */
    ListView lv;
    /**
     * Maps a position to its inflated row. It is filled the first time getView meets a position
     * and is never cleared here; upOnclick also uses it to find the rows to animate.
     */
    HashMap<Integer, View> lmap = new HashMap<Integer, View>();
    public AdAdapter(ArrayList<adinfo> adinfo, Context context, Callback callback, int type) {
        this.ads1 = adinfo;
        this.context = context;
        this.mCallback = callback;
        this.type = type;
    }

    @Override
    public void onClick(View v) {
        // The clicked view carries the row position as its tag and, for image views, the adapter
        // type as its id, so the receiver can tell which row and which image were tapped.
        mCallback.click(v);
    }

    /**
     * Receives every click the adapter registers itself for; the adapter does nothing else with
     * these clicks.
     */
    public interface Callback {
        public void click(View v);
    }

    @Override
    public int getCount() {
        return ads1.size();
    }

    @Override
    public Object getItem(int position) {
        return ads1.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so an entry's id changes whenever rows before it are removed or
        // swapped.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast requires the adapter to sit in a ListView; any other parent throws
        // ClassCastException here.
        lv = (ListView) parent;
        final CustomViewHolder cvh;
        View view1;
        // convertView is not used. A row is inflated once per position and kept in lmap, so its
        // EditTexts survive scrolling, with one view held for every position ever shown.
        if (lmap.get(position)== null){
            cvh = new CustomViewHolder();
            view1 = LayoutInflater.from(context).inflate(R.layout.adlist_item, null);
            cvh.delete = (ImageView) view1.findViewById(R.id.delete);
            cvh.up_img = (ImageView) view1.findViewById(R.id.up_img);
            cvh.connect = (ImageView) view1.findViewById(R.id.connect);
            cvh.img1 = (ImageView) view1.findViewById(R.id.img1);
            cvh.twoimg = (SimpleDraweeView) view1.findViewById(R.id.twoimg);
            cvh.twoimg2 = (ImageView) view1.findViewById(R.id.twoimg2);
            cvh.type_name = (TextView) view1.findViewById(R.id.type_name);
            cvh.textView2 = (TextView) view1.findViewById(R.id.textView2);
            cvh.edit_ad = (EditText) view1.findViewById(R.id.edit_ad);
            cvh.twoedit1 = (EditText) view1.findViewById(R.id.twoedit1);
            cvh.twoedit2 = (EditText) view1.findViewById(R.id.twoedit2);
            cvh.twoedit3 = (EditText) view1.findViewById(R.id.twoedit3);
            cvh.edit = (EditText) view1.findViewById(R.id.edit);
            cvh.explain = (EditText) view1.findViewById(R.id.explain);
            cvh.yuan = (RadioButton) view1.findViewById(R.id.yuan);
            cvh.zhe = (RadioButton) view1.findViewById(R.id.zhe);
            cvh.radioGroup = (RadioGroup) view1.findViewById(R.id.radioGroup);
            cvh.connect_layout = (RelativeLayout) view1.findViewById(R.id.connect_layout);
            cvh.bgbg = (RelativeLayout) view1.findViewById(R.id.bgbg);
            cvh.yhq = (RelativeLayout) view1.findViewById(R.id.yhq);
            cvh.mp = (LinearLayout) view1.findViewById(R.id.mp);
            cvh.adimg = (SimpleDraweeView) view1.findViewById(R.id.adimg);
            // Stored before binding so upOnclick can find this row's view by position later.
            lmap.put(position,view1);
            view1.setTag(cvh);
        }else{
            view1 = lmap.get(position);
            cvh = (CustomViewHolder)view1.getTag();
        }


        // The entry is read from the list as it stands now, so after a delete or swap a cached row
        // is rebound to whatever entry sits at its position.
        final adinfo adinfo1 = ads1.get(position);
        //当广告实体对象不为null时，判断当前的广告 是那一种广告，并设置不同的样式，
        if (adinfo1 != null) {
            // A cached row may have been bound as another type before, so each case sets
            // visibility for the widgets it relies on. Case 6 alone hides mp and shows yhq, and a
            // type outside 0 to 6 leaves the row as it was.
            switch (adinfo1.getAd_type()) {
                case 0://通栏广告
                    cvh.mp.setVisibility(View.VISIBLE);
                    cvh.yhq.setVisibility(View.GONE);
                    cvh.type_name.setText("通栏广告");
                    cvh.connect.setImageResource(R.mipmap.connect);
                    cvh.img1.setVisibility(View.VISIBLE);
                    cvh.textView2.setVisibility(View.VISIBLE);
                    cvh.twoimg.setVisibility(View.GONE);
                    cvh.twoimg2.setVisibility(View.GONE);
                    cvh.twoedit1.setVisibility(View.GONE);
                    cvh.twoedit2.setVisibility(View.GONE);
                    cvh.twoedit3.setVisibility(View.GONE);
                    cvh.connect_layout.setVisibility(View.VISIBLE);
                    // The input type follows the content: text for links, numbers for the phone
                    // and QQ types.
                    cvh.edit_ad.setInputType(InputType.TYPE_CLASS_TEXT);
                    cvh.edit_ad.setHint("请输入您的“微店”或移动站点网址(长按粘贴)");
                    // Only types 0, 2 and 3 make bgbg a click source for the callback here.
                    cvh.bgbg.setOnClickListener(this);
                    break;
                case 1://二维码广告
                    cvh.mp.setVisibility(View.VISIBLE);
                    cvh.yhq.setVisibility(View.GONE);
                    cvh.type_name.setText("二维码广告");
                    cvh.img1.setVisibility(View.GONE);
                    cvh.textView2.setVisibility(View.GONE);
                    cvh.twoimg.setVisibility(View.VISIBLE);
                    cvh.twoimg2.setVisibility(View.VISIBLE);
                    cvh.twoimg2.setImageResource(R.mipmap.two);
                    cvh.twoedit1.setVisibility(View.VISIBLE);
                    cvh.twoedit1.setHint("微信号");
                    cvh.twoedit2.setVisibility(View.VISIBLE);
                    cvh.twoedit2.setHint("微信号简介");
                    cvh.twoedit3.setVisibility(View.GONE);
                    cvh.connect_layout.setVisibility(View.GONE);
                    break;
                case 2://电话广告
                    cvh.mp.setVisibility(View.VISIBLE);
                    cvh.yhq.setVisibility(View.GONE);
                    cvh.type_name.setText("电话广告");
                    cvh.connect.setImageResource(R.mipmap.tel);
                    cvh.img1.setVisibility(View.VISIBLE);
                    cvh.textView2.setVisibility(View.VISIBLE);
                    cvh.twoimg2.setVisibility(View.GONE);
                    cvh.twoimg.setVisibility(View.GONE);
                    cvh.twoedit1.setVisibility(View.GONE);
                    cvh.twoedit2.setVisibility(View.GONE);
                    cvh.twoedit3.setVisibility(View.GONE);
                    cvh.connect_layout.setVisibility(View.VISIBLE);
                    cvh.edit_ad.setInputType(InputType.TYPE_CLASS_NUMBER);
                    cvh.edit_ad.setHint("请输入您的联系方式(长按粘贴)");
                    cvh.bgbg.setOnClickListener(this);
                    break;
                case 3://QQ广告
                    cvh.mp.setVisibility(View.VISIBLE);
                    cvh.yhq.setVisibility(View.GONE);
                    cvh.type_name.setText("QQ广告");
                    cvh.connect.setImageResource(R.mipmap.qq);
                    cvh.img1.setVisibility(View.VISIBLE);
                    cvh.textView2.setVisibility(View.VISIBLE);
                    cvh.twoimg.setVisibility(View.GONE);
                    cvh.twoimg2.setVisibility(View.GONE);
                    cvh.twoedit1.setVisibility(View.GONE);
                    cvh.twoedit2.setVisibility(View.GONE);
                    cvh.twoedit3.setVisibility(View.GONE);
                    cvh.connect_layout.setVisibility(View.VISIBLE);
                    cvh.edit_ad.setInputType(InputType.TYPE_CLASS_NUMBER);
                    cvh.edit_ad.setHint("请输入您的QQ号(长按粘贴)");
                    cvh.bgbg.setOnClickListener(this);
                    break;
                case 4://名片广告
                    cvh.mp.setVisibility(View.VISIBLE);
                    cvh.yhq.setVisibility(View.GONE);
                    cvh.type_name.setText("名片广告");
                    cvh.img1.setVisibility(View.GONE);
                    cvh.textView2.setVisibility(View.GONE);
                    cvh.twoimg.setVisibility(View.VISIBLE);
                    cvh.twoimg2.setVisibility(View.VISIBLE);
                    cvh.twoimg2.setImageResource(R.mipmap.mp_img);
                    cvh.twoedit1.setVisibility(View.VISIBLE);
                    cvh.twoedit1.setHint("请输入姓名");
                    cvh.twoedit2.setVisibility(View.VISIBLE);
                    cvh.twoedit2.setInputType(InputType.TYPE_CLASS_NUMBER);
                    cvh.twoedit2.setHint("请输入联系方式");
                    cvh.twoedit3.setVisibility(View.VISIBLE);
                    cvh.twoedit3.setHint("请输入联系地址");
                    cvh.connect_layout.setVisibility(View.GONE);
                    break;
                case 5://图文广告
                    cvh.mp.setVisibility(View.VISIBLE);
                    cvh.yhq.setVisibility(View.GONE);
                    cvh.type_name.setText("图文广告");
                    cvh.img1.setVisibility(View.GONE);
                    cvh.textView2.setVisibility(View.GONE);
                    cvh.twoimg.setVisibility(View.VISIBLE);
                    cvh.twoimg2.setVisibility(View.VISIBLE);
                    cvh.twoimg2.setImageResource(R.mipmap.tw_img);
                    cvh.twoedit1.setVisibility(View.VISIBLE);
                    cvh.twoedit1.setHint("产品或服务名称");
                    cvh.twoedit2.setVisibility(View.VISIBLE);
                    cvh.twoedit2.setHint("广告语描述");
                    cvh.twoedit3.setVisibility(View.GONE);
                    cvh.connect_layout.setVisibility(View.VISIBLE);
                    cvh.edit_ad.setInputType(InputType.TYPE_CLASS_TEXT);
                    cvh.edit_ad.setHint("请输入您的网站网址(长按粘贴)");
                    cvh.connect.setImageResource(R.mipmap.connect);
                    break;
                case 6://优惠券/红包
                    cvh.type_name.setText("优惠券/红包广告");
                    cvh.img1.setVisibility(View.GONE);
                    cvh.textView2.setVisibility(View.GONE);
                    cvh.twoimg.setVisibility(View.VISIBLE);
                    cvh.twoimg2.setVisibility(View.VISIBLE);
                    cvh.twoimg2.setImageResource(R.mipmap.yhj_img);
                    cvh.mp.setVisibility(View.GONE);
                    cvh.yhq.setVisibility(View.VISIBLE);
                    cvh.connect_layout.setVisibility(View.VISIBLE);
                    cvh.edit_ad.setInputType(InputType.TYPE_CLASS_NUMBER);
                    cvh.edit_ad.setHint("请输入您的联系方式(长按粘贴)");
                    cvh.connect.setImageResource(R.mipmap.tel);
                    break;
                default:
                    break;
            }

            //设置移动图片的显示与隐藏
            if (position == 0) {
                cvh.up_img.setVisibility(View.GONE);
            } else {
                cvh.up_img.setVisibility(View.VISIBLE);
                cvh.up_img.setOnClickListener(upOnclick);
                cvh.up_img.setTag(position);
            }
            //给关闭图标设置点击监听，设置位置标记
            cvh.delete.setOnClickListener(mOnClickListener);
            // The close icon keeps its position so mOnClickListener knows which entry to remove.
            cvh.delete.setTag(position);
            //给照片按钮设置点击事件
            cvh.img1.setOnClickListener(this);
            cvh.adimg.setOnClickListener(this);
            cvh.textView2.setOnClickListener(this);
            cvh.twoimg.setOnClickListener(this);
            cvh.twoimg2.setOnClickListener(this);
            //设置标记
            cvh.radioGroup.setTag(position);
            cvh.img1.setTag(position);
            cvh.bgbg.setTag(position);
            cvh.adimg.setTag(position);
            cvh.textView2.setTag(position);
            cvh.twoimg.setTag(position);
            cvh.twoimg2.setTag(position);
            // From here on these views' ids are the adapter's type, so findViewById with their
            // layout ids no longer finds them; the holder keeps the references instead.
            cvh.textView2.setId(type);
            cvh.img1.setId(type);
            cvh.bgbg.setId(type);
            cvh.adimg.setId(type);
            cvh.twoimg.setId(type);
            cvh.twoimg2.setId(type);

            // The watchers of an earlier bind of this cached row are removed before the boxes
            // are filled, so they write nothing back and only this bind's set stays.
            for (EditText e : new EditText[]{cvh.edit_ad, cvh.twoedit1, cvh.twoedit2, cvh.twoedit3, cvh.edit, cvh.explain}) {
                for (TextWatcher w : cvh.watchers) {
                    e.removeTextChangedListener(w);
                }
            }
            // Emptied so that only the watchers built below, which add themselves in their
            // constructors, are listed for removal on the next bind.
            cvh.watchers.clear();
            //广告相关编辑框的内容以"-"进行分割
            if (adinfo1.getAd_info() == null || "".equals(adinfo1.getAd_info())) {
                cvh.edit_ad.setText("");
                cvh.twoedit1.setText("");
                cvh.twoedit2.setText("");
                cvh.twoedit3.setText("");
            } else {
                String ad_info = adinfo1.getAd_info();
                // Each type splits ad_info on "-" into at most its number of pieces, so a "-" in
                // the last piece stays in it. Type 1 is name-description, type 4 is
                // name-phone-address, type 5 is name-description-url, and type 6 is amount plus
                // unit, then explanation, then phone. The placeholder words that the watchers
                // write for empty fields are shown here as empty text, as are the empty pieces of
                // "20元--".
                switch (adinfo1.getAd_type()) {

                    case 1://二维码广告
                        //判断是否包含"-"
                        if (ad_info.contains("-")) {
                            //如果含有"-"的话，以"-"分割，设置不为null的值给相应的输入框
                            String[] strings = ad_info.split("-", 2);
                            if (strings.length > 1) {
                                cvh.twoedit1.setText(strings[0].equals("公众号名称") ? "" : strings[0]);
                                cvh.twoedit2.setText(strings[1].equals("公众号描述") ? "" : strings[1]);
                            } else if (strings.length > 0) {
                                cvh.twoedit1.setText(strings[0].equals("公众号名称") ? "" : strings[0]);
                            }
                        }
                        break;
                    case 4://名片广告
                        // A name-card string that contains 20元 is not split, so the three boxes
                        // keep the text they held before.
                        if (ad_info.contains("-")&&!ad_info.contains("20元")) {
                            String[] strings = ad_info.split("-", 3);
                            if (strings.length > 2) {
                                cvh.twoedit1.setText(strings[0].equals("姓名") ? "" : strings[0]);
                                cvh.twoedit2.setText(strings[1].equals("联系电话") ? "" : strings[1]);
                                cvh.twoedit3.setText(strings[2].equals("地址") ? "" : strings[2]);
                            } else if (strings.length > 1) {
                                cvh.twoedit1.setText(strings[0].equals("姓名") ? "" : strings[0]);
                                cvh.twoedit2.setText(strings[1].equals("联系电话") ? "" : strings[1]);
                            } else if (strings.length > 0) {
                                cvh.twoedit1.setText(strings[0].equals("姓名") ? "" : strings[0]);

                            }
                        }

                        break;
                    case 5://图文广告
                        if (ad_info.contains("-")) {
                            String[] strings = ad_info.split("-", 3);
                            if (strings.length > 2) {
                                cvh.twoedit1.setText(strings[0].equals("产品名称") ? "" : strings[0]);
                                cvh.twoedit2.setText(strings[1].equals("产品描述")?"":strings[1]);
                                cvh.edit_ad.setText(strings[2].equals("http://")?"":strings[2]);
                            } else if (strings.length > 1) {
                                cvh.twoedit1.setText(strings[0].equals("产品名称") ? "" : strings[0]);
                                cvh.twoedit2.setText(strings[1].equals("产品描述")?"":strings[1]);
                            } else if (strings.length > 0) {
                                cvh.twoedit1.setText(strings[0].equals("产品名称") ? "" : strings[0]);
                            }
                        }

                        break;
                    case 6://优惠券广告
                        if (ad_info.contains("-")) {
                            // Example: "8折-满100元可用-电话号码" checks 折, puts 8 in edit and 满100元可用 in
                            // explain, and leaves edit_ad empty; "20元--" checks 元, shows 20 and
                            // two empty boxes.
                            String[] strings = ad_info.split("-", 3);
                            String  str;
                            if (strings.length > 0) {
                                str = strings [0];
                            } else {
                                str = "";
                            }
                            // The radio follows the amount piece: 元 when it appears, else 折 when
                            // it appears, else 元.
                            if(str.contains("元")){
                                cvh.zhe.setChecked(false);
                                cvh.yuan.setChecked(true);
                            }else if(str.contains("折")){
                                cvh.yuan.setChecked(false);
                                cvh.zhe.setChecked(true);
                            }else{
                                cvh.yuan.setChecked(true);
                            }
                            // The last character is taken as the unit and dropped. A piece of one
                            // character or less leaves edit and num as they were.
                            if(str.length()>1) {
                                cvh.edit.setText(str.substring(0, str.length() - 1));
                                num = str.substring(0,str.length() - 1);
                            }
                            if(strings.length > 1){
                                favorable = strings[1];
                            }else{
                                favorable = "";
                            }
                            // explain and edit_ad are set once from the raw pieces and again
                            // below, where a present piece that equals its placeholder word is
                            // shown as empty text.
                            cvh.explain.setText(strings.length > 1?strings[1]:"");
                            cvh.edit_ad.setText(strings.length > 2?strings[2]:"");
                            tel = strings.length > 2?strings[2]:"";
                            if (strings.length > 2) {
                                cvh.explain.setText(strings[1].equals("优惠说明")?"":strings[1]);
                                cvh.edit_ad.setText(strings[2].equals("电话号码")?"":strings[2]);
                            } else if (strings.length > 1) {
                                cvh.explain.setText(strings[1].equals("优惠说明")?"":strings[1]);
                            } else if (strings.length > 0) {
                            }
                        }
                        break;
                    default:
                        if (ad_info.contains("-")) {
                            // Types 0, 2 and 3 keep one value, so a "-" in it is part of the
                            // value and the whole text is shown.
                            cvh.edit_ad.setText(ad_info);
                        } else {
                            cvh.edit_ad.setText(adinfo1.getAd_info());
                        }
                        break;
                }
            }
            // The tags are set again on every bind because the watchers read the row's position
            // from them only when text changes.
            cvh.twoedit1.setTag(position);
            cvh.twoedit2.setTag(position);
            cvh.twoedit3.setTag(position);
            cvh.edit_ad.setTag(position);
            //以广告的类型为基础给编辑框设置不同的监听事件
            if (adinfo1.getAd_type() == 1 || adinfo1.getAd_type() == 5) {
                MyTextWatcher watcher1 = new MyTextWatcher(cvh, 1);
                MyTextWatcher watcher2 = new MyTextWatcher(cvh, 2);
                cvh.twoedit1.addTextChangedListener(watcher1);
                cvh.twoedit2.addTextChangedListener(watcher2);
            }
            if (adinfo1.getAd_type() == 4) {
                MyTextWatcher watcher1 = new MyTextWatcher(cvh, 1);
                MyTextWatcher watcher2 = new MyTextWatcher(cvh, 2);
                MyTextWatcher watcher3 = new MyTextWatcher(cvh, 3);
                cvh.twoedit1.addTextChangedListener(watcher1);
                cvh.twoedit2.addTextChangedListener(watcher2);
                cvh.twoedit3.addTextChangedListener(watcher3);
            }
            // edit_ad gets one watcher per bind: MyTextWatcher2 for types 6 and 5, which rebuild
            // the three-piece string, and otherwise MyTextWatcher place 0, which stores the text
            // only for types 0, 2 and 3.
            if (adinfo1.getAd_type() == 6) {
                MyTextWatcher2 watcher = new MyTextWatcher2(cvh,3);
                MyTextWatcher2 watcher1 = new MyTextWatcher2(cvh,1);
                MyTextWatcher2 watcher2 = new MyTextWatcher2(cvh,2);
                cvh.edit_ad.addTextChangedListener(watcher);
                cvh.edit.addTextChangedListener(watcher1);
                cvh.explain.addTextChangedListener(watcher2);
            } else if (adinfo1.getAd_type() == 5) {
                MyTextWatcher2 watcher = new MyTextWatcher2(cvh,3);
                cvh.edit_ad.addTextChangedListener(watcher);
            } else {
                MyTextWatcher watcher2 = new MyTextWatcher(cvh, 0);
                cvh.edit_ad.addTextChangedListener(watcher2);
            }
            // Each bind replaces the group's listener, and the listener reads the position from
            // the group's tag when the check changes, not from this bind.
            cvh.radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int id) {
                    final int position1 = (Integer) radioGroup.getTag();
                    switch (id){
                        case R.id.yuan:
                            sign = "元";
                            break;
                        case R.id.zhe:
                            sign = "折";
                            break;
                    }
                    if(ads1.get(position1).getAd_info() == null || "".equals(ads1.get(position1).getAd_info())){
                        // An empty coupon starts as "20<unit>--", so the explanation and phone
                        // read back as empty.
                        ads1.get(position1).setAd_info("20" + sign + "--");
                    }else{
                        String ad_info = ads1.get(position1).getAd_info();
                        if (ad_info.contains("-")) {
                            // Only the unit changes: the last character of the amount piece is
                            // replaced by sign, and an empty amount piece counts as 20元 first.
                            // Example: "20元-满减-电话号码" with 折 checked becomes "20折-满减-电话号码".
                            String[] strings = ad_info.split("-", 3);
                            if (strings.length > 0) {
                                if(strings[0].equals("")){
                                    strings[0] = "20元";
                                }
                                ads1.get(position1).setAd_info(strings[0].substring(0, strings[0].length() - 1)+sign+"-"+(strings.length > 1 ? strings[1] : "")+"-"+(strings.length > 2 ? strings[2] : ""));
                            }
                        }else{
                            // Text with no "-" is dropped and replaced by the default coupon in
                            // the chosen unit.
                            ads1.get(position1).setAd_info("20" + sign + "--");
                        }
                    }
                }
            });

            // img_type 1 takes the picture from img_path and any other value takes it from
            // img_info; either string is handed to the SimpleDraweeView as a URI.
            if (adinfo1.getImg_type() == 1) {
                if (adinfo1.getImg_path() != null) {
                    // Types 1, 4, 5 and 6 show the picture in twoimg and hide its placeholder
                    // twoimg2; types 0, 2 and 3 show it in adimg and hide both of the others.
                    if (adinfo1.getAd_type() == 1 || adinfo1.getAd_type() == 4 || adinfo1.getAd_type() == 5 || adinfo1.getAd_type() == 6) {
                        cvh.adimg.setVisibility(View.GONE);
                        cvh.twoimg2.setVisibility(View.GONE);
                        cvh.twoimg.setVisibility(View.VISIBLE);
                        cvh.twoimg.setImageURI(adinfo1.getImg_path());

                        Log.e("Adapter", adinfo1.getImg_path());
                    } else {
                        cvh.adimg.setVisibility(View.VISIBLE);
                        cvh.adimg.setImageURI(adinfo1.getImg_path());
                        cvh.twoimg2.setVisibility(View.GONE);
                        cvh.twoimg.setVisibility(View.GONE);
                    }
                } else {
                    // With no picture, adimg is hidden and twoimg gets an empty URI, so twoimg2
                    // keeps whatever visibility the type switch gave it.
                    cvh.adimg.setVisibility(View.GONE);
                    cvh.twoimg.setImageURI("");
                }
            } else {
                if (adinfo1.getImg_info() != null) {
                    if (adinfo1.getAd_type() == 1 || adinfo1.getAd_type() == 4 || adinfo1.getAd_type() == 5 || adinfo1.getAd_type() == 6) {
                        cvh.adimg.setVisibility(View.GONE);
                        cvh.twoimg2.setVisibility(View.GONE);
                        cvh.twoimg.setVisibility(View.VISIBLE);
                        cvh.twoimg.setImageURI(adinfo1.getImg_info());
                        Log.e("Adapter", adinfo1.getImg_info());
                    } else {
                        cvh.adimg.setVisibility(View.VISIBLE);
                        cvh.adimg.setImageURI(adinfo1.getImg_info());
                        cvh.twoimg2.setVisibility(View.GONE);
                        cvh.twoimg.setVisibility(View.GONE);
                    }

                } else {
                    cvh.adimg.setVisibility(View.GONE);
                    cvh.twoimg.setImageURI("");
                }
            }
        }

        // When the entry is null the row comes back as it was last bound, with no listeners
        // changed.
        return view1;
    }


    /**
     * Loads the image at uri on a new thread after a one-second pause and stores it in bitmap1.
     * The method returns at once, so bitmap1 keeps its old value until the thread ends and is null
     * after any failure.
     */
    private void getBitmapFromUri(final Uri uri) {

        new Thread() {
            public void run() {
                try {
                    sleep(1000);
                    bitmap1 = MediaStore.Images.Media.getBitmap(
                            context.getContentResolver(), uri);
                } catch (Exception e) {
                    Log.e("[Android]", e.getMessage());
                    Log.e("[Android]", "目录为：" + uri);
                    e.printStackTrace();
                    bitmap1 = null;
                }
            }
        }.start();
    }




    /**
     * References looked up once when a row is inflated and kept as the row's tag, together with
     * the watchers attached by the last bind so the next bind can detach them.
     */
    class CustomViewHolder {
        public ImageView delete;
        public ImageView connect;
        public SimpleDraweeView adimg;
        public ImageView up_img;
        public ImageView img1;
        public SimpleDraweeView twoimg;
        public ImageView twoimg2;
        public TextView type_name;
        public TextView textView2;
        public LinearLayout mp;
        public EditText edit_ad, twoedit1, twoedit2, twoedit3, edit,explain;
        public RelativeLayout connect_layout, bgbg, yhq;
        public RadioButton yuan,zhe;
        public RadioGroup radioGroup;
        public ArrayList<TextWatcher> watchers = new ArrayList<TextWatcher>();
    }

    /**
     * Writes a coupon's fields (type 6) and a type 5 web address back into ad_info. Place 1 is the
     * amount box edit, 2 is explain and 3 is edit_ad. Each case rebuilds the full three-piece
     * string, keeping the other pieces from the stored value or using their placeholder words.
     */
    class MyTextWatcher2 implements TextWatcher {
        private CustomViewHolder mHolder;
        private int place;

        /**
         * Adding itself to the holder is what lets getView find and remove this watcher on the
         * next bind of the row.
         */
        public MyTextWatcher2(CustomViewHolder holder, int place) {
            mHolder = holder;
            this.place = place;
            holder.watchers.add(this);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // String.equals is false for any Editable, so only a null s is skipped; an emptied box
            // goes on and its piece is stored as the placeholder word.
            if (s == null || "".equals(s)) {
            } else {
                    switch (place) {
                        case 1://面额
                            // The amount and explanation boxes read the position from edit_ad's
                            // tag; getView gives edit_ad the same position, so all three name one
                            // entry.
                            final int position1 = (Integer)mHolder.edit_ad.getTag();
                            if(ads1.get(position1).getAd_info() == null || "".equals(ads1.get(position1).getAd_info())){
                                // Example: typing 50 into an empty coupon stores "50元-优惠说明-电话号码".
                                ads1.get(position1).setAd_info((s.toString().equals("") ? "20":s.toString())+ "元-优惠说明-电话号码");
                            }else{
                                String ad_info = ads1.get(position1).getAd_info();
                                if (ad_info.contains("-")) {
                                    String[] strings = ad_info.split("-", 3);
                                    String s1 = s.toString();
                                    // The unit is 元 when the stored amount piece contains 元, and
                                    // 折 otherwise. Example: with "8折-满100元可用-电话号码" stored,
                                    // typing 9 gives "9折-满100元可用-电话号码". An empty amount is
                                    // written as 20.
                                    ads1.get(position1).setAd_info((strings[0].contains("元")?(s1.equals("")?"20":s1)+"元":(s1.equals("")?"20":s1)+"折") + "-" + (strings.length > 1 ? strings[1] : "优惠说明") + "-" + (strings.length > 2 ? strings[2] : "电话号码"));
                                }else{
                                    // With no "-" in the stored text, it only decides the unit,
                                    // and the explanation and phone fall back to their placeholder
                                    // words.
                                    ads1.get(position1).setAd_info((ad_info.contains("元")?(s.toString().equals("")?"20":s.toString())+"元":(s.toString().equals("")?"20":s.toString())+"折") + "-优惠说明-电话号码");
                                }
                            }
                            break;
                        case 2://优惠说明
                            final int position2 = (Integer)mHolder.edit_ad.getTag();
                            if(ads1.get(position2).getAd_info() == null || "".equals(ads1.get(position2).getAd_info())){
                                ads1.get(position2).setAd_info("20元" + "-" + (s.toString().equals("") ? "优惠说明" : s.toString()) + "-电话号码");
                            }else{
                                String ad_info2 = ads1.get(position2).getAd_info();
                                if (ad_info2.contains("-")) {
                                    String[] strings = ad_info2.split("-", 3);
                                    String s1 = s.toString();
                                    // The amount piece is kept as stored. Example: "20元-优惠说明-电话号码"
                                    // with 满减 typed becomes "20元-满减-电话号码".
                                    ads1.get(position2).setAd_info((strings.length > 0 ? strings[0]: "20元") + "-" + (s1.equals("")?"优惠说明":s1) + "-" + (strings.length > 2 ? strings[2] : "电话号码"));
                                }else{
                                    ads1.get(position2).setAd_info("20元" + "-" + (s.toString().equals("") ? "优惠说明" : s.toString()) + "-电话号码");
                                }
                            }
                            break;
                        case 3://电话或网址
                            final int position3 = (Integer)mHolder.edit_ad.getTag();
                            if(ads1.get(position3).getAd_type() == 5){
                                if(ads1.get(position3).getAd_info() == null || "".equals(ads1.get(position3).getAd_info())){
                                    ads1.get(position3).setAd_info("产品名称-产品描述-"+(s.toString().equals("")?"http://":s.toString()));
                                }else{
                                    String ad_info3 = ads1.get(position3).getAd_info();
                                    if (ad_info3.contains("-")) {
                                        String[] strings = ad_info3.split("-", 3);
                                        ads1.get(position3).setAd_info((strings.length > 0 ? strings[0]: "产品名称") + "-" + (strings.length > 1 ? strings[1] : "产品描述") + "-" + (s.toString().equals("") ? "http://" : s.toString()));
                                    }else{
                                        ads1.get(position3).setAd_info("产品名称-产品描述-"+(s.toString().equals("") ? "http://" : s.toString()));
                                    }
                                }
                            }else if(ads1.get(position3).getAd_type() == 6){
                                if(ads1.get(position3).getAd_info() == null || "".equals(ads1.get(position3).getAd_info())){
                                    ads1.get(position3).setAd_info("20元-优惠说明-"+(s.toString().equals("")?"电话号码":s.toString()));
                                }else{
                                    String ad_info3 = ads1.get(position3).getAd_info();
                                    if (ad_info3.contains("-")) {
                                        String[] strings = ad_info3.split("-", 3);
                                        ads1.get(position3).setAd_info((strings.length > 0 ? strings[0]: "20元") + "-" + (strings.length > 1 ? strings[1] : "优惠说明") + "-" + (s.toString().equals("") ? "电话号码" : s.toString()));
                                    }else{
                                        ads1.get(position3).setAd_info("20元-优惠说明-"+(s.toString().equals("")?"电话号码":s.toString()));
                                    }
                                }
                            }
                            break;
                    }
            }
        }
    }

    /**
     * Writes the boxes of types 1, 4 and 5 (places 1 to 3) and the single edit_ad value of types
     * 0, 2 and 3 (place 0) back into ad_info. Each edit rebuilds the string from the stored pieces
     * so the other boxes keep their values, and a box left empty is stored as its placeholder
     * word.
     */
    class MyTextWatcher implements TextWatcher {
        private CustomViewHolder mHolder;
        private int place;

        public MyTextWatcher(CustomViewHolder holder, int place) {
            mHolder = holder;
            this.place = place;
            holder.watchers.add(this);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            Log.d("TAG", "beforeTextChanged--------------->");
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            Log.d("TAG", "onTextChanged--------------->");
        }

        @Override
        public void afterTextChanged(Editable s) {
            Log.d("TAG", "afterTextChanged--------------->");
            // As in MyTextWatcher2, only a null s is skipped; an emptied box still writes its
            // placeholder word below.
            if (s == null || "".equals(s)) {

            } else {
                // place, fixed when getView builds the watcher, says which box this is and so
                // which tag holds the position.
                if (place == 0) {
                    //0编辑框
                    final int position = (Integer) mHolder.edit_ad.getTag();
                    // Only the single-value types store edit_ad text as typed, a "-" included.
                    if (ads1.get(position).getAd_type() == 0 || ads1.get(position).getAd_type() == 2
                            || ads1.get(position).getAd_type() == 3) {
                        ads1.get(position).setAd_info(s.toString());
                    }
                } else if (place == 1) {
                    //第1个编辑框
                    final int position = (Integer) mHolder.twoedit1.getTag();
                    switch (ads1.get(position).getAd_type()) {
                        case 1://二维码广告
                            if (ads1.get(position).getAd_info() == null || "".equals(ads1.get(position).getAd_info())) {
                                // Example: typing 店铺 into an empty type 1 entry stores "店铺-公众号描述".
                                ads1.get(position).setAd_info(("".equals(s.toString()) ? "公众号名称" : s.toString()) + "-公众号描述");
                            } else {
                                String ad_info = ads1.get(position).getAd_info();
                                if (ad_info.contains("-")) {
                                    String[] strings = ad_info.split("-", 2);
                                    ads1.get(position).setAd_info((s.toString().equals("") ? "公众号名称" : s.toString()) + "-" + (strings.length > 1 ? strings[1] : "公众号描述"));
                                } else {
                                    ads1.get(position).setAd_info((s.toString().equals("") ? "公众号名称" : s.toString()) + "-公众号描述");
                                }
                            }
                            break;
                        case 4://名片广告
                            if (ads1.get(position).getAd_info() == null || "".equals(ads1.get(position).getAd_info())) {
                                ads1.get(position).setAd_info((s.toString().equals("") ? "姓名" : s.toString()) + "-" + "联系电话" + "-" + "地址");
                            } else {
                                String ad_info = ads1.get(position).getAd_info();
                                if (ad_info.contains("-")) {
                                    String[] strings = ad_info.split("-", 3);
                                    // Example: "姓名-联系电话-地址" with 店长 typed into the first box
                                    // becomes "店长-联系电话-地址".
                                    ads1.get(position).setAd_info((s.toString().equals("") ? "姓名" : s.toString()) + "-" + (strings.length > 1 ? strings[1] : "联系电话") + "-" + (strings.length > 2 ? strings[2] : "地址"));
                                } else {
                                    ads1.get(position).setAd_info((s.toString().equals("") ? "姓名" : s.toString()) + "-" + "联系电话" + "-" + "地址");
                                }
                            }
                            break;
                        case 5://图文广告
                            if (ads1.get(position).getAd_info() == null || "".equals(ads1.get(position).getAd_info())) {
                                ads1.get(position).setAd_info((s.toString().equals("") ? "产品名称" : s.toString()) + "-" + "产品描述" + "-http://");
                            } else {
                                String ad_info = ads1.get(position).getAd_info();
                                if (ad_info.contains("-")) {
                                    String[] strings = ad_info.split("-", 3);
                                    ads1.get(position).setAd_info((s.toString().equals("") ? "产品名称" : s.toString()) + "-" + (strings.length > 1 ? strings[1] : "产品描述") + "-" + (strings.length > 2 ? strings[2] : "http://"));
                                } else {
                                    ads1.get(position).setAd_info((s.toString().equals("") ? "产品名称" : s.toString()) + "-" + "产品描述" + "-http://");
                                }
                            }
                            break;
                        default:
                            break;
                    }
                } else if (place == 2) {
                    //第2个编辑框
                    final int position = (Integer) mHolder.twoedit2.getTag();
                    switch (ads1.get(position).getAd_type()) {
                        case 1://二维码广告
                            if (ads1.get(position).getAd_info() == null || "".equals(ads1.get(position).getAd_info())) {
                                ads1.get(position).setAd_info("公众号名称" + "-" + (s.toString().equals("") ? "公众号描述" : s.toString()));
                            } else {
                                String ad_info = ads1.get(position).getAd_info();
                                if (ad_info.contains("-")) {
                                    String[] strings = ad_info.split("-", 2);
                                    // Example: "店铺-公众号描述" with 每日上新 typed becomes "店铺-每日上新".
                                    ads1.get(position).setAd_info((strings.length > 0 ? strings[0] : "公众号名称") + "-" + (s.toString().equals("") ? "公众号描述" : s.toString()));
                                } else {
                                    ads1.get(position).setAd_info("公众号名称" + "-" + (s.toString().equals("") ? "公众号描述" : s.toString()));
                                }
                            }
                            break;
                        case 4://名片广告
                            if (ads1.get(position).getAd_info() == null || "".equals(ads1.get(position).getAd_info())) {
                                ads1.get(position).setAd_info("姓名" + "-" + (s.toString().equals("") ? "联系电话" : s.toString()) + "-" + "地址");
                            } else {
                                String ad_info = ads1.get(position).getAd_info();
                                if (ad_info.contains("-")) {
                                    String[] strings = ad_info.split("-", 3);
                                    // Example: "店长-联系电话-地址" with 5678 typed into the second box
                                    // becomes "店长-5678-地址".
                                    ads1.get(position).setAd_info((strings.length > 0 ? strings[0] : "姓名") + "-" + (s.toString().equals("") ? "联系电话" : s.toString()) + "-" + (strings.length > 2 ? strings[2] : "地址"));
                                } else {
                                    ads1.get(position).setAd_info("姓名" + "-" + (s.toString().equals("") ? "联系电话" : s.toString()) + "-" + "地址");
                                }
                            }
                            break;
                        case 5://图文广告
                            if (ads1.get(position).getAd_info() == null || "".equals(ads1.get(position).getAd_info())) {
                                ads1.get(position).setAd_info("产品名称" + "-" + (s.toString().equals("") ? "产品描述" : s.toString()) + "-" + "http://");
                            } else {
                                String ad_info = ads1.get(position).getAd_info();
                                if (ad_info.contains("-")) {
                                    String[] strings = ad_info.split("-", 3);
                                    ads1.get(position).setAd_info((strings.length > 0 ? strings[0] : "产品名称") + "-" + (s.toString().equals("") ? "产品描述" : s.toString()) + "-" + (strings.length > 2 ? strings[2] : "http://"));
                                } else {
                                    ads1.get(position).setAd_info("产品名称" + "-" + (s.toString().equals("") ? "产品描述" : s.toString()) + "-" + "http://");
                                }
                            }
                            break;
                        default:
                            break;
                    }
                } else if (place == 3) {
                    //第3个编辑框
                    final int position = (Integer) mHolder.twoedit3.getTag();
                    switch (ads1.get(position).getAd_type()) {
                        case 4://名片广告
                            if (ads1.get(position).getAd_info() == null || "".equals(ads1.get(position).getAd_info())) {
                                ads1.get(position).setAd_info("姓名" + "-" + "联系电话" + "-" + (s.toString().equals("") ? "地址" : s.toString()));
                            } else {
                                String ad_info = ads1.get(position).getAd_info();
                                if (ad_info.contains("-")) {
                                    String[] strings = ad_info.split("-", 3);
                                    // Only type 4 has a third box; the name and phone pieces are
                                    // kept and the address piece is replaced.
                                    ads1.get(position).setAd_info((strings.length > 0 ? strings[0] : "姓名") + "-" + (strings.length > 1 ? strings[1] : "联系电话") + "-" + (s.toString().equals("") ? "地址" : s.toString()));
                                } else {
                                    ads1.get(position).setAd_info("姓名" + "-" + "联系电话" + "-" + (s.toString().equals("") ? "地址" : s.toString()));
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    /**
     * Removes the entry whose position the close icon carries and redraws. lmap still holds its
     * rows by position, so the remaining rows are rebound to the entries that moved up.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int position = (Integer) v.getTag();
            ads1.remove(position);
            Log.d("**********", "onClick: 删除 ");
            notifyDataSetChanged();
            lv.requestFocusFromTouch();
        }
    };

    /**
     * Slides the tapped row up and the row above it down by one row height each over 300 ms,
     * finding both views in lmap by position. The listener goes only on the row above's animation,
     * so the entries are swapped once per tap.
     */
    private View.OnClickListener upOnclick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            clickview = v;
            //创建一个动画集合
            AnimationSet animationSet = new AnimationSet(true);
            // A Y delta of -1 relative to the view itself moves the row up by exactly its own
            // height; movement2 below uses +1 for the row above.
            TranslateAnimation movement = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1f);
            movement.setDuration(300);
            //创建一个动画集合
            AnimationSet animationSet2 = new AnimationSet(true);
            TranslateAnimation movement2 = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f);
            movement2.setDuration(300);
            animationSet2.addAnimation(movement2);
            animationSet.addAnimation(movement);
            View view = lmap.get(v.getTag());
            // The row above is position minus 1, which is never below 0 because row 0 hides its
            // arrow.
            View finalView = lmap.get((Integer)v.getTag()-1);
            view.startAnimation(animationSet);
            finalView.startAnimation(animationSet2);
            animationSet2.setAnimationListener(animationListener);
        }

    };

    /**
     * Swaps the tapped entry with the one above it when the animation starts and redraws when it
     * ends. Example: tapping the arrow on row 2 makes ads1 items 1 and 2 trade places.
     */
    Animation.AnimationListener animationListener = new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {
            int position = (int)clickview.getTag();
            // Row 0 has nothing above it, so nothing is swapped.
            if(position == 0){
            }else{
                adinfo adinfo1 = ads1.get(position);
                adinfo adinfo2 = ads1.get(position-1);
                ads1.set(position-1,adinfo1);
                ads1.set(position,adinfo2);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // The animations do not fill after, so both rows snap back to their places at the end,
            // and the rebind then shows the swapped entries in them.
            notifyDataSetChanged();
        }

    };
}
