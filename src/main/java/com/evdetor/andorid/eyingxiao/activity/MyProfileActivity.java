/*
 * Edits the logged-in user's profile. InitView fills the fields from user. A tap opens
 * EditTextDialog with a number for each field, or CompanyProfileActivity for the intro, and these
 * write the new text back into this page's public or static TextViews. back() compares the five
 * texts with user, then either asks through CommonDialog 5 or finishes. submit() posts the texts,
 * replaces the local Users row with the reply, updates user and broadcasts 'user'. Exit() clears
 * the local row, resets the push alias and sends the same broadcast.
 */
package com.evdetor.andorid.eyingxiao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.evdetor.andorid.eyingxiao.DBUtil.Daoutil;
import com.evdetor.andorid.eyingxiao.R;
import com.evdetor.andorid.eyingxiao.dialog.CommonDialog;
import com.evdetor.andorid.eyingxiao.dialog.EditTextDialog;
import com.evdetor.andorid.eyingxiao.entity.Users;
import com.evdetor.andorid.eyingxiao.util.JsonUtil;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 个人资料: nickname, contact phone, WeChat and QQ are edited in EditTextDialog (which writes into
 * the public TextViews), the company profile in CompanyProfileActivity (which writes into the
 * static company_profile_text). submit() saves them on the server and in the local Users row;
 * leaving with changes asks first (CommonDialog 5). Exit() logs out (CommonDialog 6).
 */
