/*
 * Shows the ad templates saved on the device and refreshes them from a remote endpoint, letting
 * the user pick one either to edit it or to hand it back to the article screen. onResume fills
 * mList from the local store, then calls LoadData when a user is present. The network callback
 * posts message 1 to mUIHandler, which replaces mList with the parsed response and switches
 * between the list and the empty view. The adapter reads mList directly, so after each
 * reassignment the code calls notifyDataSetChanged or sets the adapter again. A tap parses the
 * template's top and bottom JSON into the static lists, then either opens the editor or hands the
 * data to Articledetails.
 */
package com.evdetor.andorid.eyingxiao.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.evdetor.andorid.eyingxiao.DBUtil.Daoutil;
import com.evdetor.andorid.eyingxiao.R;
import com.evdetor.andorid.eyingxiao.entity.AdTemplate;
import com.evdetor.andorid.eyingxiao.entity.adinfo;
import com.evdetor.andorid.eyingxiao.util.JsonUtil;
import com.umeng.analytics.MobclickAgent;
import com.yydcdut.sdlv.Menu;
import com.yydcdut.sdlv.MenuItem;
import com.yydcdut.sdlv.SlideAndDragListView;
import com.zhy.changeskin.SkinManager;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Acts as the swipe list's item-click, menu-click and delete listener, all registered in
 * initUiAndListener.
 */
public class AdTemplateList extends BaseActivity implements SlideAndDragListView.OnMenuItemClickListener, SlideAndDragListView.OnListItemClickListener, SlideAndDragListView.OnItemDeleteListener {
    private SlideAndDragListView<AdTemplate> listView;
    private RelativeLayout nodata;
    /**
     * Read from the "type" extra with default 0. A value of 1 opens the tapped template for
     * editing, and any other value returns it to Articledetails.
     */
    private int type;
    private Menu mMenu;
    /**
     * Backs the adapter. It is replaced rather than mutated, by the local query in onResume and by
     * the parsed response in mUIHandler.
     */
    private List<AdTemplate> mList = new ArrayList<AdTemplate>();

    private List<AdTemplate> mList2 = new ArrayList<AdTemplate>();

    /**
     * Shared through static fields: the picked template's content, null where it has none.
     */
    public static ArrayList<adinfo> top = new ArrayList<adinfo>();
    public static ArrayList<adinfo> bottom = new ArrayList<adinfo>();


