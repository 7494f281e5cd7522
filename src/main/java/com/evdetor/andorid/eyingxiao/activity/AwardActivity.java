/*
 * Shows the logged-in user's invite code, reward balance and agent period from the static
 * BaseActivity.user, and routes taps to help dialogs, the withdrawal records or login. With no
 * user, the labels keep their layout text. Tapping the period line gives a non-agent a
 * CommonDialog about becoming an agent.
 */
package com.evdetor.andorid.eyingxiao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdetor.andorid.eyingxiao.R;
import com.evdetor.andorid.eyingxiao.dialog.ActivateDialog;
import com.evdetor.andorid.eyingxiao.dialog.CommonDialog;

/**
 * 代理商后台: the user's invite code, reward money and agent period, the withdrawal records, and
 * how to get free use or the invite reward (ActivateDialog 0/1).
 */
public class AwardActivity extends BaseActivity {
    private ImageView leftimg;
    private TextView pagername, invite, money, time, record, free_help, award_help;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_award);
        themes();
        InitView();
        SetOncilck();
    }

    @Override
    public void InitView() {
        leftimg = (ImageView) findViewById(R.id.leftimg);
        pagername = (TextView) findViewById(R.id.pagername);
        invite = (TextView) findViewById(R.id.invite);
        money = (TextView) findViewById(R.id.money);
        time = (TextView) findViewById(R.id.time);
        record = (TextView) findViewById(R.id.record);
        free_help = (TextView) findViewById(R.id.free_help);
        award_help = (TextView) findViewById(R.id.award_help);
        pagername.setText("代理商后台");
        leftimg.setImageResource(R.mipmap.gobreak);
        // The values are read only once, here, so a user updated elsewhere after this page opened
        // is not shown until the page is created again.
        if (user != null) {
            // A null invite shows an empty code and a null s_money shows 0.0, giving "个人赏金：￥0.0".
            invite.setText("邀请码：" + (user.getInvite() != null ? user.getInvite() : ""));
            money.setText("个人赏金：￥" + (user.getS_money() != null ? user.getS_money() : 0.0));
            // Only dl equal to 1 shows the two period dates joined by "-"; any other value shows
            // 未开通.
            if (user.getDl() == 1) {
                time.setText("代理期限：" + user.getDlfundate() + "-" + user.getDlenddate());
            } else {
                time.setText("代理期限：未开通");
            }
        }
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
                    case R.id.time:
                        // Agents tapping the period get no dialog; a missing user or a dl other
                        // than 1 opens the agency prompt.
                        if (user == null || user.getDl() != 1) {
                            new CommonDialog(AwardActivity.this, "取消", "去了解", "开通代理即可使用代理商后台的全部功能", 26).show();
                        }
                        break;
                    case R.id.record:
                        // The records need a user; without one, the tap opens LoginActivity
                        // instead.
                        if (user != null) {
                            startActivity(new Intent(AwardActivity.this, WithdrawRecordActivity.class));
                        } else {
                            startActivity(new Intent(AwardActivity.this, LoginActivity.class));
                        }
                        break;
                    case R.id.free_help:
                        new ActivateDialog(AwardActivity.this, 0).show();
                        break;
                    case R.id.award_help:
                        new ActivateDialog(AwardActivity.this, 1).show();
                        break;
                }
            }
        };
        leftimg.setOnClickListener(onClickListener);
        time.setOnClickListener(onClickListener);
        record.setOnClickListener(onClickListener);
        free_help.setOnClickListener(onClickListener);
        award_help.setOnClickListener(onClickListener);
    }

    public void Toexplain() {
        startActivity(new Intent(AwardActivity.this, ExplainActivity.class));
    }
}
