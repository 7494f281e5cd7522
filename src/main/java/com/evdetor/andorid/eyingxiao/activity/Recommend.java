/*
 * Runs a screen that shows server totals, a vertically scrolling announcement ticker and one of
 * three list fragments in a shared container. Each OkGo request posts its response body, or the
 * marker "error" on failure, to mUIHandler under its own what code (2 to 5), and the handler
 * updates views on the main thread. A connectivity receiver starts or stops a self-rescheduling
 * runnable that reloads the announcements every 400000 ms. A "user" broadcast refreshes the
 * displayed user name from the database, and pressing back twice within 2000 ms exits the process.
 */
package com.evdetor.andorid.eyingxiao.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.paradoxie.autoscrolltextview.VerticalTextview;
import com.evdetor.andorid.eyingxiao.DBUtil.Daoutil;
import com.evdetor.andorid.eyingxiao.R;
import com.evdetor.andorid.eyingxiao.dialog.CommonDialog;
import com.evdetor.andorid.eyingxiao.entity.Sum;
import com.evdetor.andorid.eyingxiao.entity.Users;
import com.evdetor.andorid.eyingxiao.fragment.Tab2ListFragment;
import com.evdetor.andorid.eyingxiao.fragment.Tab3ListFragment;
import com.evdetor.andorid.eyingxiao.fragment.Tab4ListFragment;
import com.evdetor.andorid.eyingxiao.util.JsonUtil;
import com.evdetor.andorid.eyingxiao.util.SharedPreferencesUtil;
import com.zhy.changeskin.SkinManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class Recommend extends BaseActivity implements View.OnClickListener {
    private ImageView recommend_btn1;
    private ImageView recommend_btn2;
    private TextView tv_hy,tv_bg,bg_num,dj_num,datetext1,lefttext2,lefttext1,vpagename;
    private ImageView leftimg2,inviter,rightimg6,rightimg;
    VerticalTextview text;
    private String loadTime4 = "";
    private boolean isScroll;
    private RelativeLayout rl_hy, rl_bg;
    BroadcastReceiver broadcastReceiver,broadcastReceiver2,broadcastReceiver3;
    private GoogleApiClient client;
    private List<ImageView> btnList = new ArrayList<ImageView>();//tab页面对象
    /**
     * YES and NO hold the JSON-serialized forms of "yes" and "no", and case 5 compares whole
     * response bodies against them, so a body matches only if it equals that serialized form
     * exactly.
     */
    private String YES = JsonUtil.ObjToJson("yes");
    private String NO = JsonUtil.ObjToJson("no");

    /**
     * All network callbacks funnel here with msg.obj set to the body or "error", so every view
     * change from a response happens on the thread that created this handler, which is the
     * activity's thread because it is created at field initialization.
     */
    private Handler mUIHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2://公告内容
                    if (msg.obj != null) {
                        String ss = (String) msg.obj;
                        // An empty body, the inherited ERROR value, an empty JSON array or the
                        // onError marker each hide the ticker instead of parsing.
                        if (!"".equals(ss) && !ERROR.equals(ss) && !"[]".equals(ss)&&!"error".equals(ss)) {

                            ArrayList<String> lists = JsonUtil.JsonToObj(ss, new TypeToken<ArrayList<String>>() {
                            }.getType());
                            if (lists != null && lists.size() > 0) {
                                announcement.setVisibility(View.VISIBLE);
                                text.setTextList(lists);
                                // LoadData repeats every 400000 ms, so this flag lets only the
                                // first non-empty result start scrolling; later results just
                                // replace the text list.
                                if (isScroll == false) {
                                    text.startAutoScroll();
                                    isScroll = true;
                                }
                            } else {
                                announcement.setVisibility(View.GONE);
                            }
                        } else {
                            announcement.setVisibility(View.GONE);
                        }
                    }

                    break;


                case 3://数据总计
                    if (msg.obj != null) {
                        String s = (String) msg.obj;

                        // On success the parsed Sum is stored through Daoutil before its exposure
                        // value is shown, e.g. an exposure of 1520 displays as "1520".
                        if (!"".equals(s) && !ERROR.equals(s)&&!"error".equals(s)) {
                            //解析数据，插入数据库，刷新控件
                            Sum sum = JsonUtil.JsonToObj(s, Sum.class);
                            Daoutil.getSumManager().insertObject(sum);
                            bg_num.setText(""+sum.getExposure());
                        }
                    }
                    // LoadSum shows the dialog and starts two requests, and cases 3 and 4 both
                    // dismiss it even on error, so whichever reply arrives first closes it.
                    loadingDialog.dismiss();
                    break;

                case 4://点击次数

                    if (msg.obj != null) {
                        String s = (String)msg.obj;
                        if (!"".equals(s) && !ERROR.equals(s)&&!"error".equals(s)) {
                            // The click count is shown as received and also cached under "djnum"
                            // in shared preferences.
                            dj_num.setText(""+s);
                            SharedPreferencesUtil.putString(Recommend.this,"djnum",s);
                            }
                    }
                    loadingDialog.dismiss();
                    break;
                case 5:
                    if (msg.obj != null) {
                        String s = (String)msg.obj;
                        if (!"".equals(s) && !ERROR.equals(s)&&!"error".equals(s)) {
                            // A body that is neither YES nor NO leaves the inviter's visibility
                            // and the "show" preference as they were.
                            if (s.equals(YES)){
                                inviter.setVisibility(View.VISIBLE);
                                SharedPreferencesUtil.putString(Recommend.this, "show", "yes");
                            }else if (s.equals(NO)){
                                inviter.setVisibility(View.GONE);
                                SharedPreferencesUtil.putString(Recommend.this, "show", "no");
                            }

                        }
                    }
                    break;

            }
        }
    };
    /**
     * The three fragments are created on first use and then only hidden or shown, and position
     * remembers the last index passed to showFragment for state saving.
     */
    public FragmentManager fragmentManager;
    private Tab2ListFragment oneFm;
    private Tab3ListFragment twoFm;
    private Tab4ListFragment thrFm;
    private  int position;
    LinearLayout announcement;
    LinearLayout layout2;
    private IntentFilter intentFilter;
    private NetworkChangeReceive2 networkChangeReceive2;
    Handler handler = new Handler();
    /**
     * Each run reloads the announcements and posts itself again, so one post starts an endless
     * 400000 ms cycle that only removeCallbacks stops.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            LoadData();
            handler.postDelayed(runnable, 400000);
        }
    };

    public static Recommend mRecommend;
    public static final String POSITION="position";
    /**
     * Index 0 selects Tab2ListFragment, 1 selects Tab3ListFragment and 2 selects Tab4ListFragment,
     * and this int is what gets saved under POSITION.
     */
    public static final int FRAGMENT_TWO=0;
    public static final int  FRAGMENT_ONE=1;
    public static final int  FRAGMENT_THR=2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The skin manager is registered before setContentView, and findViews must run before the
        // ticker setup below because it assigns text.
        SkinManager.getInstance().register(this);
        setContentView(R.layout.activity_recommend);
        mRecommend =this;
        themes();
        findViews();
        text.setText(14, 1, Color.BLACK);//设置属性
        text.setTextStillTime(4000);//设置停留时长间隔
        text.setAnimTime(500);//设置进入和退出的时间间隔

        registerBroadCastReceiver();//全局刷新

        registerBroadCastReceiver3();

        //注册网络监听广播
        intentFilter = new IntentFilter();
        //监听网络变化
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        networkChangeReceive2 = new NetworkChangeReceive2();
        registerReceiver(networkChangeReceive2, intentFilter);

        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();

        // LoadSum runs whatever loadTime4 holds, and LoadSum itself writes the current time back
        // under that key.
        String curds = getCurTime();  //获取当前时间
        loadTime4 = SharedPreferencesUtil.getString(this, "loadTime4", "");
        if (curds.equals(loadTime4)) {
            LoadSum();
        } else {
            LoadSum();

        }

        // fragmentManager must be set before showFragment is used; the screen opens on index 2
        // with the first text tab highlighted, the same state the rl_huoyue click produces.
        fragmentManager=getSupportFragmentManager();
        tv_hy.setTextColor(getResources().getColor(R.color.holo_red_dark));
        tv_bg.setTextColor(getResources().getColor(R.color.black));
        showFragment(FRAGMENT_THR);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saving the index lets onRestoreInstanceState reopen the same tab after recreation.
        outState.putInt(POSITION,position);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // fragmentManager and inviter already exist here because onCreate runs before restore.
        showFragment(savedInstanceState.getInt(POSITION));
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Hides every existing fragment, then either adds the requested one on first use or shows the
     * cached instance, all in one transaction. commitAllowingStateLoss lets the commit go through
     * even after state has been saved. Only index 1 can make the inviter visible: it hides it when
     * logged out or asks the server via getShow otherwise, while the other indexes hide it. An
     * index outside 0 to 2 just hides everything.
     */
    public void showFragment(int index){
        FragmentTransaction ft = fragmentManager.beginTransaction();
        hideFragment(ft);
        position=index;
        switch (index){
            case FRAGMENT_TWO:
                inviter.setVisibility(View.GONE);
                if (oneFm==null){
                    oneFm=new Tab2ListFragment();
                    ft.add(R.id.fragment_content,oneFm);
                }else {
                    ft.show(oneFm);
                }
                break;
            case FRAGMENT_ONE:
                if (user==null){
                    inviter.setVisibility(View.GONE);
                }else {
                    getShow();
                }
                if (twoFm==null){
                    twoFm=new Tab3ListFragment();
                    ft.add(R.id.fragment_content,twoFm);
                }else {
                    ft.show(twoFm);
                }
                break;
            case FRAGMENT_THR:
                inviter.setVisibility(View.GONE);
                if (thrFm==null){
                    thrFm=new Tab4ListFragment();
                    ft.add(R.id.fragment_content,thrFm);
                }else {
                    ft.show(thrFm);
                }
                break;
        }
        ft.commitAllowingStateLoss();
    }

    /**
     * Null checks are needed because fragments not yet opened have never been created.
     */
    public void hideFragment(FragmentTransaction ft) {

        if (oneFm != null) {
            ft.hide(oneFm);
        }
        if (twoFm != null) {
            ft.hide(twoFm);
        }
        if (thrFm != null) {
            ft.hide(thrFm);
        }
    }

    /**
     * Sends the current user's id as "uid" and hands the reply to case 5; showFragment calls this
     * only when user is non-null, so uid is normally set.
     */
    private void getShow() {
        String uid = null;
        if (user!=null){
        uid = user.getId();
        }

        OkGo.<String>post("http://www.marketing.example/marketingapi/show")
                .params("uid",uid)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Message msg=mUIHandler.obtainMessage(5);
                        msg.obj=s;
                        msg.sendToTarget();
                    }
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        Message msg=mUIHandler.obtainMessage(5);
                        msg.obj="error";
                        msg.sendToTarget();
                    }
                });
    }

    /**
     * Binds and configures all views, so it must run before any handler message or showFragment
     * touches them; inviter is bound last and opens AwardActivity on tap.
     */
    private void findViews() {
        recommend_btn1=(ImageView)findViewById(R.id.recommend_btn1);
        recommend_btn2=(ImageView)findViewById(R.id.recommend_btn2);

        rl_hy = (RelativeLayout) findViewById(R.id.rl_huoyue);
        rl_bg = (RelativeLayout) findViewById(R.id.rl_baoguang);
        tv_hy = (TextView) findViewById(R.id.huoyue);
        tv_bg = (TextView) findViewById(R.id.baoguang);
        rl_hy.setOnClickListener(this);
        rl_bg.setOnClickListener(this);

        announcement=(LinearLayout)findViewById(R.id.announcement);
        layout2=(LinearLayout)findViewById(R.id.layout2);
        text=(VerticalTextview)findViewById(R.id.text);

        recommend_btn1.setOnClickListener(this);
        recommend_btn2.setOnClickListener(this);

        btnList.add(recommend_btn1);
        btnList.add(recommend_btn2);


        bg_num = (TextView) findViewById(R.id.bg_mun1);
        dj_num = (TextView) findViewById(R.id.dj_num1);
        datetext1 = (TextView) findViewById(R.id.datetext11);
        lefttext2 = (TextView) findViewById(R.id.lefttext2);
        lefttext1 = (TextView) findViewById(R.id.lefttext1);
        leftimg2 = (ImageView) findViewById(R.id.leftimg3);
        vpagename = (TextView) findViewById(R.id.pagername);
        rightimg6 = (ImageView) findViewById(R.id.rightimg6);
        rightimg = (ImageView) findViewById(R.id.rightimg);
        rightimg6.setOnClickListener(this);
        rightimg.setOnClickListener(this);

        leftimg2.setOnClickListener(this);
        //设置字体
        Typeface type = Typeface.createFromAsset(getAssets(), "DS-DIGIB.TTF");
        bg_num.setTypeface(type);
        dj_num.setTypeface(type);
        //设置标题
        vpagename.setText("活跃用户");
        leftimg2.setImageResource(R.mipmap.home_icon_wode);

        SharedPreferencesUtil.getInt(this, "unread", 0);

        // rightimg6 starts hidden and rightimg is the visible header action, and both names start
        // hidden until the user receiver fills lefttext1.
        rightimg6.setVisibility(View.GONE);
        rightimg.setVisibility(View.VISIBLE);
        rightimg.setImageResource(R.mipmap.home_icon_guangao);

        lefttext1.setVisibility(View.GONE);
        lefttext2.setVisibility(View.GONE);

        inviter=(ImageView)findViewById(R.id.inviter);
        inviter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(Recommend.this,AwardActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Opens LoginActivity on top of this activity without finishing it.
     */
    public void tologin(){
        Intent in=new Intent(this,LoginActivity.class);
        startActivity(in);
    }

    /**
     * Stores the current time under "loadTime4", then fires two independent requests whose replies
     * can arrive in either order, the totals under code 3 and the click count under code 4. The
     * time label is set when the requests are sent, not when they finish.
     */
    public void LoadSum() {

        String curds = getCurTime();  //获取当前时间
        SharedPreferencesUtil.putString(this, "loadTime4", curds);
        loadingDialog.show();

        OkGo.<String>post("http://www.marketing.example/marketingapi/findnewssums")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {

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
        loadingDialog.show();

        OkGo.<String>post("http://www.marketing.example/marketingapi/sumexposure")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {

                        Message msg = mUIHandler.obtainMessage(4);
                        msg.obj = s;
                        msg.sendToTarget();
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        Message msg = mUIHandler.obtainMessage(4);
                        msg.obj = "error";
                        msg.sendToTarget();
                    }
                });
        //格式化时间显示
        Date date = new Date(System.currentTimeMillis());
        // HH gives a 24-hour clock, so a request sent at 2:05:09 pm shows "14:05:09".
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
        String hms = dateFormat.format(date);
        datetext1.setText(hms);
    }

    ///////////////注册全局刷新广播//////////////////////

    private void registerBroadCastReceiver() {

        // On a "user" broadcast the first stored Users row becomes user; a null list clears user,
        // while an empty non-null list leaves it unchanged.
        broadcastReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {

                List<Users> ulist = daoutil.getUserInstance().QueryAll(Users.class);
                if (ulist != null) {
                    if(ulist.size()>0){
                        user = ulist.get(0);
                    }

                } else {
                    user = null;
                }
                if (user!=null){
                    lefttext1.setVisibility(View.VISIBLE);
                    String name;
                    // The stored name is shown unless it is null, empty or equal to the literal
                    // shown, in which case the masked phone number is used instead.
                    if (user.getU_name() != null && !"".equals(user.getU_name()) && !"(未填写)".equals(user.getU_name())) {
                        name = user.getU_name();
                    } else {
                        // The pattern keeps the first three and last four digits of an
                        // eleven-digit number, e.g. "13812345678" becomes "138****5678"; other
                        // lengths pass through unmasked.
                        name = user.getTel().replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
                    }
                    lefttext1.setText(name);
                }

            }

        };

        IntentFilter intentToReceiveFilter = new IntentFilter();
        intentToReceiveFilter.addAction("user");
        registerReceiver(broadcastReceiver, intentToReceiveFilter);
    }

    /**
     * On a "message" broadcast it swaps the icon of rightimg6, which findViews hides.
     */
    private void registerBroadCastReceiver2() {

        broadcastReceiver2 = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                rightimg6.setImageResource(R.mipmap.home_icon_xiaoxi_pre);
            }

        };

        IntentFilter intentToReceiveFilter = new IntentFilter();
        intentToReceiveFilter.addAction("message");
        registerReceiver(broadcastReceiver2, intentToReceiveFilter);
    }

    /**
     * It is registered in onCreate and unregistered in onDestroy, and its onReceive does nothing.
     */
    private void registerBroadCastReceiver3() {

        broadcastReceiver3 = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

            }
        };
        IntentFilter intentToReceiveFilter = new IntentFilter();
        intentToReceiveFilter.addAction("look");
        registerReceiver(broadcastReceiver3, intentToReceiveFilter);
    }

    @Override
    public void LoadData() {
        //请求公告滚动内容
        OkGo.<String>post("http://www.marketing.example/marketingapi/mains")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Log.d("*****首页滚动***", s.toString());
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_huoyue:
                tv_hy.setTextColor(getResources().getColor(R.color.holo_red_dark));
                tv_bg.setTextColor(getResources().getColor(R.color.black));
                showFragment(FRAGMENT_THR);
                break;
            case R.id.rl_baoguang:
                tv_bg.setTextColor(getResources().getColor(R.color.holo_red_dark));
                tv_hy.setTextColor(getResources().getColor(R.color.black));

                showFragment(FRAGMENT_TWO);
                break;

            case R.id.recommend_btn1:
                recommend_btn1.setBackgroundResource(R.mipmap.yaoqing_pre);
                recommend_btn2.setBackgroundResource(R.mipmap.yingxiang);
                showFragment(FRAGMENT_ONE);
                break;
            case R.id.recommend_btn2:
                recommend_btn1.setBackgroundResource(R.mipmap.yaoqing);
                recommend_btn2.setBackgroundResource(R.mipmap.yingxiang_pre);
                showFragment(FRAGMENT_TWO);
                break;
            case R.id.rightimg:

                if (user != null) {
                    Intent in = new Intent(this, AdMakeActivity.class);
                    in.putExtra("comeFrom", 1);
                    startActivity(in);
                } else {
                    new CommonDialog(this, "再看看", "去登录", "登录即可发布推广，并可跟踪推广效果。", 23).show();

                }

                break;

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean r;
        // Only the back key's down event is consumed here; every other key goes to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            exit();
            r = true;
        } else {
            r = super.onKeyDown(keyCode, event);
        }
        return r;

    }

    /**
     * A press more than 2000 ms after the last recorded one shows a toast and records the time,
     * while a closer press ends the process. For example, with a first press at t=10000, a press
     * at 11500 (gap 1500) exits, but one at 12500 (gap 2500) toasts again and resets exitTime.
     */
    public void exit() {
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.exit), Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {
            System.exit(0);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the runnable stops the reload cycle from firing after destruction, and each
        // receiver registered in onCreate is unregistered here.
        handler.removeCallbacks(runnable);
        unregisterReceiver(networkChangeReceive2);
        unregisterReceiver(broadcastReceiver);
        unregisterReceiver(broadcastReceiver3);
    }

    /**
     * Ties the reload cycle to connectivity. When a usable network is reported it hides layout2
     * and posts the runnable at once, which then keeps rescheduling itself. When no network is
     * active it shows layout2 and cancels the pending run.
     */
    class NetworkChangeReceive2 extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isAvailable()) {
                layout2.setVisibility(View.GONE);
                handler.postDelayed(runnable, 0);

            } else {
                layout2.setVisibility(View.VISIBLE);
                handler.removeCallbacks(runnable);
            }

        }

    }
}