    private TextView pagername;
    private ImageView leftimg, rightimg3, rightimg4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_template_list);
        // Paired with unregister in onDestroy so the skin manager drops this activity when it is
        // destroyed.
        SkinManager.getInstance().register(this);//换肤注册
        themes();
        InitView();
        initMenu();
        initUiAndListener();
        SetOncilck();
        Intent in = new Intent();
        // Set before anything else, so every way of leaving, including the back arrow, returns
        // result code 2 with an empty intent.
        setResult(2, in);//设置返回数据
    }

    @Override
    public void InitView() {
        super.InitView();
        type = getIntent().getIntExtra("type", 0);
        pagername = (TextView) findViewById(R.id.pagername);
        leftimg = (ImageView) findViewById(R.id.leftimg);
        rightimg3 = (ImageView) findViewById(R.id.rightimg3);
        rightimg4 = (ImageView) findViewById(R.id.rightimg4);
        listView = (SlideAndDragListView) findViewById(R.id.listView);
        nodata = (RelativeLayout) findViewById(R.id.nodata);
        pagername.setText("广告模板");
        leftimg.setImageResource(R.mipmap.gobreak);
        leftimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // At this point mList is still the empty list from the field initializer, so the no-data
        // view shows until onResume loads rows.
        if (mList != null && mList.size() > 0) {
            listView.setVisibility(View.VISIBLE);
            nodata.setVisibility(View.GONE);
        } else {
            mList = new ArrayList<AdTemplate>();
            listView.setVisibility(View.GONE);
            mList = new ArrayList<AdTemplate>();
            nodata.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void LoadData() {
        // Dismissed in mUIHandler's case 1, which both callbacks reach, so the dialog closes on
        // success and on failure.
        loadingDialog.show();
        String uid = user.getId();
        // Both callbacks post the same message code 1. A failure is marked by the string "error",
        // which the handler filters out.
        OkGo.post("http://www.marketing-api.example/marketingapi/findadtemplate").params("uid", uid)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // Routed through mUIHandler so the list and visibility changes happen in
                        // handleMessage.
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

    @Override
    public void SetOncilck() {
        super.SetOncilck();
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    default:
                        break;

                }
            }
        };
        rightimg3.setOnClickListener(onClickListener);
    }

    @Override
    protected void onResume() {
        // The local rows are shown first. If the remote call fails, they stay in place.
        mList = Daoutil.getadTemplateManager().QueryAll(AdTemplate.class);
        if (mList != null && mList.size() > 0) {
            listView.setVisibility(View.VISIBLE);
            nodata.setVisibility(View.GONE);
        } else {
            mList = new ArrayList<AdTemplate>();
            listView.setVisibility(View.GONE);
            nodata.setVisibility(View.VISIBLE);
        }
        // Without a user there is no remote fetch, and the loading dialog is never shown.
        if (user != null) {
            LoadData();
        }
        // Re-setting the adapter makes the list show the mList just queried, since this path does
        // not call notifyDataSetChanged.
        initUiAndListener();
        super.onResume();
        MobclickAgent.onResume(this);
    }

    public void initMenu() {
        // Adds one right-side swipe button labelled "delete", with its width taken from a
        // dimension resource.
        mMenu = new Menu(true, true);/*向Menu中添加MenuItem*/
        mMenu.addItem(new MenuItem.Builder()
                .setWidth((int) getResources().getDimension(R.dimen.slv_item_bg_btn_width_img))
                .setBackground(ContextCompat.getDrawable(this, R.color.holo_red_dark))
                .setDirection(MenuItem.DIRECTION_RIGHT)
                .setTextColor(Color.WHITE).setTextSize(15)
                .setText("删除")
                .build());
    }

    public void initUiAndListener() {
        listView.setMenu(mMenu);
        listView.setAdapter(mAdapter);
        listView.setOnListItemClickListener(this);/*点击事件*/
        listView.setOnMenuItemClickListener(this);/*菜单点击的监听*/
        listView.setOnItemDeleteListener(this);/*删除操作的监听*/
    }

    @Override
    public int onMenuItemClick(View v, int itemPosition, int buttonPosition, int direction) {
        Log.i("****", "onMenuItemClick   " + itemPosition + "   " + buttonPosition + "   " + direction);
        // Only logs the positions. The same code 2 is returned for every button and direction.
        return 2;
    }

    @Override
    public void onListItemClick(View v, int position) {
        // The position indexes mList, the same list that getView draws from.
        final AdTemplate adTemplate = mList.get(position);

        // Reset first so that a template without top or bottom content leaves null instead of the
        // previous pick's lists.
        top = null;
        bottom = null;
        if (adTemplate.getTop_content() != null) {
            top = JsonUtil.JsonToObj(adTemplate.getTop_content(), new TypeToken<ArrayList<adinfo>>() {
            }.getType());
        }
        if (adTemplate.getBotton_content() != null) {
            bottom = JsonUtil.JsonToObj(adTemplate.getBotton_content(), new TypeToken<ArrayList<adinfo>>() {
            }.getType());

        }
        // In edit mode, templates with state 1 are refused with a toast saying network templates
        // cannot be edited. All others go to AdMakeActivity.
        if (type == 1) {
            if (adTemplate.getState() != 1) {
                Intent intent = new Intent(AdTemplateList.this, AdMakeActivity.class);
                Bundle b = new Bundle();
                // The whole template travels as a Serializable under "adt", and comeFrom 1 tells
                // the editor where it was opened from.
                b.putSerializable("adt", adTemplate);
                intent.putExtra("comeFrom", 1);
                intent.putExtras(b);
                startActivity(intent);
            } else {
                ToastShow("网络模板不可以编辑");
            }
        } else {
            // Hands the float flag and the content lists back through Articledetails' static
            // fields, then closes. A part the template lacks is null there too.
            Articledetails.issuspend = (adTemplate.getIsfloat() == 1) ? true : false;
            Articledetails.top = top;
            Articledetails.bottom = bottom;
            finish();

        }


    }

    @Override
    public void onItemDelete(View view, int position) {
        // Deletion only shows a toast, and the row stays in mList.
        ToastShow("模板暂不支持删除");
    }

    private BaseAdapter mAdapter = new BaseAdapter() {
        class CustomViewHolder {
            public TextView name;
            public TextView data;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Uses the position itself as the id, so ids are not stable across reloads.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CustomViewHolder cvh;
            // Reuses the recycled row's holder from its tag, so findViewById runs only when a row
            // is first inflated.
            if (convertView == null) {
                cvh = new CustomViewHolder();
                convertView = LayoutInflater.from(AdTemplateList.this).inflate(R.layout.adtemplate_item, null);
                cvh.name = (TextView) convertView.findViewById(R.id.name);
                cvh.data = (TextView) convertView.findViewById(R.id.data);

                convertView.setTag(cvh);
            } else {
                cvh = (CustomViewHolder) convertView.getTag();
            }
            AdTemplate item = (AdTemplate) getItem(position);
            cvh.name.setText(item.getTemplate_name());
            // Prefixes the creation date with a "creation time:" label.
            cvh.data.setText("创建时间："+item.getEstablish_date());
            return convertView;
        }
    };
    private Handler mUIHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (msg.obj != null) {
                        String obj = (String) msg.obj;
                        // Empty text, the base class's ERROR value, the "error" marker and an
                        // empty JSON array all skip parsing. For example, a failed request leaves
                        // mList as loaded from the database in onResume, so three local rows stay
                        // visible.
                        if (!"".equals(obj) && !ERROR.equals(obj) && !"error".equals(obj) && !"[]".equals(obj)) {
                            // A parsed response replaces the local list entirely instead of
                            // merging with it.
                            mList = JsonUtil.JsonToObj(obj, new TypeToken<List<AdTemplate>>() {
                            }.getType());
                            listView.setVisibility(View.VISIBLE);
                            nodata.setVisibility(View.GONE);

                        }
                    } 
                    // Checked again because the parser's result or the kept list may be null or
                    // empty. In that case mList becomes an empty list so getCount returns 0 rather
                    // than failing.
                    if (mList != null && mList.size() > 0) {
                        listView.setVisibility(View.VISIBLE);
                        nodata.setVisibility(View.GONE);
                    } else {
                        mList = new ArrayList<AdTemplate>();
                        listView.setVisibility(View.GONE);
                        mList = new ArrayList<AdTemplate>();
                        nodata.setVisibility(View.VISIBLE);
                    }
                    // Needed because mList now points to a different list than the one the adapter
                    // last drew.
                    mAdapter.notifyDataSetChanged();
                    loadingDialog.dismiss();

                    break;
                default:
                    break;


            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the skin registration made in onCreate.
        SkinManager.getInstance().unregister(this);//换肤注销


    }


    @Override
    public void onPause() {
        super.onPause();
        // Paired with MobclickAgent.onResume in onResume so the analytics session covers the time
        // this screen is visible.
        MobclickAgent.onPause(this);

    }
}
