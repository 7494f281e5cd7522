/*
 * Runs an agent-signup page with two tabs: one shows a banner image and a button that opens a
 * separate Alipay screen, the other lists packages fetched from the server with a two-row
 * payment-method picker. OkGo callbacks never touch views; they post numbered messages to
 * mUIHandler, which builds the package list on 1, starts an Alipay or WeChat payment from the
 * server's order data on 2 or 3, and handles the Alipay result posted from a worker thread on
 * SDK_PAY_FLAG. The chosen package lives in cid and the static price text pocket, which the list
 * click listener, the package load and the adapter's getView all overwrite. The static pay (0
 * Alipay, 1 WeChat) decides which order endpoint the open2 button calls.
 */
package com.evdetor.andorid.eyingxiao.activity.main;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.evdetor.andorid.eyingxiao.R;
import com.evdetor.andorid.eyingxiao.activity.AlipayActivity;
import com.evdetor.andorid.eyingxiao.activity.AwardActivity;
import com.evdetor.andorid.eyingxiao.activity.PaySucceedActivity;
import com.evdetor.andorid.eyingxiao.alipay.PayResult;
import com.evdetor.andorid.eyingxiao.dialog.CommonDialog;
import com.evdetor.andorid.eyingxiao.entity.Combo;
import com.evdetor.andorid.eyingxiao.fragment.BaseFragment;
import com.evdetor.andorid.eyingxiao.fragment.MyListView;
import com.evdetor.andorid.eyingxiao.util.GlideLoadUtils;
import com.evdetor.andorid.eyingxiao.util.JsonUtil;
import com.evdetor.andorid.eyingxiao.util.ScreenUtils;
import com.evdetor.andorid.eyingxiao.util.SharedPreferencesUtil;
import com.evdetor.andorid.eyingxiao.util.StatusBarUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ProxyFragment extends BaseFragment {

    public View settingLayout;
    private ImageView leftimg;
    private TextView pagername;
    /**
     * Banner shown on the agent tab; it is loaded with both Glide caches turned off, so it is
     * fetched again each time the view is created.
     */
    private String imgurl = "http://images.example:8891/marketingapi/upload/zf/kaitongdaili.png?tdsourcetag=s_pctim_aiomsg";
    private ImageView proxy_img;
    LinearLayout houtai;
    private ImageView rightimg6;
    private ImageView gouxuan1;
    private ImageView gouxuan2;
    /**
     * Static, so the value is shared by every instance of this fragment. 0 sends open2 to the
     * Alipay order path and 1 to the WeChat path. The SDK_PAY_FLAG branch also reads it to label
     * the result.
     */
    public static int pay = 0;
    private ImageView wechatimg;
    private ImageView zhifubaoimg;
    private MyListView grid;
    private RelativeLayout pay1;
    private RelativeLayout pay2;
    TextView open;
    TextView open2;
    private TextView zhifubaotext;
    private TextView wechattext;
    TextView daili_button;
    TextView zhuanye_button;
    private ScrollView daili_scroll;
    private ScrollView zhifu_scroll;
    private String cid;
    IWXAPI api;
    boolean go_in = false;
    /**
     * Price of the selected package as text. It is saved to preferences before ordering and passed
     * to PaySucceedActivity after a successful Alipay payment.
     */
    public static String pocket;
    private List<Combo> clist = new ArrayList<Combo>();
    /**
     * Copied from the first package's getZfmr on each load. 1 means the first pay row is Alipay;
     * any other value, including the initial 0, means the rows are swapped and pay1 stands for
     * WeChat.
     */
    private int showtype = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        settingLayout = inflater.inflate(R.layout.activity_proxy, container, false);
        // Runs before InitView because it only resizes the header. The WeChat API object is
        // created before the click handlers exist, because message 3 calls api.sendReq.
        themes(settingLayout);
        StatusBarUtil.StatusBarLightMode(getActivity());
        api = WXAPIFactory.createWXAPI(getContext(), "YOUR_WECHAT_APP_ID");
        InitView(settingLayout);
        // Must follow InitView, since it attaches listeners to the views InitView looks up.
        SetOncilck();
        return settingLayout;
    }

    /**
     * On KitKat and later, makes the status bar translucent so content draws under it. It then
     * pushes the header down by the status-bar height through a top margin. The header's params
     * are replaced with LinearLayout params that keep its height, so the header's parent must be a
     * LinearLayout for the margin to apply.
     */
    public void themes(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getActivity().getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //状态栏的高度
            int bits = ScreenUtils.getStatusHeight(getContext());
            RelativeLayout linheader = (RelativeLayout) view.findViewById(R.id.linheader);
            if (linheader != null) {
                int height = linheader.getLayoutParams().height;
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, height);
                //设置margin input；
                lp.topMargin = bits;
                linheader.setLayoutParams(lp);
            }
        }
    }

    public void InitView(View view) {
        open = view.findViewById(R.id.open);
        open2 = view.findViewById(R.id.open2);
        pagername = (TextView) view.findViewById(R.id.pagername);
        leftimg = (ImageView) view.findViewById(R.id.leftimg);
        proxy_img = (ImageView) view.findViewById(R.id.proxy_img);
        houtai = (LinearLayout) view.findViewById(R.id.houtai);
        rightimg6 = (ImageView) view.findViewById(R.id.rightimg6);
        gouxuan1 = (ImageView) view.findViewById(R.id.gouxuan1);
        gouxuan2 = (ImageView) view.findViewById(R.id.gouxuan2);
        grid = view.findViewById(R.id.grid);
        zhifubaoimg = view.findViewById(R.id.zhifubaoimg);
        wechatimg = view.findViewById(R.id.wechatimg);
        zhifubaotext = view.findViewById(R.id.zhifubaotext);
        wechattext = view.findViewById(R.id.wechattext);
        daili_button = view.findViewById(R.id.daili_button);
        zhuanye_button = view.findViewById(R.id.zhuanye_button);
        daili_scroll = view.findViewById(R.id.daili_scroll);
        zhifu_scroll = view.findViewById(R.id.zhifu_scroll);
        pay1 = view.findViewById(R.id.pay1);
        pay2 = view.findViewById(R.id.pay2);
        pagername.setText("代理商");

        // Turns off both disk and memory caching for the banner so a changed image on the server
        // shows up at once.
        RequestOptions options = new RequestOptions();
        options.diskCacheStrategy(DiskCacheStrategy.NONE);
        options.skipMemoryCache(true);
        Glide.with(this).load(imgurl).apply(options).into(proxy_img);
        rightimg6.setImageResource(R.mipmap.houtai2);
        //宽度高度适配
        int screenWidth = ScreenUtils.getScreenWidth(getContext());
        ViewGroup.LayoutParams lp;
        //第一张图片
        lp = proxy_img.getLayoutParams();
        // Stretches the banner to the full screen width and lets its height follow the image. The
        // max height of eight screen widths caps very tall images; a 1080 px wide screen allows up
        // to 8640 px.
        lp.width = screenWidth;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        proxy_img.setLayoutParams(lp);
        //最大高度和宽度
        proxy_img.setMaxWidth(screenWidth);
        proxy_img.setMaxHeight(screenWidth * 8);
        // A tap marks that row as selected in the adapter and then takes its price. For users with
        // getType() == 1 the renewal price getZmoney is used when it is non-null and non-zero;
        // otherwise getXmoney is used. For example, Zmoney 0 and Xmoney 199 give pocket "199". cid
        // becomes the row's id.
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                myGridAdapter.click(position);
                if (user != null && user.getType() == 1) {
                    if (clist.get(position).getZmoney() != null && clist.get(position).getZmoney() != 0) {
                        pocket = "" + clist.get(position).getZmoney();
                    } else {
                        pocket = "" + clist.get(position).getXmoney();
                    }

                } else {
                    pocket = "" + clist.get(position).getXmoney();
                }
                cid = clist.get(position).getId();
            }
        });
    }

    /**
     * One shared listener serves all nine clickable views and dispatches on the view id.
     */
    public void SetOncilck() {
        MyOnClick myOnClick = new MyOnClick();
        leftimg.setOnClickListener(myOnClick);
        houtai.setOnClickListener(myOnClick);
        open.setOnClickListener(myOnClick);
        open2.setOnClickListener(myOnClick);
        rightimg6.setOnClickListener(myOnClick);
        daili_button.setOnClickListener(myOnClick);
        zhuanye_button.setOnClickListener(myOnClick);
        pay1.setOnClickListener(myOnClick);
        pay2.setOnClickListener(myOnClick);
    }

    /**
     * Message code for the Alipay SDK result, kept apart from codes 1 to 3, which the network
     * callbacks use.
     */
    private final int SDK_PAY_FLAG = 4;

    private class MyOnClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // What the first row means depends on showtype. When it is 1 the row is Alipay
                // (pay 0); otherwise the handler has swapped its icon and label to WeChat (pay 1).
                // The label is also stored under "paytype" in preferences.
                case R.id.pay1:
                    if (showtype == 1) {
                        pay = 0;
                        SharedPreferencesUtil.putString(getContext(),"paytype","支付宝");
                    } else {
                        pay = 1;
                        SharedPreferencesUtil.putString(getContext(),"paytype","微信");
                    }
                    gouxuan1.setImageResource(R.mipmap.zhifu_gouxuan);
                    gouxuan2.setImageResource(R.mipmap.zhifu_weixuan);
                    break;
                // Mirror of pay1: WeChat when showtype is 1, Alipay otherwise. The check icons
                // follow the row that was tapped, not the method.
                case R.id.pay2:
                    if (showtype == 1) {
                        pay = 1;
                        SharedPreferencesUtil.putString(getContext(),"paytype","微信");
                    } else {
                        pay = 0;
                        SharedPreferencesUtil.putString(getContext(),"paytype","支付宝");
                    }
                    gouxuan1.setImageResource(R.mipmap.zhifu_weixuan);
                    gouxuan2.setImageResource(R.mipmap.zhifu_gouxuan);
                    break;
                // Shows the agent tab with its open button and hides the package tab and its open2
                // button.
                case R.id.daili_button:
                    daili_button.setTextColor(ContextCompat.getColor(getContext(),R.color.button_red));
                    zhuanye_button.setTextColor(ContextCompat.getColor(getContext(),R.color.text));
                    zhifu_scroll.setVisibility(View.GONE);
                    daili_scroll.setVisibility(View.VISIBLE);
                    open.setVisibility(View.VISIBLE);
                    open2.setVisibility(View.GONE);
                    break;
                // Switches to the package tab and reloads packages every time. Each reload resets
                // the selection to the first package and resets pay from that package's getZfmr.
                case R.id.zhuanye_button:
                    daili_button.setTextColor(ContextCompat.getColor(getContext(),R.color.text));
                    zhuanye_button.setTextColor(ContextCompat.getColor(getContext(),R.color.button_red));
                    zhifu_scroll.setVisibility(View.VISIBLE);
                    daili_scroll.setVisibility(View.GONE);
                    open.setVisibility(View.GONE);
                    open2.setVisibility(View.VISIBLE);
                    LoadData2();
                    break;
                case R.id.open:
                    toAlipay();
                    break;
                // The loading dialog stays up until the handler's message 2 or 3 branch dismisses
                // it, or is closed here at once when nobody is logged in. pocket and c_type "0"
                // are written to preferences before the order request is made.
                case R.id.open2:
                    loadingDialog.show();
                    if (getUser() != null) {
                        SharedPreferencesUtil.putString(getContext(),"pocket",pocket);
                        SharedPreferencesUtil.putString(getContext(),"c_type","0");
                        if (pay == 0) {
                            alipay(user.getId(), cid);
                        } else if (pay == 1) {
                            wxpay(user.getId(), cid);
                        }
                    } else {
                        loadingDialog.dismiss();
                        CommonDialog commonDialog = new CommonDialog(getContext(), "再看看", "去登录", "登录后才可以支付", 25);
                        commonDialog.show();

                    }
                    break;
                // The back-office screen opens only for logged-in users whose getDl() is 1;
                // everyone else gets a toast or the login dialog.
                case R.id.rightimg6:
                    if (getUser() != null) {
                        if (getUser().getDl() == 1) {
                            Intent intent = new Intent(getContext(), AwardActivity.class);
                            startActivity(intent);
                        } else {
                            ToastShow("开通代理才可以使用后台");
                        }
                    } else {
                        CommonDialog commonDialog = new CommonDialog(getContext(), "再看看", "去登录", "请登录", 25);
                        commonDialog.show();
                    }
                    break;
            }
        }
    }


    /**
     * Opens the separate Alipay screen used by the agent tab; no order is created here.
     */
    public void toAlipay() {
        Intent intent = new Intent(getContext(), AlipayActivity.class);
        startActivity(intent);
    }

    /**
     * Requests the package list with ctype 0. The body on success, or the "error" marker on
     * failure, is posted as message 1 so that parsing and view updates happen in mUIHandler.
     */
    public void LoadData2() {
        OkGo.post("http://api.example/marketingapi/find_combo")
                .params("ctype", 0)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Log.d("*****VIP套餐列表***", s.toString());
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
     * Two-argument overload: asks the server for an Alipay order string for user uid and package
     * cid, and routes the reply or "error" to message 2. The one-argument alipay below hands that
     * string to the SDK.
     */
    void alipay(String uid, String cid) {
        OkGo.post("http://api.example/marketingapi/ALiPay/getaliorder")
                .params("uid", uid)
                .params("cid", cid)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Log.d("*****支付宝**", s.toString());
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
     * Asks the server for WeChat payment parameters for uid and cid, and routes the JSON reply or
     * "error" to message 3.
     */
    void wxpay(String uid, String cid) {
        OkGo.post("http://api.example/marketingapi/WXPay/pay_before")
                .params("uid", uid)
                .params("cid", cid)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Log.d("*****微信支付***", s.toString());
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
     * Built with the no-argument constructor, so it handles messages on the looper of the thread
     * that constructs the fragment. That is how the payment worker thread's result gets back to
     * view code.
     */
    private Handler mUIHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (msg.obj != null) {
                        String s = msg.obj.toString();
                        // Rejects empty text, the "error" marker from onError, the base ERROR
                        // value and an empty JSON array, so clist.get(0) below is reached only
                        // when the server sent at least one package.
                        if (!"".equals(s) && !"error".equals(s) && !ERROR.equals(s) && !"[]".equals(s)) {
                            clist = (List<Combo>) JsonUtil.JsonToObj(s, new TypeToken<List<Combo>>() {
                            }.getType());
                            // Preselects the first package's price and id with the same
                            // renewal-price rule the row click listener uses.
                            if (user != null && user.getType() == 1) {
                                if (clist.get(0).getZmoney() != null && clist.get(0).getZmoney() != 0) {
                                    pocket = "" + clist.get(0).getZmoney();
                                } else {
                                    pocket = "" + clist.get(0).getXmoney();
                                }

                            } else {
                                pocket = "" + clist.get(0).getXmoney();
                            }
                            cid = clist.get(0).getId();

                            showtype = clist.get(0).getZfmr();

                            // 1 keeps the layout order, with Alipay first. Any other value swaps
                            // the two rows' icons and labels so the first row shows WeChat, which
                            // matches how the pay1 and pay2 clicks map to pay.
                            if (showtype == 1) {
//                                1=支付宝
                                pay = 0;
                            } else {
//                                微信
                                pay = 1;
                                zhifubaoimg.setImageResource(R.mipmap.wenxin_zhifu);
                                wechatimg.setImageResource(R.mipmap.goumai_zhifubao);
                                zhifubaotext.setText("微信支付");
                                wechattext.setText("支付宝");
                            }
                            // A new adapter is set on each load. Drawing a row whose getType() is
                            // 1 overwrites pocket and cid again, so they end up following that
                            // row.
                            myGridAdapter = new MyGridAdapter();
                            grid.setAdapter(myGridAdapter);

                        } else {
                            ToastShow("现在有点忙，过会儿再试试");
                        }
                    }
                    break;
                case 2:
                    if (msg.obj != null) {
                        String s = msg.obj.toString();
                        // Message 2: the reply is parsed as a JSON string holding the signed order
                        // info and passed to the one-argument alipay, which runs the SDK off this
                        // thread.
                        if (!"".equals(s) && !"error".equals(s) && !ERROR.equals(s)) {
                            try {
                                String resultInfo = JsonUtil.JsonToObj(s, String.class);
                                loadingDialog.dismiss();
                                alipay(resultInfo);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            loadingDialog.dismiss();
                            ToastShow("支付失败");
                        }
                    }
                    break;

                // Message 3: builds a WeChat PayReq from the seven fields of the reply. getString
                // throws JSONException if any key is missing, and then no request is sent.
                case 3:
                    if (msg.obj != null) {
                        String s = msg.obj.toString();
                        if (!"".equals(s) && !"error".equals(s) && !ERROR.equals(s)) {
                            //解析json
                            try {
                                JSONObject json1 = new JSONObject(s);

                                PayReq req = new PayReq();
                                req.appId = json1.getString("appid");
                                req.partnerId = json1.getString("partnerid");
                                req.prepayId = json1.getString("prepayid");
                                req.packageValue = json1.getString("package");
                                req.nonceStr = json1.getString("noncestr");
                                req.timeStamp = json1.getString("timestamp");
                                req.sign = json1.getString("sign");
                                api.sendReq(req);
                                loadingDialog.dismiss();

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            loadingDialog.dismiss();
                            ToastShow("支付失败");
                        }

                    }
                    break;
                // msg.obj is the map returned by payV2 in the worker thread below.
                case SDK_PAY_FLAG:
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        String paytype = "";
                        if (pay == 0) {
                            paytype = "支付宝";
                            SharedPreferencesUtil.putString(getContext(),"paytype",paytype);
                        } else if (pay == 1) {
                            paytype = "微信";
                            SharedPreferencesUtil.putString(getContext(),"paytype",paytype);
                        }
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        Intent in = new Intent(getContext(), PaySucceedActivity.class);
                    SharedPreferencesUtil.putString(getContext(),"pocket",pocket);
                        in.putExtra("paytype", paytype);
                        in.putExtra("pocket", pocket);
                        startActivity(in);
                        loadingDialog.dismiss();
                        Toast.makeText(getContext(), "支付成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getContext(), "支付失败", Toast.LENGTH_SHORT).show();
                        loadingDialog.dismiss();
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }
                    break;
            }
        }
    };

    /**
     * payV2 blocks until the Alipay flow finishes, so it runs on a new thread. Its result map goes
     * back through mUIHandler as SDK_PAY_FLAG.
     */
    private void alipay(String orderinfo) {
        final String orderInfo = orderinfo;
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(getActivity());
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mUIHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    MyGridAdapter myGridAdapter;

    /**
     * Draws clist as the package list. The selected row is marked by setting that Combo's type to
     * 1, which click and getView both rely on.
     */
    class MyGridAdapter extends BaseAdapter {
        public int selectid;

        @Override
        public int getCount() {
            return clist.size();
        }

        @Override
        public Object getItem(int position) {
            return clist.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses recycled rows through the ViewHolder stored as the view's tag, so findViewById
         * runs only when a row is first inflated.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.comitem1, null);
                holder.img1 = (ImageView) convertView.findViewById(R.id.img1);
                holder.old = (TextView) convertView.findViewById(R.id.old);
                holder.now = (TextView) convertView.findViewById(R.id.now);
                holder.oldlayout = (LinearLayout) convertView.findViewById(R.id.oldlayout);
                holder.gouxuan = (ImageView) convertView.findViewById(R.id.gouxuan);
                holder.bg = (RelativeLayout) convertView.findViewById(R.id.bg);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.fname = (TextView) convertView.findViewById(R.id.fname);
                holder.xufei = (TextView) convertView.findViewById(R.id.xufei);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            Combo cb = clist.get(position);
            if (cb != null) {
                // The subtitle and logo are shown only when their text is non-empty. A missing
                // logo keeps its space (INVISIBLE), while a missing subtitle collapses (GONE).
                if (cb.getFname() != null && !"".equals(cb.getFname())) {
                holder.fname.setVisibility(View.VISIBLE);
                holder.fname.setText(cb.getFname());
                } else {
                holder.fname.setVisibility(View.GONE);

                }
//                logo
                if (cb.getIco() != null && !"".equals(cb.getIco())) {
                    holder.img1.setVisibility(View.VISIBLE);
                    GlideLoadUtils.getInstance().glideLoad(getActivity(), cb.getIco(), holder.img1);
                } else {
                    holder.img1.setVisibility(View.INVISIBLE);
                }
                // Rendering the selected row also rewrites pocket and cid with the same price rule
                // as the click listener. Their values therefore track whichever row has type 1
                // when it is drawn.
                if (cb.getType() == 1) {

                    if (user != null && user.getType() == 1) {
                        if (cb.getZmoney() != null && cb.getZmoney() != 0) {
                            pocket = "" + cb.getZmoney();
                        } else {
                            pocket = "" + cb.getXmoney();
                        }

                    } else {
                        pocket = "" + cb.getXmoney();
                    }
                    cid = cb.getId();
                    holder.gouxuan.setBackgroundResource(R.mipmap.zhifu_gouxuan);
                } else {
                    holder.gouxuan.setBackgroundResource(R.mipmap.zhifu_weixuan);
                }


                //                原价
                holder.old.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中间横线
                holder.name.setText(cb.getCname());
                // For users with getType() == 1, a discount badge appears when getZhe is non-zero;
                // for example, 8 shows "续费享8折". The renewal price, with the original price struck
                // through, replaces Xmoney when getZmoney is non-zero. Other users always see
                // Xmoney, plus the original price only when getMoney is non-empty.
                if (user != null && user.getType() == 1) {
                    //                    续费
                    if (cb.getZhe() != null && cb.getZhe() != 0) {
                        holder.xufei.setVisibility(View.VISIBLE);
                        holder.xufei.setText("续费享" + cb.getZhe().toString() + "折");
                    } else {
                        holder.xufei.setVisibility(View.GONE);
                    }
                    if (cb.getZmoney() != null && cb.getZmoney() != 0) {
                        //续费
                        holder.now.setText("￥" + cb.getZmoney());
                        holder.oldlayout.setVisibility(View.VISIBLE);
                        holder.old.setText("原价:￥" + cb.getMoney());
                    } else {
                        //非续费
                        holder.now.setText("￥" + cb.getXmoney());
                        if (cb.getMoney() != null && !"".equals(cb.getMoney())) {
                            holder.oldlayout.setVisibility(View.VISIBLE);
                            holder.old.setText("原价:￥" + cb.getMoney());
                        } else {
                            holder.oldlayout.setVisibility(View.GONE);
                        }
                    }
                } else {
                    //非续费
                    holder.now.setText("￥" + cb.getXmoney());
                    if (cb.getMoney() != null && !"".equals(cb.getMoney())) {
                        holder.oldlayout.setVisibility(View.VISIBLE);
                        holder.old.setText("原价:￥" + cb.getMoney());
                    } else {
                        holder.oldlayout.setVisibility(View.GONE);
                    }
                }

            }
            return convertView;
        }

        /**
         * Clears type on every package and then sets it on the tapped one, so exactly one row is
         * selected. The redraw then runs getView, which recomputes pocket and cid for that row.
         */
        public void click(int position) {
            this.selectid = position;
            for (int i = 0; i < clist.size(); i++) {
                clist.get(i).setType(0);
            }
            clist.get(position).setType(1);
            notifyDataSetChanged();
        }

        /**
         * Caches the row's child views so getView can skip lookups when a row is recycled.
         */
        class ViewHolder {
            private ImageView img1;
            private TextView old;
            private TextView now;
            private LinearLayout oldlayout;
            private ImageView gouxuan;
            private RelativeLayout bg;
            private TextView name;
            private TextView fname;
            private TextView xufei;
        }
    }


}
