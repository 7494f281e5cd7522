/*
 * Resets a forgotten password. The register layout is reused and relabelled in InitView. The code
 * button delegates to RegisterActivity.sendCode. Submit checks the phone length, the code and the
 * password length before LoadData posts the phone, the hashed password and the code. The reply is
 * matched against three serialized markers: success, unregistered number and wrong code. Anything
 * else, failures included, gets the busy toast, and both callbacks dismiss the loading dialog.
 */
package com.evdetor.andorid.eyingxiao.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.evdetor.andorid.eyingxiao.R;
import com.evdetor.andorid.eyingxiao.util.JsonUtil;
import com.evdetor.andorid.eyingxiao.util.MD5;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 找回密码: sets a new password for a phone number after its SMS code is checked.
 */
public class FindpwdActivity extends BaseActivity {
    private ImageView leftimg;
    private TextView pagername, getcode, submit;
    private EditText tel_edit, code_edit, pwd_edit;
    /**
     * These markers are JsonUtil's serialized forms of plain words, compared with the exact reply
     * text; a reply in any other form falls through to the busy toast.
     */
    private String SUCCEED = JsonUtil.ObjToJson("succeed");
    private String UNREGISTERED = JsonUtil.ObjToJson("unregistered");
    private String CODEERROR = JsonUtil.ObjToJson("codeerror");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This page shares the registration layout, so the hint and the button text are replaced
        // in InitView rather than coming from a layout of its own.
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
        pagername.setText("找回密码");
        pwd_edit.setHint("请输入新密码");
        submit.setText("确定");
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
                        RegisterActivity.sendCode(FindpwdActivity.this, tel_edit.getText().toString().trim());
                        break;
                    case R.id.submit:
                        // The checks run in order and stop at the first failure: eleven characters
                        // for the phone, a non-blank code, then at least six characters of
                        // password after trimming. For example, '  12345 ' is rejected as five
                        // characters.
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
        loadingDialog.show();
        OkGo.post("http://www.api-host.example/marketingapi/findpwd")
                .params("tel", tel_edit.getText().toString().trim())
                .params("pwd", MD5.md5(pwd_edit.getText().toString().trim()))
                .params("code", code_edit.getText().toString().trim())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        loadingDialog.dismiss();
                        // Only success closes the page; after the other replies it stays open so
                        // the user can correct the number or the code.
                        if (SUCCEED.equals(s)) {
                            ToastShow("密码修改成功，请登录");
                            finish();
                        } else if (UNREGISTERED.equals(s)) {
                            ToastShow("手机号码未注册");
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
}
