/*
 * Shows the signed-in user's published ads in one list that can be ordered four ways, together
 * with their exposure, click and share totals. The field host picks the order, and each order
 * keeps its own list in memory. getData fills the chosen list from memory first, then from the
 * Data3 table, then from the server. Server replies come back to mUIHandler as messages: 1 for a
 * page of the list, 2 for the totals and 3 for a delete. The field list is always what the adapter
 * shows, and it is pointed at the current order's list before the screen refreshes. Pages are
 * counted in index1; page 1 replaces a list and later pages are added to its end.
 */
package com.evdetor.andorid.eyingxiao.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.evdetor.andorid.eyingxiao.DBUtil.Daoutil;
import com.evdetor.andorid.eyingxiao.R;
import com.evdetor.andorid.eyingxiao.dialog.CommonDialog;
import com.evdetor.andorid.eyingxiao.dialog.CommonDialog2;
import com.evdetor.andorid.eyingxiao.entity.Ad;
import com.evdetor.andorid.eyingxiao.entity.Data3;
import com.evdetor.andorid.eyingxiao.entity.News;
import com.evdetor.andorid.eyingxiao.entity.Sum2;
import com.evdetor.andorid.eyingxiao.entity.Users;
import com.evdetor.andorid.eyingxiao.fragment.BaseFragment;
import com.evdetor.andorid.eyingxiao.util.JsonUtil;
import com.evdetor.andorid.eyingxiao.util.NetWorkUtils;
import com.evdetor.andorid.eyingxiao.util.ScreenUtils;
import com.evdetor.andorid.eyingxiao.util.SharedPreferencesUtil;
import com.evdetor.andorid.eyingxiao.widget.GlideImageLoader;
import com.evdetor.andorid.eyingxiao.widget.StickyScrollView;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerClickListener;
import com.zhy.changeskin.SkinManager;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Fragment for the published-ads screen. Its views, lists and counters are all bound to the one
 * layout inflated in onCreateView.
 */
public class ResultFragment extends BaseFragment {
    public static News news;
    /**
     * Holds the most recently created instance; it is assigned in onCreateView.
     */
    public static ResultFragment result;
    /**
     * JSON forms of the words error and succeed as produced by JsonUtil, which server replies are
     * compared against in mUIHandler.
     */
    String ERROR = JsonUtil.ObjToJson("error");
    String SUCCEED = JsonUtil.ObjToJson("succeed");
    private TextView fenlei_text, text1, text2, text3, text4;
    private ListView listveiw;
    private ImageView leftimg2, rightimg, right_text,leftimg77;
    private TextView lefttext1, lefttext2, pagename;
    private TextView dj_num, bg_num;
    private Banner Banner1;
    private String Resultime;
    private List<Ad> adList = new ArrayList<>();
    private List<String> listViews = new ArrayList<>();
    private LinearLayout fenlei_ll;
    private RelativeLayout nodata;
    /**
     * Page number sent as the index parameter. At 1 the reply replaces the current order's list;
     * above 1 it is added to the end.
     */
    int index1 = 1;
    private Handler handler;
    public Daoutil daoutil;
    /**
     * Current order, 0 to 3. It selects the in-memory list, the preference key written in
     * LoadData, the Data3 type used for caching and the host parameter sent to the server.
     */
    int host=1;
    private StickyScrollView mStickyScrollView;
    private ImageView imageView1, imageView3, imageView2, imageView4;
    private TextView zhuanfa;
    private View fuView;
    BroadcastReceiver broadcastReceiver;
    BroadcastReceiver broadcastReceiver2;
    BroadcastReceiver broadcastReceiver3;
    private String loadTime4 = "";

    /**
     * list is the list the adapter counts; list1, list2 and list3 hold the results for orders 1, 2
     * and 3, while order 0 fills list directly.
     */
    private ArrayList<News> list = new ArrayList<News>();
    private ArrayList<News> list1 = new ArrayList<News>();
    private ArrayList<News> list2 = new ArrayList<News>();
    private ArrayList<News> list3 = new ArrayList<News>();

    /**
     * Totals from the last successful totals reply; getData uses them before falling back to the
     * Sum2 table.
     */
    private Sum2 sum;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The steps below depend on each other in this order: views must be bound in InitView
        // before getData writes to them, and the receivers are registered only once the views
        // exist.
        fuView = inflater.inflate(R.layout.activity_result, container, false);

