/*
 * Binds a third-party login to a phone number checked by SMS code. The code request goes through
 * RegisterActivity.sendCode. Submit only reaches LoadData once the number has eleven characters
 * and the code is non-blank. LoadData posts the launching intent's extras together with the phone
 * and code, and shows the loading dialog, which both callbacks dismiss. The reply text alone picks
 * the outcome: a busy toast, a wrong-code toast, or parsing the reply as Users, saving it through
 * VerificationActivity.saveUser and showing a WhiteDialog.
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
import com.evdetor.andorid.eyingxiao.dialog.WhiteDialog;
import com.evdetor.andorid.eyingxiao.entity.Users;
import com.evdetor.andorid.eyingxiao.util.JsonUtil;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 绑定手机号: first QQ/WeChat login ("thirdid" answered "dinbing"). The third-party account
 * ("uid", "name", "iconurl") is bound to a phone number checked by SMS code; the server answers
 * the Users row, which is logged in as LoginActivity does.
 */
public class BindingActivity extends BaseActivity {
    private ImageView leftimg;
    private TextView pagername, getcode, submit;
    private EditText tel_edit, code_edit;
    /**
     * This is compared with the raw reply, so the server must send exactly JsonUtil's serialized
     * form of this word; any other reply that is not a busy marker is parsed as a Users object.
     */
    private String CODEERROR = JsonUtil.ObjToJson("codeerror");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verification);
        themes();
        // InitView must run before SetOncilck, which attaches listeners to the views InitView
        // looks up; if the calls were swapped, setOnClickListener would be called on null fields.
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
        pagername.setText("绑定手机号");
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
                        // Unlike submit, this branch hands the trimmed number on without checking
                        // its length.
                        RegisterActivity.sendCode(BindingActivity.this, tel_edit.getText().toString().trim());
                        break;
                    case R.id.submit:
                        // Only the trimmed length is checked, so any eleven characters pass,
                        // digits or not; the code only has to be non-blank after trimming.
                        if (tel_edit.getText().toString().trim().length() != 11) {
                            ToastShow("请输入正确的手机号");
                        } else if (code_edit.getText().toString().trim().equals("")) {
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
        // The third-party fields come from the intent that started this page, and getStringExtra
        // gives null for an absent extra. Phone and code are read again here, so they are the
        // values at the moment of the tap.
        OkGo.post("http://www.api-host.example/marketingapi/bindingtel")
                .params("thirdid", getIntent().getStringExtra("uid"))
                .params("name", getIntent().getStringExtra("name"))
                .params("iconurl", getIntent().getStringExtra("iconurl"))
                .params("tel", tel_edit.getText().toString().trim())
                .params("code", code_edit.getText().toString().trim())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        loadingDialog.dismiss();
                        // Busy markers are checked before the wrong-code marker, and any reply
                        // that matches neither is taken as the user record.
                        if (s.equals("") || ERROR.equals(s) || "error".equals(s)) {
                            ToastShow("现在有点忙，过会儿再试试");
                        } else if (CODEERROR.equals(s)) {
                            ToastShow("验证码错误");
                        } else {
                            VerificationActivity.saveUser(BindingActivity.this, JsonUtil.<Users>JsonToObj(s, Users.class));
                            new WhiteDialog(BindingActivity.this, "绑定成功", "", "确定", 1).show();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // Dismissed here as well so that a failed request does not leave the
                        // loading dialog on screen.
                        loadingDialog.dismiss();
                        ToastShow("现在有点忙，过会儿再试试");
                    }
                });
    }
}
