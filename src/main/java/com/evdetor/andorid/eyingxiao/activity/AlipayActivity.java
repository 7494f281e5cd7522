/*
 * Lets a logged-in user pick one service package and pay for it with Alipay or WeChat Pay.
 * onCreate builds the views and LoadData requests the package list. Every network or SDK reply
 * becomes a Message for mUIHandler, which dispatches on what: 1 fills the list, 2 and 3 start an
 * Alipay or WeChat payment from the server's order data, and 4 handles the Alipay SDK result. The
 * chosen package is held in cid, its price in the static pocket and the method in the static pay,
 * and submit reads all three, so the list must have loaded before submit is pressed. After a
 * successful Alipay result the price and method are saved to preferences and PaySucceedActivity
 * opens.
 */
package com.evdetor.andorid.eyingxiao.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.evdetor.andorid.eyingxiao.R;
import com.evdetor.andorid.eyingxiao.alipay.PayResult;
import com.evdetor.andorid.eyingxiao.dialog.CommonDialog;
import com.evdetor.andorid.eyingxiao.entity.Combo;
import com.evdetor.andorid.eyingxiao.fragment.MyListView;
import com.evdetor.andorid.eyingxiao.util.GlideLoadUtils;
import com.evdetor.andorid.eyingxiao.util.JsonUtil;
import com.evdetor.andorid.eyingxiao.util.SharedPreferencesUtil;
import com.evdetor.andorid.eyingxiao.widget.GoodlistView;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.zhy.changeskin.SkinManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付界面
 */
public class AlipayActivity extends BaseActivity {

    private ImageView leftimg, gouxuan1, gouxuan2,zhifubaoimg,wechatimg;
    private TextView pagername, money, submit,zhifubaotext,wechattext;
    private GoodlistView listView;
    private RelativeLayout pay1, pay2;
    /**
     * Packages shown in the grid. Handler case 1 replaces this list with the parsed server list,
     * and the adapter reads it directly. Each item's type field doubles as its selected flag: 1
     * means selected, 0 means not.
     */
    private List<Combo> clist = new ArrayList<Combo>();
    /**
     * Chosen payment method. It is static, so every instance shares it. It stays 0 until the
     * package list arrives, then case 1 resets it from the first package's zfmr.
     */
    public static int pay = 0; //0支付宝，1微信
    /**
     * Price of the chosen package, built by string concatenation of the price object. It is saved
     * to preferences on submit and passed to PaySucceedActivity.
     */
    public static String pocket;
    /**
     * Id of the chosen package, sent as the cid parameter of both order requests; it stays null
     * until the list has loaded.
     */
    private String cid;
    /**
     * Holds the most recently created instance: set in onCreate, cleared when it is destroyed.
     */
    public static AlipayActivity alipayActivity;
    private MyListView grid;
    MyGridAdapter myGridAdapter;

    IWXAPI api;

