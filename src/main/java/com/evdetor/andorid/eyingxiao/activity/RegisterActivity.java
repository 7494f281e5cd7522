/*
 * Registers a new account. The three form fields are checked locally, then posted with the
 * password reduced to its MD5 hash, and the server's reply is matched against three fixed answers.
 * sendCode is a static helper: other activities pass themselves in, so its toasts appear on the
 * calling screen and the number rule lives in one place. A successful registration shows a dialog
 * whose confirm button calls back into fa, which moves on to login and closes this page.
 */
package com.evdetor.andorid.eyingxiao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.evdetor.andorid.eyingxiao.R;
import com.evdetor.andorid.eyingxiao.dialog.WhiteDialog;
import com.evdetor.andorid.eyingxiao.util.JsonUtil;
import com.evdetor.andorid.eyingxiao.util.MD5;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 注册: phone number, SMS code and password. On success WhiteDialog type 0 leads to the login
 * page through fa(); LoginActivity finished itself when it opened this page.
 */
public class RegisterActivity extends BaseActivity {
    private ImageView leftimg;
    private TextView pagername, getcode, submit;
    private EditText tel_edit, code_edit, pwd_edit;
    /**
     * Replies are compared as text. Each expected answer is the word passed through
     * JsonUtil.ObjToJson, so a reply must equal that serialized form exactly.
     */
    private String SUCCEED = JsonUtil.ObjToJson("succeed");
    private String REGISTERED = JsonUtil.ObjToJson("registered");
    private String CODEERROR = JsonUtil.ObjToJson("codeerror");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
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
        pwd_edit = (EditText) findViewById(R.id.pwd_edit);
        getcode = (TextView) findViewById(R.id.getcode);
        submit = (TextView) findViewById(R.id.submit);
        pagername.setText("注册");
        submit.setText("注册");
        leftimg.setImageResource(R.mipmap.gobreak);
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
                        // The number is checked inside sendCode, not here, so every caller applies
                        // the same length rule.
                        sendCode(RegisterActivity.this, tel_edit.getText().toString().trim());
                        break;
                    case R.id.submit:
                        // Checks run in order and stop at the first failure: an 11-character
                        // number, a non-empty code, then a password of at least 6 characters. For
                        // example, a 10-digit number with an empty code shows only the phone
                        // message. Only length is checked, so any 11 characters pass.
                        if (tel_edit.getText().toString().trim().length() != 11) {
                            ToastShow("请输入正确的手机号");
                        } else if (code_edit.getText().toString().trim().equals("")) {
                            ToastShow("请输入验证码");
                        } else if (pwd_edit.getText().toString().trim().length() < 6) {
                            ToastShow("密码不能少于6位");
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
        // Both callbacks dismiss this dialog, so every reply or failure releases it.
        loadingDialog.show();
        OkGo.post("http://www.api-host.example/marketingapi/register")
                .params("tel", tel_edit.getText().toString().trim())
                .params("pwd", MD5.md5(pwd_edit.getText().toString().trim()))
                .params("code", code_edit.getText().toString().trim())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        loadingDialog.dismiss();
                        // A reply matching none of the three known answers, including an empty
                        // one, gets the generic busy message.
                        if (SUCCEED.equals(s)) {
                            new WhiteDialog(RegisterActivity.this, "注册成功，请使用新账号登录", "", "去登录", 0).show();
                        } else if (REGISTERED.equals(s)) {
                            ToastShow("该手机号已注册");
                        } else if (CODEERROR.equals(s)) {
                            ToastShow("验证码错误");
                        } else {
                            ToastShow("现在有点忙，过会儿再试试");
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
     * WhiteDialog type 0 confirm: on to the login page.
     */
    public void fa() {
        // Login is started before this page finishes, so Back from the login screen does not
        // return to the filled-in form.
        startActivity(new Intent(RegisterActivity.this, LoginActivity.class));
        finish();
    }

    /**
     * Asks the server to send an SMS code to tel. Shared by the pages that check a phone number
     * (register, find password, verification, binding).
     */
    public static void sendCode(final BaseActivity activity, String tel) {
        // Applies the same 11-character rule as the register form. An empty or short number sends
        // no request.
        if (tel.length() != 11) {
            activity.ToastShow("请输入正确的手机号");
            return;
        }
        // Shows no loading dialog and no countdown; each tap sends a new request in the
        // background.
        OkGo.post("http://www.api-host.example/marketingapi/sendcode")
                .params("tel", tel)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // The expected reply is rebuilt here because this static method cannot
                        // read the instance field SUCCEED.
                        if (JsonUtil.ObjToJson("succeed").equals(s)) {
                            activity.ToastShow("验证码已发送");
                        } else {
                            activity.ToastShow("现在有点忙，过会儿再试试");
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        activity.ToastShow("现在有点忙，过会儿再试试");
                    }
                });
    }
}
