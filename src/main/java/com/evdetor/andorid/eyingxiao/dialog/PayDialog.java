/*
 * Shows a payment prompt that, with state 0, offers WeChat Pay and Alipay buttons, and with state
 * 1, offers a dismiss button and an upgrade button that calls the host activity's Toexplain.
 * Choosing a payment posts uid and cid to an order endpoint through OkGo. The callback forwards
 * the body, or "error" on failure, to mUIHandler as message 3 for WeChat or 2 for Alipay. The
 * handler then sends a PayReq through the IWXAPI, or runs PayTask.payV2 on a worker thread whose
 * result comes back as SDK_PAY_FLAG. The type code picks the activity class that context is cast
 * to, so context must be that activity.
 */
package com.evdetor.andorid.eyingxiao.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.evdetor.andorid.eyingxiao.R;
import com.evdetor.andorid.eyingxiao.activity.AdMakeActivity;
import com.evdetor.andorid.eyingxiao.activity.Articledetails;
import com.evdetor.andorid.eyingxiao.activity.Make;
import com.evdetor.andorid.eyingxiao.activity.NewsContentActivity;
import com.evdetor.andorid.eyingxiao.activity.ShareNewsActivity;
import com.evdetor.andorid.eyingxiao.activity.WebActivity;
import com.evdetor.andorid.eyingxiao.activity.WebActivity2;
import com.evdetor.andorid.eyingxiao.activity.main.FooterPageActivity;
import com.evdetor.andorid.eyingxiao.alipay.PayResult;
import com.evdetor.andorid.eyingxiao.util.JsonUtil;
import com.evdetor.andorid.eyingxiao.util.SharedPreferencesUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class PayDialog extends Dialog {
    Context context = null;
    private TextView content_text2;

    private LinearLayout button1, button2;

    /**
     * 关闭按钮
     */
    private ImageView close_button;
    private ImageView but_img1;
    private ImageView but_img2;
    private TextView but_text1;
    private TextView but_text2;


    /**
     * Text shown in content_text2 as the dialog's message.
     */
    String marked = "";
    //用户编号
    String uid = "";
    /**
     * Sent as the cid parameter of both order requests, alongside uid.
     */
    String tid = "";

    /**
     * Context must be the activity that type names, because the upgrade click and payment success
     * both cast it; activity is kept separately because PayTask needs it.
     */
    public PayDialog(Context context, String marked, String tid, String uid, Activity activity, int type, int state) {
        super(context, R.style.WinDialog);
        // The WeChat API object is created before onCreate and is used only when handler message 3
        // sends the PayReq.
        api = WXAPIFactory.createWXAPI(context,APP_ID);
        this.context = context;
        this.marked = marked;
        this.activity = activity;
        this.tid = tid;
        this.uid = uid;
        this.type = type;
        this.state = state;
    }

    /**
     * type picks the host activity to call back. state picks the button mode: 0 is payment and 1
     * is notice, and any other value leaves the layout defaults and makes both buttons do nothing.
     */
    int type;
    int state;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.paydialog);
        // Taps outside are ignored, so the dialog closes through its buttons, close_button or the
        // Back key.
        setCanceledOnTouchOutside(false);
        // Both alipay and wxpay show loadingDialog first, so it must exist before either runs.
        loadingDialog = new LoadingDialog(context);

        InitView();
    }

    private void InitView() {
        content_text2 = (TextView) findViewById(R.id.content_text2);
        button1 = (LinearLayout) findViewById(R.id.button1);
        button2 = (LinearLayout) findViewById(R.id.button2);
        close_button = (ImageView) findViewById(R.id.close_button);
        but_img1 = (ImageView) findViewById(R.id.but_img1);
        but_img2 = (ImageView) findViewById(R.id.but_img2);
        but_text1 = (TextView) findViewById(R.id.but_text1);
        but_text2 = (TextView) findViewById(R.id.but_text2);
        content_text2.setText(marked);
        if (state == 0) {
            but_img1.setVisibility(View.VISIBLE);
            but_img2.setVisibility(View.VISIBLE);
            but_text1.setText("微信支付");
            but_text2.setText("支付宝支付");
        } else if (state == 1) {
            but_img1.setVisibility(View.INVISIBLE);
            but_img2.setVisibility(View.INVISIBLE);
            but_text1.setText("知道了");
            but_text2.setText("去升级");
        }

        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (state == 0) {
                    // The dialog is dismissed before the request starts, but the request and its
                    // handler keep running and report through Toasts and the host activity.
                    dismiss();
                    wxpay(uid, tid);
                    // The chosen method is stored under paytype as soon as the order request is
                    // sent, before any payment result is known.
                    SharedPreferencesUtil.putString(context, "paytype", "微信");
                    dismiss();
                } else if (state == 1) {
                    dismiss();
                }
            }
        });

        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (state == 0) {
                    alipay(uid, tid);
                    SharedPreferencesUtil.putString(context, "paytype", "支付宝");
                    dismiss();
                } else if (state == 1) {
                    // Only the listed type codes call Toexplain; any other code, such as 4, just
                    // dismisses.
                    switch (type) {
                        case 0:
                            ((Make) context).Toexplain();
                            break;
                        case 1:
                            ((NewsContentActivity) context).Toexplain();
                            break;
                        case 2:
                            ((ShareNewsActivity) context).Toexplain();
                            break;
                        case 3:
                            ((Make) context).Toexplain();
                            break;
                        case 5:
                            ((AdMakeActivity) context).Toexplain();
                            break;
                        case 6:
                            ((Articledetails) context).Toexplain();
                            break;
                        case 7:
                            ((WebActivity) context).Toexplain();
                            break;
                        case 8:
                            ((WebActivity2) context).Toexplain();
                            break;
                    }
                    dismiss();
                }
            }
        });
        close_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }


    void alipay(String uid, String cid) {
        // Stays visible until mUIHandler handles message 2, which dismisses it on both success and
        // error.
        loadingDialog.show();
        OkGo.post(ALIPAY_ORDER_GET)
                .params("uid", uid)
                .params("cid", cid)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // s即为所需要的结果
                        Log.d("*****支付宝**", s.toString());
                        // The raw body goes to the handler, so the UI work runs on the handler's
                        // thread rather than in the network callback.
                        Message msg = mUIHandler.obtainMessage(2);
                        msg.obj = s;
                        msg.sendToTarget();

                    }

                    // A failure sends the literal "error" under the same message code, so network
                    // and server failures produce the same failure toast.
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        Message msg = mUIHandler.obtainMessage(2);
                        msg.obj = "error";
                        msg.sendToTarget();
                    }
                });
    }

    void wxpay(String uid, String cid) {
        loadingDialog.show();
        OkGo.post(WX_ORDER_GET)
                .params("uid", uid)
                .params("cid", cid)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // s即为所需要的结果
                        Log.d("*****微信支付***", s.toString());
                        Message msg = mUIHandler.obtainMessage(3);
                        msg.obj = s;
                        msg.sendToTarget();

                    }

                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        Message msg = mUIHandler.obtainMessage(3);
                        msg.obj = "error";
                        msg.sendToTarget();


                    }
                });
    }


    protected LoadingDialog loadingDialog;


    /**
     * Handler() without arguments binds to the looper of the thread that constructs the dialog, so
     * the toasts and activity callbacks below run on that thread.
     */
    private Handler mUIHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2:
                    loadingDialog.dismiss();
                    if (msg.obj != null) {
                        String s1 = (String) msg.obj;
                        // An empty body, a body equal to ERROR, or the plain "error" sent by
                        // onError all count as a failed order request.
                        if ("".equals(s1) || ERROR.equals(s1)
                                || "error".equals(s1)) {
                            Toast.makeText(context, "支付失败", Toast.LENGTH_SHORT)
                                    .show();
                            break;

                        } else {

                            // The body is decoded as a JSON string to get the order info, and
                            // alipay(String) then starts the payment on a worker thread.
                            String s = JsonUtil.JsonToObj(s1, String.class);

                            alipay(s);
                        }
                    }
                    break;
                case 3:
                    loadingDialog.dismiss();
                    if (msg.obj != null) {
                        String s1 = (String) msg.obj;
                        if ("".equals(s1) || ERROR.equals(s1)
                                || "error".equals(s1)) {
                            Toast.makeText(context, "支付失败", Toast.LENGTH_SHORT)
                                    .show();
                            break;

                        } else {
                            try {
                                // All seven fields are required. A missing key throws
                                // JSONException, which is only logged, so no payment starts and no
                                // toast is shown.
                                JSONObject jsonObject = new JSONObject(s1);

                                PayReq payReq = new PayReq();
                                payReq.appId = jsonObject.getString("appid");
                                payReq.partnerId = jsonObject.getString("partnerid");
                                payReq.prepayId = jsonObject.getString("prepayid");
                                payReq.packageValue = jsonObject.getString("package");
                                payReq.nonceStr = jsonObject.getString("noncestr");
                                payReq.timeStamp = jsonObject.getString("timestamp");
                                payReq.sign = jsonObject.getString("sign");

                                // sendReq hands the request to WeChat, and no outcome comes back
                                // through this handler.
                                api.sendReq(payReq);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }
                    break;
                // Carries the result map from PayTask.payV2 on the worker thread.
                case SDK_PAY_FLAG:
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Types 0, 1, 2, 3, 5 and 6 notify their activity; any other type, such as
                        // 7 or 8, only shows the success toast.
                        switch (type) {
                            case 0:
                                ((Make) context).toPaySucceed();
                                break;
                            case 1:
                                ((NewsContentActivity) context).toPaySucceed();
                                break;
                            case 2:
                                ((ShareNewsActivity) context).toPaySucceed();
                                break;
                            case 3:
                                ((FooterPageActivity) context).toPaySucceed();
                                break;
                            case 5:
                                ((AdMakeActivity) context).toPaySucceed();
                                break;
                            case 6:
                                ((Articledetails) context).toPaySucceed();
                                break;
                        }
                        Toast.makeText(context, "支付成功", Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        // Any status other than 9000 shows the failure toast.
                        Toast.makeText(context, "支付失败", Toast.LENGTH_SHORT)
                                .show();
                    }

                    break;

            }
        }
    };

    IWXAPI api;
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";
    // 微信支付
    private static final String WX_ORDER_GET = "http://api.example/marketingapi/WXPay/pay_before";
    // 获取订单信息地址
    private static final String ALIPAY_ORDER_GET = "http://api.example/marketingapi/ALiPay/getaliorder";

    /**
     * The handler compares response bodies against this value, so a body equal to JsonUtil's
     * encoding of "error" counts as a failed order.
     */
    public String ERROR = JsonUtil.ObjToJson("error");

    /**
     * Message code for Alipay results, kept distinct from codes 2 and 3, which carry the order
     * responses.
     */
    private static final int SDK_PAY_FLAG = 4;
    Activity activity;

    /**
     * This overload takes the order string; the two-argument alipay fetches that string first.
     */
    private void alipay(String orderInfo) {
        final String payInfo = orderInfo;
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {

                // PayTask is given the Activity passed to the constructor, not context.
                PayTask alipay = new PayTask(activity);
                // payV2 blocks until the payment flow ends, which is why it runs off the main
                // thread. Its result map is posted to the handler for the UI work.
                Map<String, String> result = alipay.payV2(payInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mUIHandler.sendMessage(msg);
            }
        };
        // 在子线程中调用支付
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
}
