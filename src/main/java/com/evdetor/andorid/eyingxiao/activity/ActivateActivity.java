/*
 * Sends an activation code for the logged-in user to the server and, when it is accepted, swaps
 * the stored Users row for the returned one. Submit checks for a user and a non-blank code before
 * LoadData posts uid and code. The reply is compared against the JsonUtil forms of "error" and
 * "codeerror". Any other non-empty reply is parsed as Users, written to the database, put into the
 * shared static user and announced with a "user" broadcast.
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
import com.evdetor.andorid.eyingxiao.DBUtil.Daoutil;
import com.evdetor.andorid.eyingxiao.R;
import com.evdetor.andorid.eyingxiao.dialog.CommonDialog;
import com.evdetor.andorid.eyingxiao.entity.Users;
import com.evdetor.andorid.eyingxiao.util.JsonUtil;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 手动激活: upgrades the account with a package activation code (Users.codes_id). The server
 * answers the upgraded Users row, or "codeerror" when it refuses the code.
 */
public class ActivateActivity extends BaseActivity {
    private ImageView leftimg;
    private TextView pagername, submit;
    private EditText code_edit;
    /**
     * Built with the same JsonUtil call as BaseActivity.ERROR, so both markers are compared in
     * serialised form against the whole reply string.
     */
    private String CODEERROR = JsonUtil.ObjToJson("codeerror");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activate);
        // themes() must follow setContentView because it looks up linheader in the inflated
        // layout.
        themes();
        InitView();
        SetOncilck();
    }

    @Override
    public void InitView() {
        leftimg = (ImageView) findViewById(R.id.leftimg);
        pagername = (TextView) findViewById(R.id.pagername);
        code_edit = (EditText) findViewById(R.id.code_edit);
        submit = (TextView) findViewById(R.id.submit);
        pagername.setText("手动激活");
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
                    case R.id.submit:
                        String code = code_edit.getText().toString().trim();
                        // The user is checked before the code, so a logged-out user goes to
                        // LoginActivity even with a blank field; LoadData reads user.getId() and
                        // needs a non-null user.
                        if (user == null) {
                            tologin();
                        } else if (code.equals("")) {
                            ToastShow("请输入激活码");
                        } else {
                            LoadData();
                        }
                        break;
                }
            }
        };
        leftimg.setOnClickListener(onClickListener);
        submit.setOnClickListener(onClickListener);
    }

    @Override
    public void LoadData() {
        loadingDialog.show();
        OkGo.post("http://api.example/marketingapi/activate")
                .params("uid", user.getId())
                .params("code", code_edit.getText().toString().trim())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        loadingDialog.dismiss();
                        // An empty reply, the serialised "error" marker and a bare "error" all
                        // show the same busy message; only the "codeerror" marker means the code
                        // was refused.
                        if (s.equals("") || ERROR.equals(s) || "error".equals(s)) {
                            ToastShow("现在有点忙，过会儿再试试");
                        } else if (CODEERROR.equals(s)) {
                            ToastShow("激活码无效");
                        } else {
                            // Same refresh as after a payment: the stored user is replaced.
                            Users mUsers = JsonUtil.JsonToObj(s, Users.class);
                            // deleteAll before insert keeps the table at one row, which
                            // BaseActivity.getLoginUser reads back as the logged-in user through
                            // get(0).
                            Daoutil.getUserInstance().deleteAll(Users.class);
                            Daoutil.getUserInstance().insertObject(mUsers);
                            // The static BaseActivity.user is shared by every activity, so the
                            // upgrade is visible elsewhere without reading the database again.
                            user = mUsers;
                            sendBroadcast(new Intent("user"));
                            new CommonDialog(ActivateActivity.this, "", "查看", "您的账号已升级", 7).show();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // The dialog is dismissed on the error path as well, otherwise it would
                        // stay up after a failed request.
                        loadingDialog.dismiss();
                        ToastShow("现在有点忙，过会儿再试试");
                    }
                });
    }

    public void tologin() {
        startActivity(new Intent(ActivateActivity.this, LoginActivity.class));
    }

    public void GotoMyprofile() {
        startActivity(new Intent(ActivateActivity.this, MyProfileActivity.class));
        // Finishing after starting the profile means Back from the profile does not return to this
        // form.
        finish();
    }
}