public class MyProfileActivity extends BaseActivity {
    /**
     * This is static so CompanyProfileActivity can write the edited intro here. It is null after
     * onDestroy, so a write made after this page is gone has to expect that.
     */
    public static TextView company_profile_text;
    /**
     * These are public so EditTextDialog can set the edited value; back() and submit() read the
     * values only from these views.
     */
    public TextView user_tel, user_name, wechat_name, qq_name;
    private TextView pagername, right_text, exit;
    private ImageView leftimg, user_ico;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_profile);
        themes();
        InitView();
        SetOncilck();
    }

    @Override
    public void InitView() {
        leftimg = (ImageView) findViewById(R.id.leftimg);
        pagername = (TextView) findViewById(R.id.pagername);
        right_text = (TextView) findViewById(R.id.right_text);
        user_ico = (ImageView) findViewById(R.id.user_ico);
        user_name = (TextView) findViewById(R.id.user_name);
        user_tel = (TextView) findViewById(R.id.user_tel);
        wechat_name = (TextView) findViewById(R.id.wechat_name);
        qq_name = (TextView) findViewById(R.id.qq_name);
        company_profile_text = (TextView) findViewById(R.id.company_profile_text);
        exit = (TextView) findViewById(R.id.exit);
        pagername.setText("个人资料");
        right_text.setText("保存");
        leftimg.setImageResource(R.mipmap.gobreak);
        // With no logged-in user the fields stay as the layout has them, back() finishes at once
        // and submit() does nothing.
        if (user != null) {
            Glide.with(this).load(user.getU_ico()).into(user_ico);
            user_name.setText(user.getU_name());
            user_tel.setText(user.getPrincipal_tel());
            wechat_name.setText(user.getWx());
            qq_name.setText(user.getQq());
            company_profile_text.setText(user.getIntro());
        }
    }

    @Override
    public void SetOncilck() {
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.leftimg:
                        back();
                        break;
                    case R.id.right_text:
                        submit();
                        break;
                    case R.id.user_name:
                        // Each field opens the dialog with its own last argument (phone 1,
                        // nickname 2, WeChat 3, QQ 4) and with its current text.
                        new EditTextDialog(MyProfileActivity.this, "昵称", "", user_name.getText().toString(), 2).show();
                        break;
                    case R.id.user_tel:
                        new EditTextDialog(MyProfileActivity.this, "联系电话", "", user_tel.getText().toString(), 1).show();
                        break;
                    case R.id.wechat_name:
                        new EditTextDialog(MyProfileActivity.this, "微信", "", wechat_name.getText().toString(), 3).show();
                        break;
                    case R.id.qq_name:
                        new EditTextDialog(MyProfileActivity.this, "QQ", "", qq_name.getText().toString(), 4).show();
                        break;
                    case R.id.company_profile_text:
                        Intent in = new Intent(MyProfileActivity.this, CompanyProfileActivity.class);
                        in.putExtra("intro", company_profile_text.getText().toString());
                        startActivity(in);
                        break;
                    case R.id.exit:
                        new CommonDialog(MyProfileActivity.this, "取消", "退出", "确定退出当前账号吗？", 6).show();
                        break;
                }
            }
        };
        leftimg.setOnClickListener(onClickListener);
        right_text.setOnClickListener(onClickListener);
        user_name.setOnClickListener(onClickListener);
        user_tel.setOnClickListener(onClickListener);
        wechat_name.setOnClickListener(onClickListener);
        qq_name.setOnClickListener(onClickListener);
        company_profile_text.setOnClickListener(onClickListener);
        exit.setOnClickListener(onClickListener);
    }

    /**
     * Treats a null stored value as empty, so a user with no QQ on record and an empty QQ field
     * count as unchanged.
     */
    private static boolean same(String a, CharSequence b) {
        return (a == null ? "" : a).equals(b.toString());
    }

    /**
     * Leaving with unsaved changes asks whether to save them (CommonDialog 5).
     */
    private void back() {
        // Any of the five fields differing from the stored user counts as a change; with no
        // difference, or with no user, the page just closes.
        if (user != null && !(same(user.getU_name(), user_name.getText()) && same(user.getPrincipal_tel(), user_tel.getText())
                && same(user.getWx(), wechat_name.getText()) && same(user.getQq(), qq_name.getText())
                && same(user.getIntro(), company_profile_text.getText()))) {
            new CommonDialog(this, "不保存", "保存", "资料已修改，是否保存？", 5).show();
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            // Returning true consumes the back key, so back() decides whether to leave.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Sends the texts currently on screen, so edits made in the dialogs are saved even though user
     * keeps the old values until the reply arrives.
     */
    public void submit() {
        if (user == null) {
            return;
        }
        loadingDialog.show();
        OkGo.post("http://api.example/marketingapi/updateusers")
                .params("uid", user.getId())
                .params("u_name", user_name.getText().toString())
                .params("principal_tel", user_tel.getText().toString())
                .params("wx", wechat_name.getText().toString())
                .params("qq", qq_name.getText().toString())
                .params("intro", company_profile_text.getText().toString())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        loadingDialog.dismiss();
                        // An empty reply or an error marker leaves everything unchanged and the
                        // page open.
                        if (s.equals("") || ERROR.equals(s) || "error".equals(s)) {
                            ToastShow("现在有点忙，过会儿再试试");
                        } else {
                            Users mUsers = JsonUtil.JsonToObj(s, Users.class);
                            // The local table is emptied before the reply is inserted, so it holds
                            // only this one Users row. user is then pointed at the same object,
                            // and the 'user' broadcast goes out to receivers of that action.
                            Daoutil.getUserInstance().deleteAll(Users.class);
                            Daoutil.getUserInstance().insertObject(mUsers);
                            user = mUsers;
                            sendBroadcast(new Intent("user"));
                            ToastShow("保存成功");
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
     * Clears the stored Users rows and the in-memory user, sets the JPush alias to "0" and sends
     * the same broadcast as a save.
     */
    public void Exit() {//注销登录
        Daoutil.getUserInstance().deleteAll(Users.class);
        JPushInterface.setAlias(MyProfileActivity.this, "0", null);
        user = null;
        sendBroadcast(new Intent("user"));
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the static reference so it does not keep this destroyed page's view.
        company_profile_text = null;
    }
}