    /**
     * The first package's zfmr value. A value of 1 keeps the default layout with Alipay in row
     * pay1. Any other value swaps the rows so pay1 shows WeChat and pay2 shows Alipay, and the
     * click handlers map rows to pay to match.
     */
    private int showtype = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alipay);
        SkinManager.getInstance().register(this);
        // This WeChat API object is used only in handler case 3, to send the payment request.
        api = WXAPIFactory.createWXAPI(AlipayActivity.this, "YOUR_WX_APP_ID");

        alipayActivity = this;
        themes();

        // Views must be found before LoadData can deliver results to them and before SetOncilck
        // attaches listeners.
        InitView();
        LoadData();
        SetOncilck();

    }


    @Override
    public void InitView() {
        pagername = (TextView) findViewById(R.id.pagername);
        leftimg = (ImageView) findViewById(R.id.leftimg);
        gouxuan1 = (ImageView) findViewById(R.id.gouxuan1);
        gouxuan2 = (ImageView) findViewById(R.id.gouxuan2);
        money = (TextView) findViewById(R.id.money);
        submit = (TextView) findViewById(R.id.submit);
        listView = (GoodlistView) findViewById(R.id.listView);
        pay1 = (RelativeLayout) findViewById(R.id.pay1);
        pay2 = (RelativeLayout) findViewById(R.id.pay2);
        listView = (GoodlistView) findViewById(R.id.listView);
        grid = (MyListView) findViewById(R.id.grid);
        zhifubaoimg = (ImageView) findViewById(R.id.zhifubaoimg);
        wechatimg = (ImageView) findViewById(R.id.wechatimg);
        zhifubaotext = (TextView) findViewById(R.id.zhifubaotext);
        wechattext = (TextView) findViewById(R.id.wechattext);

        pagername.setText("支付");
        leftimg.setImageResource(R.mipmap.fanhui);

        // Tapping a row marks it selected through the adapter, then recomputes the displayed
        // price. Users of type 1 pay zmoney when it is present and non-zero; everyone else, and
        // type 1 users without a zmoney, pay xmoney. For example, zmoney 80 and xmoney 100 show 80
        // to a type 1 user and 100 to others.
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                myGridAdapter.click(position);
                if (user != null&&user.getType()==1) {
                    if (clist.get(position).getZmoney()!=null&&clist.get(position).getZmoney().doubleValue()!=0){
                        money.setText("￥" + clist.get(position).getZmoney());
                        pocket=""+clist.get(position).getZmoney();
                    }else {
                        money.setText("￥" + clist.get(position).getXmoney());
                        pocket=""+clist.get(position).getXmoney();
                    }

                } else {
                    money.setText("￥" + clist.get(position).getXmoney());
                    pocket=""+clist.get(position).getXmoney();
                }
                // The tapped package becomes the one submit pays for.
                cid=clist.get(position).getId();
            }
        });

    }


    @Override
    public void LoadData() {

        // Requests the package list with ctype 2. Both success and failure post message 1; failure
        // posts the text "error", so the handler treats it like an unusable reply.
        OkGo.<String>post("https://www.api.example/marketingapi/find_combo")
                .params("ctype", 2)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Log.d("*****获取代理套餐***", s.toString());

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
     * Hands the signed order string to the Alipay SDK. payV2 blocks until the user finishes in the
     * Alipay UI, so it runs on its own thread. The returned result map is posted to the handler as
     * message 4, and the UI is updated there.
     */
    private void alipay(String infos) {
        // 订单信息
        final String orderInfo = infos;   // 订单信息

        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(AlipayActivity.this);
                // 调用支付接口，获取支付结果
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = 4;
                msg.obj = result;
                mUIHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();

    }


    @Override
    public void SetOncilck() {

        // A single listener serves the back button, both payment rows and submit, dispatching on
        // the view id.
        View.OnClickListener on = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                switch (v.getId()) {
                    case R.id.leftimg:
                        finish();
                        break;
                    case R.id.pay1:
                        // Row pay1 means Alipay only in the default layout (showtype 1); in the
                        // swapped layout it is the WeChat row. The label saved under paytype
                        // always matches the value put in pay.
                        if (showtype == 1) {
                            pay = 0;
                            SharedPreferencesUtil.putString(AlipayActivity.this, "paytype", "支付宝");
                        } else {
                            pay = 1;
                            SharedPreferencesUtil.putString(AlipayActivity.this, "paytype", "微信");
                        }

                        // The first checkmark is lit and the second cleared. The row contents may
                        // be swapped, but the checkmarks follow the row, not the method.
                        gouxuan1.setImageResource(R.mipmap.zhifu_gouxuan);
                        gouxuan2.setImageResource(R.mipmap.zhifu_weixuan);


                        break;
                    case R.id.pay2:
                        if (showtype == 1) {
                            pay = 1;
                            SharedPreferencesUtil.putString(AlipayActivity.this, "paytype", "微信");
                        } else {
                            pay = 0;
                            SharedPreferencesUtil.putString(AlipayActivity.this, "paytype", "支付宝");
                        }

                        gouxuan1.setImageResource(R.mipmap.zhifu_weixuan);
                        gouxuan2.setImageResource(R.mipmap.zhifu_gouxuan);
                        break;
                    // The loading dialog stays up until the order request answers. The handler
                    // dismisses it when it processes message 2 or 3, and it is dismissed here
                    // directly when nobody is logged in.
                    case R.id.submit:
                        loadingDialog.show();
                        if (user != null) {//已登录

                            // c_type and pocket are written before the order is placed, so they
                            // are in preferences whichever payment path follows.
                            SharedPreferencesUtil.putString(AlipayActivity.this, "c_type", "2");
                            SharedPreferencesUtil.putString(AlipayActivity.this, "pocket", pocket);
                            if (pay == 0) {//支付宝支付
                                alipay(user.getId(), cid);
                            } else if (pay == 1) {//微信支付
                                wxpay(user.getId(), cid);
                            }
                        } else {//未登录
                            loadingDialog.dismiss();
                            // Offers the user a way to go and log in instead of paying.
                            CommonDialog commonDialog = new CommonDialog(AlipayActivity.this, "再看看", "去登录", "登录后才可以支付", 16);
                            commonDialog.show();
                        }
                        break;
                    default:
                        break;
                }
            }
        };
        leftimg.setOnClickListener(on);
        pay1.setOnClickListener(on);
        pay2.setOnClickListener(on);
        submit.setOnClickListener(on);

    }


    /**
     * Asks the server to create an Alipay order for this user and package. The reply, or "error",
     * goes to the handler as message 2, which unwraps it into the order string.
     */
    void alipay(String uid, String cid) {

        OkGo.<String>post("https://www.api.example/marketingapi/ALiPay/getaliorder")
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
     * Asks the server for WeChat prepay data for this user and package. The reply, or "error",
     * goes to the handler as message 3, which builds the PayReq from its fields.
     */
    void wxpay(String uid, String cid) {

        OkGo.<String>post("https://www.api.example/marketingapi/WXPay/pay_before")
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
     * Opens LoginActivity without finishing this screen, so returning from login lands back here.
     */
    public void tologin() {
        Intent in = new Intent(this, LoginActivity.class);
        startActivity(in);
    }


    /**
     * Opens the success screen with the current pay and pocket values and closes this one. Unlike
     * handler case 4, it does not write these values to preferences. A pay value outside 0 and 1
     * leaves the paytype extra empty.
     */
    public void toPaySucceed() {
        String paytype = "";
        if (pay == 0) {
            paytype = "支付宝";
        } else if (pay == 1) {
            paytype = "微信";
        }
        Intent in = new Intent(this, PaySucceedActivity.class);
        in.putExtra("paytype", paytype);
        in.putExtra("pocket", "" + pocket);
        startActivity(in);
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng page statistics need matching onResume and onPause calls.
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
        // The reference is cleared only if it still points here, so a newer instance created
        // before this one is destroyed keeps its reference.
        if (alipayActivity == this) {
            alipayActivity = null;
        }
        SkinManager.getInstance().unregister(this);
    }

    /**
     * Adapter for the package list that reads clist directly rather than keeping its own copy;
     * handler case 1 creates a new one each time it replaces clist.
     */
    class MyGridAdapter extends BaseAdapter {
        /**
         * Index of the last tapped row. The selected state the row views draw from is the type
         * field on each Combo.
         */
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

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MyGridAdapter.ViewHolder vh = null;

            // View holder reuse: a recycled row keeps its holder in its tag, so findViewById runs
            // only once per inflated row.
            if (convertView == null) {
                vh = new MyGridAdapter.ViewHolder();
                convertView = LayoutInflater.from(AlipayActivity.this).inflate(R.layout.comitem1, null);

                vh.img1 = (ImageView) convertView.findViewById(R.id.img1);
                vh.old = (TextView) convertView.findViewById(R.id.old);
                vh.now = (TextView) convertView.findViewById(R.id.now);
                vh.oldlayout = (LinearLayout) convertView.findViewById(R.id.oldlayout);
                vh.gouxuan = (ImageView) convertView.findViewById(R.id.gouxuan);
                vh.bg = (RelativeLayout) convertView.findViewById(R.id.bg);
                vh.name = (TextView) convertView.findViewById(R.id.name);
                vh.fname = (TextView) convertView.findViewById(R.id.fname);
                vh.xufei = (TextView) convertView.findViewById(R.id.xufei);

                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }

            Combo cb = clist.get(position);
            if (cb != null) {

                // Optional fields are hidden when null or empty. The icon uses INVISIBLE rather
                // than GONE, so its space is kept.
                if (cb.getFname()!=null&&!"".equals(cb.getFname())){
                    vh.fname.setVisibility(View.VISIBLE);
                    vh.fname.setText(cb.getFname());
                }else {
                    vh.fname.setVisibility(View.GONE);
                }

                if (cb.getIco()!=null&&!"".equals(cb.getIco())) {
                    vh.img1.setVisibility(View.VISIBLE);
                    GlideLoadUtils.getInstance().glideLoad(AlipayActivity.this, cb.getIco(), vh.img1);
                }else {
                    vh.img1.setVisibility(View.INVISIBLE);
                }

                // Drawing the selected row also sets money, pocket and cid with the same price
                // rule as a tap. So after click() calls notifyDataSetChanged, the header price is
                // set again from this row.
                if (cb.getType() == 1) {
                    if (user != null&&user.getType()==1) {
                        if (cb.getZmoney()!=null&&cb.getZmoney().doubleValue()!=0){
                            money.setText("￥" + cb.getZmoney());
                            pocket=""+cb.getZmoney();
                        }else {
                            money.setText("￥" + cb.getXmoney());
                            pocket=""+cb.getXmoney();
                        }

                    } else {
                        money.setText("￥" + cb.getXmoney());
                        pocket=""+cb.getXmoney();
                    }
                    cid=cb.getId();
                    vh.gouxuan.setBackgroundResource(R.mipmap.zhifu_gouxuan);

                } else {
                    vh.gouxuan.setBackgroundResource(R.mipmap.zhifu_weixuan);
                }
                // Strike-through shows the original price as crossed out.
                vh.old.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                vh.name.setText(cb.getCname());

                // For type 1 users, a non-zero zhe shows a renewal discount label, and a non-zero
                // zmoney becomes the current price with money shown as the original price.
                // Otherwise xmoney is the current price, and the original price row appears only
                // when money is non-empty.
                if (user != null&&user.getType()==1) {
                 if (cb.getZhe()!=null&&cb.getZhe().doubleValue()!=0){
                     vh.xufei.setVisibility(View.VISIBLE);
                     vh.xufei.setText("续费享"+cb.getZhe().toString()+"折");
                 }else {
                     vh.xufei.setVisibility(View.GONE);
                 }

                    if (cb.getZmoney()!=null&&cb.getZmoney().doubleValue()!=0){
                        vh.now.setText("￥"+cb.getZmoney());
                        vh.oldlayout.setVisibility(View.VISIBLE);
                        vh.old.setText("原价:￥"+cb.getMoney());
                    }else {
                        vh.now.setText("￥"+cb.getXmoney());
                        if (cb.getMoney()!=null&&!"".equals(cb.getMoney())){
                            vh.oldlayout.setVisibility(View.VISIBLE);
                            vh.old.setText("原价:￥"+cb.getMoney());
                        }else {
                            vh.oldlayout.setVisibility(View.GONE);
                        }
                    }
                } else {
                    vh.now.setText("￥"+cb.getXmoney());
                    if (cb.getMoney()!=null&&!"".equals(cb.getMoney())){
                        vh.oldlayout.setVisibility(View.VISIBLE);
                        vh.old.setText("原价:￥"+cb.getMoney());
                    }else {
                        vh.oldlayout.setVisibility(View.GONE);
                    }
                }

            }

            return convertView;
        }

        /**
         * Clears the selected flag on every package, sets it on the tapped one, then redraws so
         * exactly one row shows the checked mark.
         */
        public void click(int position) {
            this.selectid = position;
            for (int i = 0; i < clist.size(); i++) {
                clist.get(i).setType(0);
            }
            clist.get(position).setType(1);

            notifyDataSetChanged();
        }

        class ViewHolder {
            private ImageView img1;
            private TextView old;
            private TextView now,name,fname, xufei;
            private ImageView gouxuan;
            private LinearLayout oldlayout;
            private RelativeLayout bg;
        }


    }

    /**
     * The default constructor ties the handler to the looper of the thread that creates the
     * activity, which is the main thread, so every case may touch views.
     */
    private Handler mUIHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1://获取代理商套餐
                    if (msg.obj != null) {
                        String back = (String) msg.obj;
                        // A blank, ERROR, "error" or empty-array reply shows a busy message and
                        // leaves the grid without an adapter. Otherwise the first package supplies
                        // the initial price, cid and layout.
                        if ("".equals(back) || ERROR.equals(back) || "error".equals(back) || "[]".equals(back)) {
                            ToastShow("现在有点忙，过会儿再试试");
                        } else {
                            // clist is replaced rather than appended to, so a reload discards the
                            // previous list and its selection.
                            clist = JsonUtil.JsonToObj(back, new TypeToken<List<Combo>>() {
                            }.getType());
                            if (user != null&&user.getType()==1&&clist.get(0).getZmoney()!=null&&clist.get(0).getZmoney().doubleValue()!=0) {
                                money.setText("￥" + clist.get(0).getZmoney());
                                pocket=""+clist.get(0).getZmoney();
                            } else {
                                money.setText("￥" + clist.get(0).getXmoney());
                                pocket=""+clist.get(0).getXmoney();
                            }
                            cid=clist.get(0).getId();

                            // showtype 1 keeps Alipay as the default in row pay1. Any other value
                            // makes WeChat the default and swaps the images and labels of the two
                            // rows.
                            showtype = clist.get(0).getZfmr();
                            if (showtype==1){
                                pay=0;
                            }else {
                                pay=1;
                                zhifubaoimg.setImageResource(R.mipmap.wenxin_zhifu);
                                wechatimg.setImageResource(R.mipmap.goumai_zhifubao);
                                zhifubaotext.setText("微信支付");
                                wechattext.setText("支付宝");

                            }

                            myGridAdapter = new MyGridAdapter();
                            grid.setAdapter(myGridAdapter);

                        }
                    }
                    break;
                case 2:
                    if (msg.obj != null) {
                        String s = (String) msg.obj;
                        if ("".equals(s) || ERROR.equals(s) || "error".equals(s)) {
                            loadingDialog.dismiss();
                            ToastShow("支付失败");

                        } else {
                            try {
                                // The server's body is parsed as a JSON string to get the raw
                                // order text the Alipay SDK expects. A parse failure is reported
                                // as a payment failure.
                                String resultInfo = JsonUtil.JsonToObj(s, String.class);
                                loadingDialog.dismiss();
                                alipay(resultInfo);

                            } catch (Exception e) {
                                e.printStackTrace();
                                loadingDialog.dismiss();
                                ToastShow("支付失败");

                            }
                        }
                    }

                    break;
                case 3:
                    if (msg.obj != null) {
                        String s = (String) msg.obj;
                        if ("".equals(s) || ERROR.equals(s) || "error".equals(s)) {
                            loadingDialog.dismiss();
                            ToastShow("支付失败");

                        } else {
                            try {

                                // Each PayReq field comes from the same-named key in the reply,
                                // and a missing key throws JSONException, which is reported as a
                                // failure. sendReq only hands the request to WeChat; no result
                                // message for it comes back through this handler.
                                JSONObject jsonObject = new JSONObject(s);
                                PayReq request = new PayReq();
                                request.appId = jsonObject.getString("appid");
                                request.partnerId = jsonObject.getString("partnerid");
                                request.prepayId = jsonObject.getString("prepayid");
                                request.packageValue = jsonObject.getString("package");
                                request.nonceStr = jsonObject.getString("noncestr");
                                request.timeStamp = jsonObject.getString("timestamp");
                                request.sign = jsonObject.getString("sign");
                                api.sendReq(request);
                                loadingDialog.dismiss();

                            } catch (JSONException e) {
                                e.printStackTrace();
                                loadingDialog.dismiss();
                                ToastShow("支付失败");
                            }
                        }
                    }

                    break;
                case 4:
                    // Message 4 is posted only from the Alipay payment thread, so obj is the map
                    // returned by payV2.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /*对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。*/
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        String paytype = "";
                        // The method label and pocket are stored in preferences before the success
                        // screen opens, and they are also passed to it as extras.
                        if (pay == 0) {
                            paytype = "支付宝";
                            SharedPreferencesUtil.putString(AlipayActivity.this, "paytype", paytype);
                        } else if (pay == 1) {
                            paytype = "微信";

                            SharedPreferencesUtil.putString(AlipayActivity.this, "paytype", paytype);
                        }

                        Intent in = new Intent(AlipayActivity.this, PaySucceedActivity.class);
                        SharedPreferencesUtil.putString(AlipayActivity.this, "pocket", pocket);
                        in.putExtra("paytype", paytype);
                        in.putExtra("pocket", pocket);
                        startActivity(in);
                        // finish() only schedules the activity's teardown, so the dismiss and
                        // toast below still run.
                        finish();
                        loadingDialog.dismiss();
                        Toast.makeText(AlipayActivity.this, "支付成功", Toast.LENGTH_SHORT).show();

                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        Toast.makeText(AlipayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                        loadingDialog.dismiss();
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }
                    break;
                default:
                    break;

            }
        }
    };


}
