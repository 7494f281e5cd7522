/*
 * Shows the result screen after a payment and refreshes the signed-in user's record from the
 * server. InitView reads the payment method, amount and purchase type from shared preferences.
 * LoadData then fires two independent POST requests, one for the user record and one for the
 * after-sales QQ group. Each callback posts its body, or "error", to mUIHandler as message 1 or 2.
 * For message 1 the handler replaces the locally stored user, updates BaseActivity.user,
 * broadcasts "user" and shows the validity period chosen by c_type. For message 2 it stores the
 * group number and the key that the join image uses.
 */
package com.evdetor.andorid.eyingxiao.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.evdetor.andorid.eyingxiao.DBUtil.Daoutil;
import com.evdetor.andorid.eyingxiao.R;
import com.evdetor.andorid.eyingxiao.entity.Users;
import com.evdetor.andorid.eyingxiao.util.JsonUtil;
import com.evdetor.andorid.eyingxiao.util.SharedPreferencesUtil;
import com.umeng.analytics.MobclickAgent;
import com.zhy.changeskin.SkinManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class PaySucceedActivity extends BaseActivity {
    private ImageView leftimg;
    private ImageView join_img;
    private TextView pagername;
    private TextView c_name;//商品名称
    private TextView ok_but; //完成按钮
    private TextView pay;//支付方式
    private TextView money;//支付金额
    private TextView time;//有效期
    private TextView qq_qun;//qq群号
    /**
     * QQ and QQKey stay null until message 2 has been handled successfully; QQKey is what the join
     * image hands to joinQQGroup.
     */
    private String QQ;
    private String QQKey;
    private String paytype="";//支付方式
    private String pocket="";//支付金额
    /**
     * The three fields below are filled from preferences in InitView; c_type ("0" or "2") decides
     * which pair of dates the handler shows.
     */
    private String c_type="";//支付类型

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_succeed);
        // Registers this activity for skin changes; the matching unregister is in onDestroy.
        SkinManager.getInstance().register(this);
        themes();
        // InitView must run before LoadData, because the handler writes to these views and reads
        // c_type.
        InitView();
        LoadData();
    }

    @Override
    public void InitView() {
        leftimg=(ImageView)findViewById(R.id.leftimg);
        join_img=(ImageView)findViewById(R.id.join_img);
        pagername = (TextView) findViewById(R.id.pagername);
        c_name=(TextView)findViewById(R.id.c_name);
        ok_but = (TextView) findViewById(R.id.ok_but);
        pay = (TextView) findViewById(R.id.pay);
        money = (TextView) findViewById(R.id.money);
        time = (TextView) findViewById(R.id.time);
        qq_qun=(TextView)findViewById(R.id.qq_qun);

        leftimg.setImageResource(R.mipmap.gobreak);
        pagername.setText("支付详情");

        // Missing keys come back as "", so with no saved amount the money line shows only the "￥"
        // sign.
        paytype=SharedPreferencesUtil.getString(this,"paytype","");
        pocket=SharedPreferencesUtil.getString(this,"pocket","");
        c_type=SharedPreferencesUtil.getString(this,"c_type","");
        pay.setText(paytype);
        money.setText("￥" + pocket);
        leftimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ok_but.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        join_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the group request has not answered yet or failed, QQKey is still null at this
                // point.
                joinQQGroup(QQKey); // 执行按钮点击事件
            }
        });

    }

    /************************
     *
     * 发起添加群流程。
     *
     * @param key
     * 由官网生成的key
     * @return 返回true表示呼起手Q成功，返回false表示呼起失败
     ******************/
    public boolean joinQQGroup(String key) {
        Intent intent = new Intent();
        // The key is appended as the last parameter of an already percent-encoded query string, so
        // it goes in exactly as given.
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        try {
            // startActivity throws when no installed app handles this scheme; the catch turns that
            // into a toast and a false result.
            startActivity(intent);
            return true;
        } catch (Exception e) {
            // 未安装手Q或安装的版本不支持
            ToastShow("手机未安装QQ，或QQ版本不支持");
            return false;
        }
    }

    @Override
    public void LoadData() {
        // Both requests start at once and are not chained, so their answers can arrive in either
        // order; each is told apart only by its message code, 1 or 2.
        OkGo.post("http://api.example/marketingapi/findusersbyid")
                .params("uid", user.getId())
                .execute(new StringCallback() {
            @Override
            public void onSuccess(String body, Call call, Response response) {
                Log.d("*****用户信息***", body.toString());
                Message msg = mUIHandler.obtainMessage(1);
                msg.obj = body;
                msg.sendToTarget();


            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // A failed request posts the literal "error", which the handler treats the same as
                // an empty body.
                Message msg = mUIHandler.obtainMessage(1);
                msg.obj = "error";
                msg.sendToTarget();
            }
        });  OkGo.post("http://api.example/marketingapi/findqun/?type=1")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String body, Call call, Response response) {
                        Log.d("*****QQ群***", body.toString());
                        Message msg = mUIHandler.obtainMessage(2);
                        msg.obj = body;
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
     * The no-argument Handler binds to the looper of the thread that builds the activity (the main
     * thread), so handleMessage runs where the views may be touched.
     */
    public Handler mUIHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (msg.obj != null) {
                        String json = (String) msg.obj;
                        // ERROR is a constant from BaseActivity; an empty body, that value or
                        // "error" all count as failure and only show a toast.
                        if ("".equals(json) || ERROR.equals(json) || "error".equals(json)) {

                            ToastShow("现在有点忙，过会儿再试试");

                        } else {
                            //添加失效时间，开始时间
                            Users mUsers= JsonUtil.JsonToObj(json, Users.class);
                            // Clearing the table before the insert keeps exactly one stored user,
                            // the fresh record.
                            Daoutil.getUserInstance().deleteAll(Users.class);
                            Daoutil.getUserInstance().insertObject(mUsers);
                            BaseActivity.user = mUsers;
                            Intent intent = new Intent("user");
                            // Other screens listening for the "user" action can reload from
                            // BaseActivity.user, which was set just before.
                            sendBroadcast(intent);
                            // "0" shows the professional-edition label with begin/end dates, and
                            // "2" shows the agent label with the Dlfundate/Dlenddate pair. Any
                            // other value leaves the name and time views unchanged.
                            if (c_type.equals("0")){
                                c_name.setText("开通专业版");
                                if( mUsers.getBegin_date() !=null &&  mUsers.getEnd_date()!=null ){
                                     String dateString= mUsers.getBegin_date();
                                     String dateString2= mUsers.getEnd_date();
                                    try {
                                        // A value like "yyyy-MM-dd HH:mm:ss" is reparsed and
                                        // printed as "yyyy.MM.dd", so the line reads start-end
                                        // with the time of day dropped.
                                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                        Date date = format.parse(dateString);
                                        Date date2 = format.parse(dateString2);
                                        SimpleDateFormat format2 = new SimpleDateFormat("yyyy.MM.dd");
                                        dateString = format2.format(date);
                                        dateString2 = format2.format(date2);

                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                    time.setText(dateString+ "-" + dateString2);

                                    }else {
                                    // When either date is null the period line is cleared rather
                                    // than left with old text.
                                    time.setText("");

                                }
                            }else if (c_type.equals("2")){
                                c_name.setText("开通代理");

                                if( mUsers.getDlfundate() !=null &&  mUsers.getDlenddate()!=null ){
                                    String dateString=mUsers.getDlfundate();
                                    String dateString2= mUsers.getDlenddate();
                                    try {
                                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                        Date date = format.parse(dateString);
                                        Date date2 = format.parse(dateString2);
                                        SimpleDateFormat format2 = new SimpleDateFormat("yyyy.MM.dd");
                                        dateString = format2.format(date);
                                        dateString2 = format2.format(date2);

                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                    time.setText(dateString+ "-" + dateString2);
                                }else {
                                    time.setText("");
                                }
                            }


                        }
                    }
                    break;
                case 2:
                    if (msg.obj != null) {
                        String json = (String) msg.obj;
                        // A failed group request shows nothing, and the QQ group line keeps its
                        // layout text.
                        if ("".equals(json) || ERROR.equals(json) || "error".equals(json)) {

                        } else {
                            try {
                                JSONObject jb = new JSONObject(json);
                                // getString throws if a key is absent. That skips the remaining
                                // assignments and the label, so QQ may be set while QQKey stays
                                // null.
                                QQ = jb.getString("qQqun");
                                QQKey = jb.getString("keyAndroid");
                                qq_qun.setText("售后交流QQ群：" + QQ);
                            }catch (Exception e){
                                e.printStackTrace();
                            }


                        }
                    }else {
                        // Reached only when msg.obj is null; the callbacks above always attach a
                        // string.
                        ToastShow("现在有点忙，过会儿再试试");
                    }
            }
        }
    };

    @Override
    protected void onDestroy() {
        // AlipayActivity exposes a static instance. Finishing it here closes that payment screen
        // together with this one, so going back does not return to it.
        if (AlipayActivity.alipayActivity != null){
            AlipayActivity.alipayActivity.finish();
        }
        super.onDestroy();
        SkinManager.getInstance().unregister(this);
    }
    @Override
    public void onResume() {
        super.onResume();
        // The analytics session calls are paired: onResume here and onPause below, for each
        // visible period.
        MobclickAgent.onResume(this);
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
