/*
 * Signs a user in, either with a phone number and password posted to a login endpoint or through
 * QQ/WeChat, where UMShareAPI returns the platform uid, which is then posted to a third-party
 * endpoint. Each network callback posts its raw body, or the literal "error" on failure, to
 * mUIHandler under a code: 1 for password login, 2 for third-party login and 7 for the ad template
 * request. The handler compares bodies against serialized sentinel words. On success it stores the
 * Users record through Daoutil, saves the "astrict" value, sets the JPush alias and sends a "user"
 * broadcast. It then requests the user's ad template, whose handling replaces the stored
 * AdTemplate and finishes the activity.
 */
package com.evdetor.andorid.eyingxiao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;
import com.evdetor.andorid.eyingxiao.DBUtil.Daoutil;
import com.evdetor.andorid.eyingxiao.R;
import com.evdetor.andorid.eyingxiao.entity.AdTemplate;
import com.evdetor.andorid.eyingxiao.entity.Users;
import com.evdetor.andorid.eyingxiao.entity.adinfo;
import com.evdetor.andorid.eyingxiao.util.JsonUtil;
import com.evdetor.andorid.eyingxiao.util.MD5;
import com.evdetor.andorid.eyingxiao.util.SharedPreferencesUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zhy.changeskin.SkinManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Response;

public class LoginActivity extends BaseActivity {
    private TextView pagername,register,findpwd,submit;
    private ImageView leftimg;
    private EditText tel_edit,pwd_edit;
    private String pwd,tel;
    private LinearLayout logoin_qq,logoin_wx;
    /**
     * Points at the most recently created instance, assigned in onCreate, so other classes can
     * reach this screen statically.
     */
    public static LoginActivity loginActivity;
    /**
     * These sentinels hold the ObjToJson form of each word and are matched against whole response
     * bodies in mUIHandler, while the bare word "error" is what the callbacks themselves post on
     * failure.
     */
    private String error = JsonUtil.ObjToJson("error");
    private String unregistered = JsonUtil.ObjToJson("unregistered");
    private String pwderror = JsonUtil.ObjToJson("pwderror");
    private String astricterror = JsonUtil.ObjToJson("astricterror");
    private String dinbing = JsonUtil.ObjToJson("dinbing");

    UMShareAPI mShareAPI;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        SkinManager.getInstance().register(this);
        // The static reference is set before the views are bound, so it is available for the rest
        // of onCreate.
        loginActivity = LoginActivity.this;
        mShareAPI=UMShareAPI.get(this);
        themes();
        InitView();
        SetOncilck();
        // getStringExtra yields null when the caller sent no "name" extra, which replaces the
        // field's "" default.
        footerCarName=getIntent().getStringExtra("name");
        type=getIntent().getIntExtra("type",0);
    }

    @Override
    public void InitView() {
        pagername=findViewById(R.id.pagername);
        register=findViewById(R.id.register);
        findpwd=findViewById(R.id.findpwd);
        leftimg=findViewById(R.id.leftimg);
        tel_edit=findViewById(R.id.tel_edit);
        pwd_edit=findViewById(R.id.pwd_edit);
        submit=findViewById(R.id.submit);
        logoin_qq=findViewById(R.id.logoin_qq);
        logoin_wx=findViewById(R.id.logoin_wx);

        pagername.setText("登录");
        leftimg.setImageResource(R.mipmap.fanhui);
    }

    @Override
    public void SetOncilck() {
        super.SetOncilck();
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.submit:
                        // Both inputs are re-read on every submit click, and the trimmed phone
                        // stays in the field for the VerificationActivity hand-off in mUIHandler.
                        tel=tel_edit.getText().toString().trim();
                        pwd=pwd_edit.getText().toString().trim();
                        // An input that is empty after trimming shows a prompt and returns before
                        // any request is sent.
                        if (tel==null||tel.equals("")){
                            ToastShow("请输入手机号");
                            return;
                        }
                        if (pwd==null||pwd.equals("")){
                            ToastShow("请输入密码");
                            return;
                        }
                        Login(tel,pwd);
                        break;
                    case R.id.findpwd:
                        Intent findpwdIntent=new Intent(LoginActivity.this,FindpwdActivity.class);
                        startActivity(findpwdIntent);
                        break;
                    case R.id.register:
                        Intent registerIntent=new Intent(LoginActivity.this,RegisterActivity.class);
                        startActivity(registerIntent);
                        // Registration closes this screen, unlike find-password, which leaves it
                        // on the back stack.
                        finish();
                        break;
                    case R.id.logoin_qq:
                        // getPlatformInfo authorizes with the platform and reports the user's
                        // profile to umAuthListener, and the result comes back through
                        // onActivityResult.
                        mShareAPI.getPlatformInfo(LoginActivity.this, SHARE_MEDIA.QQ,umAuthListener);
                        break;
                    case R.id.logoin_wx:
                        mShareAPI.getPlatformInfo(LoginActivity.this, SHARE_MEDIA.WEIXIN,umAuthListener);
                        break;
                    case R.id.leftimg:
                        finish();
                        break;
                    default:
                        break;
                }

            }
        };
        leftimg.setOnClickListener(onClickListener);
        register.setOnClickListener(onClickListener);
        findpwd.setOnClickListener(onClickListener);
        submit.setOnClickListener(onClickListener);
        logoin_qq.setOnClickListener(onClickListener);
        logoin_wx.setOnClickListener(onClickListener);
    }
    private void Login(String tel,String pwd) {
        loadingDialog.show();
        // Only the MD5 digest of the password is sent, never the plain text.
        String md5Pwd= MD5.md5(pwd);
        // "0" is sent until a successful login stores the server's astrict value, after which each
        // login sends the last saved value back.
        String astrict = SharedPreferencesUtil.getString(this,"astrict","0");
        PostRequest postRequest = OkGo.post("http://www.api-host.example/marketingapi/loginnew")
                .params("tel", tel)
                .params("pwd", md5Pwd)
                .params("astrict", astrict);
        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                Log.d("*****登录***",s.toString());
                // Network callbacks are funnelled into mUIHandler, so the body is parsed and the
                // UI updated in handleMessage rather than in the callback.
                Message msg=mUIHandler.obtainMessage(1);
                msg.obj=s;
                msg.sendToTarget();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                Message msg=mUIHandler.obtainMessage(1);
                msg.obj="error";
                msg.sendToTarget();
            }
        });
    }
    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