        // Paired with the unregister call in onDestroyView.
        SkinManager.getInstance().register(getActivity());    //记得注册
        result=this;

        themes(fuView);
        InitView(fuView);
        SetOncilck();
        // Starts in order 1, the initial value of host.
        getData(host);
        registerBroadCastReceiver();
        registerBroadCastReceiver3();
        mStickyScrollView.setOnRefreshListener(new StickyScrollView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Without a user no request is made, so the counters are zeroed, the empty
                // placeholder is shown and both the refresh and load indicators are stopped here.
                if (user == null) {
                    bg_num.setText("0");
                    dj_num.setText("0");
                    nodata.setVisibility(View.VISIBLE);
                    mStickyScrollView.onRefreshComplete();
                    mStickyScrollView.onLoadComplete();
                } else {
                    // Back to page 1 so that the reply replaces the list instead of being added to
                    // it.
                    index1 = 1;
                    LoadData();
                    LoadSum();
                    if (user == null) {
                        bg_num.setText("0");
                        dj_num.setText("0");
                    }
                    // The requests are asynchronous, so this closes the refresh indicator at once;
                    // mUIHandler closes it again when the page arrives.
                    mStickyScrollView.onRefreshComplete();
                }
            }
        });
        mStickyScrollView.setOnLoadListener(new StickyScrollView.OnLoadListener() {
            @Override
            public void onLoad() {
                // Asks for the next page, which mUIHandler adds to the end of the list. If the
                // request fails, index1 is stepped back in onError or in the handler so the same
                // page is asked for again.
                index1++;
                LoadData();
            }
        });

        return fuView;
    }

    /**
     * On KitKat and later, makes the status bar translucent and moves the header down by the
     * status bar's height so the header is not drawn under it.
     */
    private void themes(View view){
        //实现沉浸式
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            Window win = getActivity().getWindow();
            //透明状态栏
            win.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            int bits = ScreenUtils.getStatusHeight(getContext());


            RelativeLayout linheader2= (RelativeLayout) view.findViewById(R.id.linheader);
            if(linheader2!=null) {
                int height = linheader2.getLayoutParams().height;
                // Keeps the header's existing height and only sets a top margin equal to the
                // status bar height.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
                lp.topMargin= bits;
                linheader2.setLayoutParams(lp);
            }
        }
    }

    /**
     * Opens the login screen.
     */
    public void tologin() {
        Intent in = new Intent(getActivity(), LoginActivity.class);
        startActivity(in);
    }

    /**
     * Binds the views, sets the title and header icons, shows the user's name and attaches the
     * adapter. With no user it shows the empty placeholder instead.
     */
    public void InitView(View fuView) {
        handler = new Handler(Looper.getMainLooper());
        mStickyScrollView = (StickyScrollView) fuView.findViewById(R.id.scrollView);
        pagename = (TextView) fuView.findViewById(R.id.pagername);
        lefttext1 = (TextView) fuView.findViewById(R.id.lefttext1);
        lefttext2 = (TextView) fuView.findViewById(R.id.lefttext2);

        leftimg2 = (ImageView) fuView.findViewById(R.id.leftimg);
        rightimg = (ImageView) fuView.findViewById(R.id.rightimg);
        listveiw = (ListView) fuView.findViewById(R.id.listveiw);

        bg_num = (TextView) fuView.findViewById(R.id.bg_mun);
        dj_num = (TextView) fuView.findViewById(R.id.dj_num);
        text1 = (TextView) fuView.findViewById(R.id.text1);
        text2 = (TextView) fuView.findViewById(R.id.text2);
        text3 = (TextView) fuView.findViewById(R.id.text3);
        fenlei_text = (TextView) fuView.findViewById(R.id.fenlei_text);
        fenlei_ll = (LinearLayout) fuView.findViewById(R.id.fenlei_ll);
        imageView1 = (ImageView) fuView.findViewById(R.id.imageView1);
        imageView3 = (ImageView) fuView.findViewById(R.id.imageView3);
        nodata = (RelativeLayout) fuView.findViewById(R.id.nodata);
        Banner1 = (Banner) fuView.findViewById(R.id.Banner1);
        zhuanfa=(TextView)fuView.findViewById(R.id.dj_num3) ;


        pagename.setText("已发广告");
        leftimg2.setVisibility(View.GONE);
        lefttext1.setVisibility(View.GONE);
        lefttext2.setVisibility(View.GONE);
        if (user != null) {
            String name;
            // The stored name is used only when it is non-null, non-empty and not the
            // not-filled-in placeholder text; otherwise the phone number is shown instead.
            if (user.getU_name() != null && !"".equals(user.getU_name()) && !"(未填写)".equals(user.getU_name())) {
                name = user.getU_name();
            } else {
                // Masks the middle four digits of an eleven-digit run, for example 13812345678
                // becomes 138****5678.
                name = user.getTel().replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
            }
            lefttext1.setText(name);
        } else {
            nodata.setVisibility(View.VISIBLE);
        }
        // The adapter is attached while list is still empty, so the list starts with zero rows
        // until data arrives.
        listveiw.setAdapter(mAdapter);

        right_text = (ImageView) fuView.findViewById(R.id.rightimg77);
        leftimg77=(ImageView)fuView.findViewById(R.id.leftimg77) ;
        // The right icon opens the ad-making screen with comeFrom set to 1 for a signed-in user,
        // or a login dialog otherwise. The left icon opens a help page.
        right_text.setImageResource(R.mipmap.ggmoban1);
        leftimg77.setImageResource(R.mipmap.bangzhu1);
        leftimg77.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in = new Intent(getContext(), WebActivity2.class);
                in.putExtra("title", "帮助说明");
                in.putExtra("url", "http://www.app.example/marketingapi/upload/zf/zs.html");
                startActivity(in);
            }
        });
        right_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (user != null) {
                    Intent in = new Intent(getContext(), AdMakeActivity.class);
                    in.putExtra("comeFrom", 1);
                    startActivity(in);
                } else {
                    new CommonDialog(getContext(), "再看看", "去登录", "请登录", 25).show();
                }
            }
        });
    }

    /**
     * Listens for the user broadcast. It reloads the user from the Users table, updates the name
     * and reloads page 1 and the totals.
     */
    private void registerBroadCastReceiver() {
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The first stored user becomes current. A null query result clears user, while an
                // empty list leaves the previous user in place.
                List<Users> ulist = Daoutil.getUserInstance().QueryAll(Users.class);
                if (ulist != null) {
                    if (ulist.size() > 0) {
                        user = ulist.get(0);
                    }
                } else {
                    user = null;
                }
                if(user!=null) {
                    lefttext2.setVisibility(View.VISIBLE);
                    String name;
                    if (user.getU_name() != null && !"".equals(user.getU_name()) && !"(未填写)".equals(user.getU_name())) {
                        name = user.getU_name();
                    } else {
                        name = user.getTel().replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
                    }
                    lefttext1.setText(name);
                }
                // A page-1 reload replaces the current order's list with fresh data for the user
                // who is now current.
                index1 = 1;
                LoadData();
                LoadSum();
            }
        };
        IntentFilter intentToReceiveFilter = new IntentFilter();
        intentToReceiveFilter.addAction("user");
        getActivity().registerReceiver(broadcastReceiver, intentToReceiveFilter);
    }

    private void registerBroadCastReceiver2() {
        broadcastReceiver2 = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
            }
        };
        IntentFilter intentToReceiveFilter = new IntentFilter();
        intentToReceiveFilter.addAction("message");
        getActivity().registerReceiver(broadcastReceiver, intentToReceiveFilter);
    }

    /**
     * Registers an empty receiver for the look action; onDestroyView unregisters it.
     */
    private void registerBroadCastReceiver3() {
        broadcastReceiver3 = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

            }
        };
        IntentFilter intentToReceiveFilter = new IntentFilter();
        intentToReceiveFilter.addAction("look");
        getActivity().registerReceiver(broadcastReceiver3, intentToReceiveFilter);
    }

    /**
     * Builds the banner from the stored Ad rows whose type is 2. The icon goes into listViews and
     * the Ad into adList at the same index, so a banner position maps back to its Ad. With no such
     * rows the banner is hidden.
     */
    private void Bannershow() {
        List<Ad> ads = Daoutil.getadManager().QueryAll(Ad.class);
        if (ads != null && !ads.isEmpty()) {
            for (int i = 0; i < ads.size(); i++) {
                if (ads.get(i).getType() == 2) {
                    adList.add(ads.get(i));
                    listViews.add(ads.get(i).getIcon());
                }
            }
            if (listViews.size() < 1) {
                Banner1.setVisibility(View.GONE);
            } else {
                Banner1.setVisibility(View.VISIBLE);
                Banner1.setImageLoader(new GlideImageLoader());
                Banner1.setImages(listViews);
                Banner1.start();
                Banner1.setOnBannerClickListener(onBannerClickListener);
            }
        } else {
            Banner1.setVisibility(View.GONE);
        }
    }

    /**
     * Treats the click position as one-based: position 1 opens adList.get(0) in the ad details
     * screen.
     */
    OnBannerClickListener onBannerClickListener = new OnBannerClickListener() {
        @Override
        public void OnBannerClick(int position) {
            Intent in2 = new Intent(getActivity(), AdParticularsActivity.class);
            Bundle b = new Bundle();
            Ad ad = adList.get(position - 1);
            b.putSerializable("ad", ad);
            in2.putExtras(b);
            startActivity(in2);
        }
    };

    /**
     * One listener serves four views. A click on the placeholder retries getData for the current
     * order when a user exists, or asks the user to log in. A click on the order row opens
     * CommonDialog2 with the current order. Clicks on the other two views match no case and do
     * nothing.
     */
    public void SetOncilck() {
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.nodata:
                        if (user != null) {
                            getData(host);
                        } else {
                            new CommonDialog(getActivity(), "再看看", "去登录", "登录即可发布推广，并可跟踪推广效果。", 25).show();
                        }
                        break;
                    case R.id.fenlei_ll:
                        new CommonDialog2(ResultFragment.this,host).show();
                        break;
                }
            }
        };

        leftimg2.setOnClickListener(onClickListener);
        rightimg.setOnClickListener(onClickListener);
        nodata.setOnClickListener(onClickListener);
        fenlei_ll.setOnClickListener(onClickListener);
    }

    /**
     * Switches to order host and resets paging. It fills the shown list from memory, then from the
     * Data3 rows for that order, then from the server. After that it shows the totals from memory
     * or from the Sum2 table and requests the current page, or fetches the totals if none are
     * stored.
     */
    public void getData(int host) {
        this.host=host;
        index1 = 1;
        if (user != null) {
            switch (host) {
                case 0:
                    fenlei_text.setText("按时间");
                    // If list still points at another order's list after a switch, order 0 gets a
                    // fresh list, so filling it cannot change list1, list2 or list3.
                    if (list == list1 || list == list2 || list == list3) list = new ArrayList<News>();
                    if (list != null && list.size() > 0) {
                        //刷新页面，列表
                        mAdapter.notifyDataSetChanged();
                        loadingDialog.dismiss();
                        setListViewHeight(listveiw);
                    } else {
                        loaddatafoDb();
                    }
                    break;
                case 1:
                    fenlei_text.setText("按阅读");
                    if (list1 != null && list1.size() > 0) {
                        //刷新页面，列表
                        list = list1;
                        mAdapter.notifyDataSetChanged();
                        mStickyScrollView.onRefreshComplete();
                        setListViewHeight(listveiw);
                    } else {
                        // The Data3 type is the order as text; for order 1 that is "1". Each row's
                        // attribute is one News in JSON.
                        List<Data3> datas = Daoutil.getdataManager3().getDataByType(host+"");
                        if (datas != null && datas.size() > 0) {
                            for (int i = 0; i < datas.size(); i++) {
                                Data3 data = datas.get(i);
                                News ne = JsonUtil.JsonToObj(data.getAttribute(), News.class);
                                list1.add(ne);
                            }
                            mStickyScrollView.onRefreshComplete();
                            list = list1;
                            mAdapter.notifyDataSetChanged();
                            setListViewHeight(listveiw);
                        } else {
                            LoadData();
                        }
                    }
                    break;
                case 2:
                    fenlei_text.setText("按点击");
                    // list is pointed at list2 before it is filled, so list2 filled from the cache
                    // is shown directly. When a network load follows, mUIHandler replaces list2
                    // and getDataToList points list at the new one.
                    list = list2;
                    if (list2 != null && list2.size() > 0) {
                        //刷新页面，列表
                        mAdapter.notifyDataSetChanged();
                        mAdapter.notifyDataSetChanged();
                        mStickyScrollView.onRefreshComplete();
                        setListViewHeight(listveiw);
                    } else {
                        List<Data3> datas = Daoutil.getdataManager3().getDataByType(host+"");
                        if (datas != null && datas.size() > 0) {
                            for (int i = 0; i < datas.size(); i++) {
                                Data3 data = datas.get(i);
                                News ne = JsonUtil.JsonToObj(data.getAttribute(), News.class);
                                list2.add(ne);
                            }
                            mAdapter.notifyDataSetChanged();
                            mStickyScrollView.onRefreshComplete();
                            setListViewHeight(listveiw);
                        } else {
                            LoadData();
                        }
                    }
                    break;
                case 3:
                    // Same as order 2 but for list3. This case sets no label in fenlei_text.
                    list = list3;
                    if (list3 != null && list3.size() > 0) {
                        //刷新页面，列表
                        mAdapter.notifyDataSetChanged();
                        mStickyScrollView.onRefreshComplete();
                        setListViewHeight(listveiw);
                    } else {
                        List<Data3> datas = Daoutil.getdataManager3().getDataByType(host+"");
                        if (datas != null && datas.size() > 0) {
                            for (int i = 0; i < datas.size(); i++) {
                                Data3 data = datas.get(i);
                                News ne = JsonUtil.JsonToObj(data.getAttribute(), News.class);
                                list3.add(ne);
                            }
                            mAdapter.notifyDataSetChanged();
                            mStickyScrollView.onRefreshComplete();
                            setListViewHeight(listveiw);
                        } else {
                            LoadData();
                        }
                        break;
                    }
            }
            // Totals already in memory are shown first. Otherwise the first Sum2 row is used, and
            // with no row the totals are requested from the server.
            if (user != null) {
                if (sum != null) {
                    String dj = SharedPreferencesUtil.getString(getActivity(), "djnum2", "");
                    bg_num.setText(sum.getExposure() + "");
                    dj_num.setText(sum.getClick() + "");
                    LoadData();
                } else {
                    String dj = SharedPreferencesUtil.getString(getActivity(), "djnum2", "0");
                    List<Sum2> sums = Daoutil.getSumManager2().QueryAll(Sum2.class);
                    if (sums != null && sums.size() > 0) {
                        Sum2 sum = sums.get(0);
                        bg_num.setText(sum.getExposure() + "");
                        dj_num.setText(sum.getClick() + "");
                        LoadData();
                    } else {
                        LoadSum();
                    }
                }
            } else {
                bg_num.setText(0 + "");
                dj_num.setText(0 + "");
            }
        } else {
            bg_num.setText(0 + "");
            dj_num.setText(0 + "");
        }
    }

    /**
     * Order-0 path taken when list is empty. It adds the cached rows for the current order to
     * list, or asks the server when there are none.
     */
    private void loaddatafoDb() {
        List<Data3> datas = Daoutil.getdataManager3().getDataByType(host+"");
        if (datas != null && datas.size() > 0) {
            for (int i = 0; i < datas.size(); i++) {
                Data3 data = datas.get(i);
                News ne = JsonUtil.JsonToObj(data.getAttribute(), News.class);
                list.add(ne);
            }
            mAdapter.notifyDataSetChanged();
            setListViewHeight(listveiw);
            loadingDialog.dismiss();
        } else {
            LoadData();
        }
    }

    /**
     * Records when the current order was last requested and, for a signed-in user, posts u_id,
     * host and index. The reply is handed to mUIHandler as message 1.
     */
    public void LoadData() {
        // Timestamp.toString gives the form yyyy-mm-dd hh:mm:ss.fffffffff. It is stored under
        // Resultime for order 0 and Resultime1 to Resultime3 for orders 1 to 3.
        Timestamp now = new Timestamp(System.currentTimeMillis());
        String curds = now.toString();
        switch (host){
            case 0:
                SharedPreferencesUtil.putString(getActivity(),"Resultime",curds);
                break;
            case 1:
                SharedPreferencesUtil.putString(getActivity(),"Resultime1",curds);
                break;
            case 2:
                SharedPreferencesUtil.putString(getActivity(),"Resultime2",curds);
                break;
            case 3:
                SharedPreferencesUtil.putString(getActivity(),"Resultime3",curds);
                break;
        }
        if (user != null) {
            // The placeholder is hidden before the reply arrives; mUIHandler shows it again if the
            // resulting list is empty.
            loadingDialog.show();
            listveiw.setVisibility(View.VISIBLE);
            nodata.setVisibility(View.GONE);
            String uid = user.getId();


            OkGo.post("http://www.app.example/marketingapi/findnewshost")
                    .params("u_id", uid)
                    .params("host", host)
                    .params("index", index1)
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            super.onError(call, response, e);

                            // With no connection the failure is handled here: a toast, the page
                            // stepped back and both indicators stopped, and no message is sent.
                            // Other failures send error so the handler falls back to the cache.
                            if (NetWorkUtils.isNetworkConnected(getActivity()) == false) {
                                ToastShow("没有网络连接，请检查网络设置");
                                loadingDialog.dismiss();
                                if (index1 > 1) index1--;
                                mStickyScrollView.onLoadComplete();
                                mStickyScrollView.onRefreshComplete();
                            } else {
                                Message msg = mUIHandler.obtainMessage(1);
                                msg.obj = "error";
                                msg.sendToTarget();
                            }

                        }

                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            Message msg = mUIHandler.obtainMessage(1);
                            msg.obj = s;
                            msg.sendToTarget();

                        }
                    });
        } else {
            // Without a user nothing is requested; the placeholder is shown and both indicators
            // are stopped.
            listveiw.setVisibility(View.GONE);
            nodata.setVisibility(View.VISIBLE);
            mStickyScrollView.onRefreshComplete();
            mStickyScrollView.onLoadComplete();
        }
    }

    /**
     * Runs on the looper of the thread that constructs the fragment. what 1 carries a page of the
     * list, 2 the totals and 3 a delete result. A reply counts as successful when it is non-empty
     * and equals neither the JSON error form nor the plain word error.
     */
    private Handler mUIHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (msg.obj != null) {
                        String s = (String) msg.obj;
                        if (!"".equals(s) && !ERROR.equals(s) && !"error".equals(s)) {

                            // Page 1 replaces the current order's list. getDataToList then caches
                            // it as Data3 rows and points list at it.
                            if (index1 == 1) {
                                switch (host) {
                                    case 0:
                                        list = JsonUtil.JsonToObj(s, new TypeToken<ArrayList<News>>() {
                                        }.getType());
                                        getDataToList(list,host);
                                        break;
                                    case 1:
                                        list1 = JsonUtil.JsonToObj(s, new TypeToken<ArrayList<News>>() {
                                        }.getType());
                                        getDataToList(list1,host);
                                        break;
                                    case 2:
                                        list2 = JsonUtil.JsonToObj(s, new TypeToken<ArrayList<News>>() {
                                        }.getType());
                                        getDataToList(list2,host);
                                        break;
                                    case 3:
                                        list3 = JsonUtil.JsonToObj(s, new TypeToken<ArrayList<News>>() {
                                        }.getType());
                                        getDataToList(list3,host);
                                        break;
                                }

                            } else {
                                // Later pages are added to the end. For example, in order 2 with
                                // index1 at 3, the page is added to list2, list is pointed at
                                // list2 and the whole of list2 is cached again.
                                List<News> lists2 = JsonUtil.JsonToObj(s, new TypeToken<List<News>>() {
                                }.getType());
                                switch (host) {
                                    case 0:
                                        list.addAll(lists2);
                                        getDataToList(list,host);
                                        break;
                                    case 1:
                                        list1.addAll(lists2);
                                        getDataToList(list1,host);
                                        break;
                                    case 2:
                                        list2.addAll(lists2);
                                        getDataToList(list2,host);
                                        break;
                                    case 3:
                                        list3.addAll(lists2);
                                        getDataToList(list3,host);
                                        break;
                                }
                            }
                            mAdapter.notifyDataSetChanged();
                            setListViewHeight(listveiw);
                            loadingDialog.dismiss();
                        } else {
                            if (index1 > 1) index1--; // the page failed: the next load asks for it again
                            // The cached rows are used only if some exist for the current order;
                            // with none, the list keeps its contents and no toast is shown.
                            List<Data3> datas = Daoutil.getdataManager3().getDataByType(host+"");
                            if (datas != null && datas.size() > 0) {
                                list.clear(); // the cache holds the whole list: shown instead of it, not after it
                                for (int i = 0; i < datas.size(); i++) {
                                    Data3 data = datas.get(i);
                                    News ne = JsonUtil.JsonToObj(data.getAttribute(), News.class);
                                    list.add(ne);
                                }
                                mAdapter.notifyDataSetChanged();
                                setListViewHeight(listveiw);
                                loadingDialog.dismiss();
                                ToastShow("网络繁忙，请稍后再试");
                            }
                        }
                    }
                    // After either path the placeholder depends on list alone: an empty list hides
                    // the ListView and shows the placeholder.
                    loadingDialog.dismiss();
                    if (list.size() > 0) {
                        listveiw.setVisibility(View.VISIBLE);
                        nodata.setVisibility(View.GONE);
                    } else {
                        listveiw.setVisibility(View.GONE);
                        nodata.setVisibility(View.VISIBLE);
                    }
                    mStickyScrollView.onLoadComplete();
                    mStickyScrollView.onRefreshComplete();
                    break;
                case 2:
                    if (msg.obj != null) {
                        String s = (String) msg.obj;
                        if (!"".equals(s) && !ERROR.equals(s) && !"error".equals(s)) {
                            // The totals are kept in memory and as the only Sum2 row, then written
                            // to the three counters. A failed reply leaves the previous numbers on
                            // screen.
                            sum = JsonUtil.JsonToObj(s, Sum2.class);
                            Daoutil.getSumManager2().deleteAll(Sum2.class);
                            Daoutil.getSumManager2().insertObject(sum);
                            bg_num.setText(sum.getExposure() + "");
                            dj_num.setText(sum.getClick() + "");
                            zhuanfa.setText(sum.getTransmit()+"");
                        }
                    }
                    break;
                case 3:
                    if (msg.obj != null) {
                        String s = (String) msg.obj;
                        if (!"".equals(s) && !ERROR.equals(s) && !"error".equals(s)) {
                            // Only an exact succeed reply removes the entry whose news id equals
                            // aid and reloads page 1. Any other reply just closes the loading
                            // dialog.
                            if(SUCCEED.equals(s)){
                                for(int i=0;i<list.size();i++){
                                    if(list.get(i).getNews_id().equals(aid)){
                                        list.remove(i);
                                        index1 = 1;
                                        LoadData();
                                    }
                                }
                            mAdapter.notifyDataSetChanged();
                            setListViewHeight(listveiw);
                            loadingDialog.dismiss();
                            }
                        }
                    }
                    loadingDialog.dismiss();
                    break;
            }
        }
    };
    /**
     * Counts rows from list but reads items from the list of the current order. This works because
     * getData and getDataToList keep list pointing at that same list.
     */
    private BaseAdapter mAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            Object o = null;
            if (host == 0) {
                // Returns null when the position is outside the list; getView then shows a
                // placeholder title with empty fields.
                if (list.size() >= 1 && list.size() > position) {
                    o = list.get(position);
                }
            } else if (host == 1) {
                if (list1.size() >= 1 && list1.size() > position) {
                    o = list1.get(position);
                }
            } else if (host == 2) {
                if (list2.size() >= 1 && list2.size() > position) {
                    o = list2.get(position);
                }
            } else if (host == 3) {
                if (list3.size() >= 1 && list3.size() > position) {
                    o = list3.get(position);
                }
            } else {
                if (list.size() >= 1 && list.size() > position) {
                    o = list.get(position);
                }
            }
            return o;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Holder pattern: views are looked up once when a row is inflated and reused through
            // the row's tag.
            ViewHolder cvh = null;
            if (convertView == null) {
                cvh = new ViewHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.myad_item, null);
                cvh.list_item = (LinearLayout) convertView.findViewById(R.id.list_item);
                cvh.title = (TextView) convertView.findViewById(R.id.title);
                cvh.time = (TextView) convertView.findViewById(R.id.time);
                cvh.bg = (TextView) convertView.findViewById(R.id.bg);
                cvh.zhuanfa = (TextView) convertView.findViewById(R.id.zhuanfa);
                cvh.dj = (TextView) convertView.findViewById(R.id.dj);
                cvh.delete_img=(ImageView)convertView.findViewById(R.id.delete_img);

                convertView.setTag(cvh);
            } else {
                try {
                    cvh = (ViewHolder) convertView.getTag();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            final News item = (News) getItem(position);
            Log.e("ss","item="+item);
            if (item != null && item.getTitle() != null) {
                cvh.title.setText(item.getTitle() != null ? item.getTitle() : "暂无标题");
            } else {
                cvh.title.setText("暂无标题");
            }
            // All fields are cleared first, so a recycled row does not keep the previous item's
            // values when the new item is null.
            cvh.time.setText("");
            cvh.bg.setText("");
            cvh.dj.setText("");
            cvh.zhuanfa.setText("");
            if (item != null) {
                cvh.time.setText(item.getFund_date() + "");
                cvh.bg.setText(item.getExposure() + "");
                cvh.dj.setText(item.getClick() + "");
                cvh.zhuanfa.setText(item.getTransmit() + "");
                cvh.delete_img.setTag(position);
                cvh.delete_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Records which ad to delete, then asks for confirmation with a dialog
                        // whose code is 4. Deletenews sends aid, and mUIHandler matches it when
                        // the reply arrives.
                        aid=item.getNews_id();
                        new CommonDialog(getActivity(), "取消", "确定", "您确定要删除吗？", 4).show();
                    }
                });
                cvh.list_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getActivity(), Articledetails.class);
                        //把单个新闻数据传到详细界面，显示
                        Bundle bundle = new Bundle();
                        // When either url or videoUrl is empty, url is set from link and the
                        // detail screen is flagged web. This changes the News object held in the
                        // list.
                        if(TextUtils.isEmpty(item.getUrl()) || TextUtils.isEmpty(item.getVideoUrl())){
                            item.setUrl(item.getLink());
                            bundle.putSerializable("flag", "web");
                        }
                        bundle.putSerializable("news", item);

                        bundle.putSerializable("From", 1);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });
            }
            return convertView;
        }

        class ViewHolder {
            public TextView title, time, bg, dj, zhuanfa;
            public LinearLayout list_item;
            public ImageView delete_img;
        }
    };
    /**
     * News id of the ad chosen for deletion, shared by the row delete button, Deletenews and
     * message 3 in mUIHandler.
     */
    String aid;

    /**
     * Stores each News as a JSON Data3 row with its news id and the given order as type. It points
     * the field list at the parameter and refreshes the adapter. The whole Data3 table is cleared
     * first, so only the last fetched order stays cached; 10 items in order 1 leave exactly 10
     * rows of type 1.
     */
    private void getDataToList(ArrayList<News> list,int type) {
        List<Data3> datas = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            String ss = JsonUtil.ObjToJson(list.get(i));
            Data3 da = new Data3();
            da.setId(list.get(i).getNews_id());
            da.setType(type);
            da.setAttribute(ss);
            datas.add(da);
        }
        // this.list is the field; the unqualified list here is the parameter, which hides the
        // field.
        this.list = list;
        mAdapter.notifyDataSetChanged();
        Daoutil.getdataManager3().deleteAll(Data3.class);
        Daoutil.getdataManager3().insertMultObject(datas);
    }

    /**
     * Requests the totals for the signed-in user and hands the reply to mUIHandler as message 2.
     * With no user nothing is sent.
     */
    private void LoadSum() {
        if (user != null) {
            String uid = user.getId();

            OkGo.post("http://www.app.example/marketingapi/findnewssum")
                    .params("u_id", uid)
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            super.onError(call, response, e);
                            Message msg = mUIHandler.obtainMessage(2);
                            msg.obj = "error";
                            msg.sendToTarget();
                        }

                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            Log.d("*****获取总点击等数据***", s.toString());
                            Message msg = mUIHandler.obtainMessage(2);
                            msg.obj = s;
                            msg.sendToTarget();
                        }
                    });
        }
    }
    /**
     * Shows the loading dialog and posts aid. Both outcomes reach mUIHandler as message 3, where
     * an error reply only closes the dialog.
     */
    public void Deletenews(){
        loadingDialog.show();
        OkGo.post("http://www.app.example/marketingapi/deletenews")
                .params("aid",aid)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                            Message msg = mUIHandler.obtainMessage(3);
                            msg.obj = "error";
                            msg.sendToTarget();
                    }

                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Log.d("*****删除文章***", s.toString());
                        Message msg = mUIHandler.obtainMessage(3);
                        msg.obj = s;
                        msg.sendToTarget();
                    }
                });
    }
    /**
     * Sets the ListView's height to show every row inside the scroll view. Each row is built with
     * getView, measured with both sizes unspecified, and the heights are summed with one divider
     * per item. Three 120-pixel rows with a 2-pixel divider give 366. The work grows with the
     * number of rows.
     */
    public void setListViewHeight(ListView listView) {

        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter != null) {

            int totalHeight = 0;
            int len = listAdapter.getCount();
            for (int i = 0; i < len; i++) {
                View listItem = listAdapter.getView(i, null, listView);
                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight();
            }
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount()));
            listView.setLayoutParams(params);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports the page as resumed to the Umeng analytics agent; onPause reports it as paused.
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(getActivity());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the registrations made in onCreateView. Any exception, such as from unregistering
        // a receiver that is not registered, is caught and printed so the view can still be torn
        // down.
        try {
            SkinManager.getInstance().unregister(getActivity());
            getActivity().unregisterReceiver(broadcastReceiver);
            getActivity().unregisterReceiver(broadcastReceiver3);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
