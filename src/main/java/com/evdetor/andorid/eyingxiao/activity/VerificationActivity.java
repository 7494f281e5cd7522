/*
 * Confirms the account holder by SMS code and then logs them in. The phone number arrives as an
 * extra and is locked. Code requests go through RegisterActivity.sendCode, and submitting posts
 * tel and code to the server. A reply that is not empty, an error marker or a code error is parsed
 * as a Users object and handed to saveUser. saveUser is static, so any login path can store a user
 * through it, passing itself as the activity for toasts and broadcasts.
 */
package com.evdetor.andorid.eyingxiao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.evdetor.andorid.eyingxiao.DBUtil.Daoutil;
import com.evdetor.andorid.eyingxiao.R;
import com.evdetor.andorid.eyingxiao.entity.Users;
import com.evdetor.andorid.eyingxiao.util.JsonUtil;
import com.evdetor.andorid.eyingxiao.util.SharedPreferencesUtil;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 身份验证: login answered "astricterror" (the account is restricted to another device). The
 * phone number "tel" is checked by SMS code; the server then answers the Users row with its new
 * astrict, and the user is logged in here.
 */
public class VerificationActivity extends BaseActivity {
    private ImageView leftimg;
    private TextView pagername, getcode, submit;
    private EditText tel_edit, code_edit;
    /**
     * Serialized through JsonUtil so it takes the same form as the raw reply it is compared with.
     */
    private String CODEERROR = JsonUtil.ObjToJson("codeerror");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verification);
        themes();
        InitView();
        SetOncilck();
    }

    @Override
    public void InitView() {
        leftimg = (ImageView) findViewById(R.id.leftimg);
        pagername = (TextView) findViewById(R.id.pagername);
        tel_edit = (EditText) findViewById(R.id.tel_edit);
        code_edit = (EditText) findViewById(R.id.code_edit);
        getcode = (TextView) findViewById(R.id.getcode);
        submit = (TextView) findViewById(R.id.submit);
        pagername.setText("身份验证");
        leftimg.setImageResource(R.mipmap.gobreak);
        // A missing extra leaves the field empty. Because the field is disabled, sendCode then
        // rejects it as not 11 characters.
        tel_edit.setText(getIntent().getStringExtra("tel"));
        // Disabled so the code is always requested for, and checked against, the number passed in.
        tel_edit.setEnabled(false);
    }

    @Override
    public void SetOncilck() {
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.leftimg:
                        finish();
                        break;
                    case R.id.getcode:
                        RegisterActivity.sendCode(VerificationActivity.this, tel_edit.getText().toString().trim());
                        break;
                    case R.id.submit:
                        // Only emptiness is checked here; the code's length and content are judged
                        // by the server.
                        if (code_edit.getText().toString().trim().equals("")) {
                            ToastShow("请输入验证码");
                        } else {
                            LoadData();
                        }
                        break;
                }
            }
        };
        leftimg.setOnClickListener(onClickListener);
        getcode.setOnClickListener(onClickListener);
        submit.setOnClickListener(onClickListener);
    }

    @Override
    public void LoadData() {
        loadingDialog.show();
        OkGo.post("http://www.api-host.example/marketingapi/verification")
                .params("tel", tel_edit.getText().toString().trim())
                .params("code", code_edit.getText().toString().trim())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        loadingDialog.dismiss();
                        // Three failure forms share one message: an empty body, BaseActivity's
                        // ERROR value and the bare word error.
                        if (s.equals("") || ERROR.equals(s) || "error".equals(s)) {
                            ToastShow("现在有点忙，过会儿再试试");
                        } else if (CODEERROR.equals(s)) {
                            ToastShow("验证码错误");
                        } else {
                            // Any other reply is taken as the user's JSON. saveUser runs before
                            // finish, so the stored login already exists when the previous screen
                            // resumes.
                            saveUser(VerificationActivity.this, JsonUtil.<Users>JsonToObj(s, Users.class));
                            finish();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        loadingDialog.dismiss();
                        ToastShow("现在有点忙，过会儿再试试");
                    }
                });
    }

    /**
     * Stores a logged-in user as LoginActivity does: the Users row, the astrict preference, the
     * JPush alias, the "user" broadcast and, through the login page that led here, the user's ad template.
     */
    public static void saveUser(BaseActivity activity, Users users) {
        Daoutil.getUserInstance().update(users);
        Daoutil.getUserInstance().insertObject(users);
        // user is BaseActivity's shared static logged-in user. It is set before the broadcast so
        // receivers of "user" already see the new value.
        user = users;
        // Stores the astrict from this reply in this device's preferences.
        SharedPreferencesUtil.putString(activity, "astrict", users.getAstrict());
        // The phone number becomes this device's push alias; logout in WebActivity sets the alias
        // back to "0".
        JPushInterface.setAlias(activity, users.getTel(), null);
        activity.sendBroadcast(new Intent("user"));
        activity.ToastShow("登录成功");
        // This static reference is null when no login page is open, and then no template is loaded
        // from here.
        if (LoginActivity.loginActivity != null) {
            LoginActivity.loginActivity.LoadAdTemplate();
        }
    }
}