//                                授权开始的回调
            loadingDialog.show();
        }
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
//                                加载成功后回调
            loadingDialog.dismiss();
            // The name, icon URL and uid are kept in fields because ThirdLogin posts uid and the
            // binding screen needs all three if the server reports the account is unbound.
            name=data.get("name");
            iconurl=data.get("iconurl");
            uid=data.get("uid");
            ThirdLogin();
        }
        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
//                                加载失败后回调
            loadingDialog.dismiss();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
//                                取消授权的回调
            loadingDialog.dismiss();
        }
    };
    private void ThirdLogin() {
        // The dialog is shown only while the activity is not finishing, because showing it on a
        // closing window can fail.
        if (!LoginActivity.this.isFinishing()) {
            loadingDialog.show();
        }
        PostRequest postRequest = OkGo.post("http://www.api-host.example/marketingapi/thirdid")
                .params("thirdid", uid);
        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                Log.d("*****第三方登录***",s.toString());
                Message msg=mUIHandler.obtainMessage(2);
                msg.obj=s;
                msg.sendToTarget();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                Message msg=mUIHandler.obtainMessage(2);
                msg.obj="error";
                msg.sendToTarget();
            }
        });
    }
    private String name,iconurl,uid;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The QQ/WeChat authorization started by getPlatformInfo returns its result here, and
        // UMShareAPI needs it to reach umAuthListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
    @Override
    public void onPause() {
        // The loading dialog is dismissed on every pause, including when the authorization screen
        // or another activity comes to the front.
        loadingDialog.dismiss();
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SkinManager.getInstance().unregister(this);
    }

    /**
     * The handler is created with the activity on the main thread, so handleMessage runs there and
     * may touch views and toasts directly.
     */
    private Handler mUIHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The template field is reloaded from the database on each message, whatever its code.
            mList = Daoutil.getadTemplateManager().QueryAll(AdTemplate.class);
            switch (msg.what) {
                case 1:
                    if (msg.obj!=null){
                        String s=(String)msg.obj;
                        // An empty body, the serialized "error" sentinel or the callback's bare
                        // "error" all count as a busy server.
                        if (s.equals("")||error.equals(s)||"error".equals(s)){
                            ToastShow("现在有点忙，过会儿再试试");
                            loadingDialog.dismiss();
                        }else if (unregistered.equals(s)){
                            ToastShow("手机号码未注册");
                        }else if (pwderror.equals(s)){
                            ToastShow("账号密码错误");
                        }else if (astricterror.equals(s)){
                            // The server's astricterror reply sends the user to verification with
                            // the entered phone and closes login.
                            Intent intent = new Intent(LoginActivity.this,VerificationActivity.class);
                            intent.putExtra("tel",tel);
                            startActivity(intent);
                            finish();
                        }else {
                            Users users = JsonUtil.JsonToObj(s, Users.class);
                            Daoutil.getUserInstance().update(users);
                            Daoutil.getUserInstance().insertObject(users);
                            user = users;
                            String astrict = users.getAstrict();

                            // The astrict value returned here is what the next Login call sends.
                            SharedPreferencesUtil.putString(LoginActivity.this,"astrict",astrict);
                            //注册别名 调用JPush API
                            JPushInterface.setAlias(LoginActivity.this, user.getTel(), tagAliasCallback);

                            // The "user" broadcast informs listening components that the logged-in
                            // user changed.
                            Intent intent=new Intent("user");
                            sendBroadcast(intent);
                            ToastShow("登录成功");
                            LoadAdTemplate();
                        }
                    }
                    loadingDialog.dismiss();
                    break;
                case 2:
                    if (msg.obj!=null){
                        String s=(String) msg.obj;
                        if (!s.equals("")&&!error.equals(s)&&!"error".equals(s)){
                            // The dinbing reply means the third-party uid has no account yet, so
                            // the profile is passed to BindingActivity to link or create one.
                            if (dinbing.equals(s)){
                                Intent in=new Intent(LoginActivity.this,BindingActivity.class);
                                in.putExtra("uid",uid);
                                in.putExtra("name",name);
                                in.putExtra("iconurl",iconurl);
                                startActivity(in);
                            }else {
                                Users users = JsonUtil.JsonToObj(s, Users.class);
                                // The phone is taken from the returned user, since this path never
                                // read the tel field.
                                tel=users.getTel();
                                Daoutil.getUserInstance().update(users);
                                Daoutil.getUserInstance().insertObject(users);
                                user = users;
                                String astrict = users.getAstrict();
                                // The template request is started before finish, so its code 7
                                // reply is still handled by mUIHandler after this screen closes.
                                LoadAdTemplate();
                                SharedPreferencesUtil.putString(LoginActivity.this,"astrict",astrict);
                                //注册别名 调用JPush API
                                JPushInterface.setAlias(LoginActivity.this, user.getTel(), tagAliasCallback);
                                Intent intent=new Intent("user");
                                sendBroadcast(intent);
                                ToastShow("登录成功");
                                finish();
                            }
                        }else{
                            ToastShow("现在有点忙，过会儿再试试");
                        }
                    }
                    loadingDialog.dismiss();
                    break;
                case 7:
                    if (msg.obj != null) {
                        String s = (String) msg.obj;
                        // A failed request or the empty array "[]" falls back to a locally built
                        // default template.
                        if (s.equals("") || ERROR.equals(s) || "error".equals(s) || "[]".equals(s)) {
                            addDefaultAd();
                        } else {
                            // This local list shadows the field reloaded at the start of
                            // handleMessage.
                            List<AdTemplate> mList = JsonUtil.JsonToObj(s, new TypeToken<List<AdTemplate>>() {
                            }.getType());
                            // Only the first template is saved, and an empty parsed list saves
                            // nothing and leaves the activity open.
                            if (mList != null && mList.size() > 0) {
                                SaveMb(mList.get(0));
                            }
                        }
                    }
                    loadingDialog.dismiss();
                    break;
            }
        }
    };
    /**
     * JPush reports the result of setAlias here, and this body does nothing with it.
     */
    TagAliasCallback tagAliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {

        }
    };
    private String footerCarName="";
    private int type=0;
    public ArrayList<adinfo> bottom = new ArrayList<>();
    private List<AdTemplate> mList = new ArrayList<>();
    /**
     * Requests the template for the logged-in user and replies through mUIHandler code 7.
     */
    public void LoadAdTemplate() {
        // Without a logged-in user there is no id to send, so nothing is requested.
        if (user == null) {
            return;
        }
        // A failure to show the dialog is printed and ignored, so the request is still sent.
        try {
            loadingDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This local uid is the app's user id and shadows the third-party uid field.
        String uid = user.getId();
        PostRequest postRequest = OkGo.post("http://www.api-host.example/marketingapi/findadtemplate")
                .params("uid", uid);
        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                Message msg = mUIHandler.obtainMessage(7);
                msg.obj = s;
                msg.sendToTarget();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                Message msg = mUIHandler.obtainMessage(7);
                msg.obj = "error";
                msg.sendToTarget();
            }
        });
    }

    /**
     * Keeps exactly one stored template by deleting all rows before inserting, then closes the
     * screen.
     */
    private void SaveMb(AdTemplate adTemplate) {
        Date date = new Date(System.currentTimeMillis());
        // Saved templates are always marked type 0.
        adTemplate.setType(0);
        if (adTemplate.getId() == null) {
            // A template without an id gets the current Date's toString text as its id, for
            // example a server reply that omitted one or the default built by addDefaultAd.
            adTemplate.setId(date.toString());
        }
        Daoutil.getadTemplateManager().deleteAll(AdTemplate.class);
        Daoutil.getadTemplateManager().insertObject(adTemplate);
        finish();
    }

    /**
     * Builds a template with a single bottom ad of type 0 when the server supplies none.
     */
    private void addDefaultAd() {
        // The list is rebuilt on each call, so repeated fallbacks never accumulate ads.
        bottom = new ArrayList<>();
        adinfo bottomAd = new adinfo();
        bottomAd.setAd_type(0);
        bottomAd.setImg_info("http://www.static-host.example/EpromotionApi/upload/mr/dibu1.png");
        bottomAd.setAd_info("http://www.api-host.example/kuaitui/down/ad/");
        bottom.add(bottomAd);
        AdTemplate adt = new AdTemplate();
        adt.setDown_ad(bottom);
        // The same one-item list is stored twice, as the down_ad objects and as JSON text in
        // botton_content.
        adt.setBotton_content(JsonUtil.ObjToJson(bottom));
        adt.setIsfloata(true);
        SaveMb(adt);
    }
}
