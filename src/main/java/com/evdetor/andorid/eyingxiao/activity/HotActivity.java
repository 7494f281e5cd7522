/*
 * Hosts two fragments in one container: a ranking list added at start and a web page added on
 * first use. Each source tab stores an address in the static Url. It then either creates the web
 * fragment, which reads Url itself, or sends message 1 to the handler registered through
 * setHandler. showFragment swaps which fragment is visible by hiding the other one. A first-visit
 * flag in shared preferences gates the guide dialog, and the public helpers open login, the
 * full-screen guide image and ad making.
 */
package com.evdetor.andorid.eyingxiao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdetor.andorid.eyingxiao.R;
import com.evdetor.andorid.eyingxiao.dialog.CommonDialog;
import com.evdetor.andorid.eyingxiao.fragment.WebFragment;
import com.evdetor.andorid.eyingxiao.fragment.tuijianFragment;
import com.evdetor.andorid.eyingxiao.util.SharedPreferencesUtil;

/**
 * 热文: the recommended ranking (tuijianFragment) and the article sources (WebFragment). A
 * source tab sets Url and tells WebFragment's handler (what 1) to load it. On the first visit the
 * novice guide is offered (CommonDialog 30).
 */
public class HotActivity extends BaseActivity {
    /**
     * Being static, this lets WebFragment read it and keeps the last chosen source after this
     * activity closes; the initial value is set only when the class loads.
     */
    public static String Url = "https://m.toutiao.com/";
    private ImageView leftimg;
    private TextView pagername, tab_tuijian, tab_toutiao, tab_yidian, tab_weixin;
    /**
     * This stays null until setHandler is called, and toSource posts to it only when it is set.
     */
    private Handler handler;
    private tuijianFragment tuijian;
    private WebFragment web;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hot);
        themes();
        InitView();
        SetOncilck();
        // The default of 0 means the guide was never offered. The flag is written before the
        // dialog is shown, so the guide is offered only once, even if it is dismissed.
        if (SharedPreferencesUtil.getInt(this, "hotguide", 0) == 0) {
            SharedPreferencesUtil.putInt(this, "hotguide", 1);
            new CommonDialog(this, "去登录", "查看引导", "新手引导", 30).show();
        }
    }

    @Override
    public void InitView() {
        leftimg = (ImageView) findViewById(R.id.leftimg);
        pagername = (TextView) findViewById(R.id.pagername);
        tab_tuijian = (TextView) findViewById(R.id.tab_tuijian);
        tab_toutiao = (TextView) findViewById(R.id.tab_toutiao);
        tab_yidian = (TextView) findViewById(R.id.tab_yidian);
        tab_weixin = (TextView) findViewById(R.id.tab_weixin);
        pagername.setText("热文");
        leftimg.setImageResource(R.mipmap.gobreak);
        tuijian = new tuijianFragment();
        // Only the ranking fragment is added at start; the web fragment is added on the first tap
        // on a source tab.
        getSupportFragmentManager().beginTransaction().add(R.id.hot_content, tuijian).commit();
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
                    case R.id.tab_tuijian:
                        showFragment(tuijian);
                        break;
                    case R.id.tab_toutiao:
                        toSource("https://m.toutiao.com/");
                        break;
                    case R.id.tab_yidian:
                        toSource("http://www.yidianzixun.com/");
                        break;
                    case R.id.tab_weixin:
                        toSource("http://weixin.sogou.com/");
                        break;
                }
            }
        };
        leftimg.setOnClickListener(onClickListener);
        tab_tuijian.setOnClickListener(onClickListener);
        tab_toutiao.setOnClickListener(onClickListener);
        tab_yidian.setOnClickListener(onClickListener);
        tab_weixin.setOnClickListener(onClickListener);
    }

    /**
     * The first source tab adds WebFragment, which loads Url itself; later ones reload it.
     */
    private void toSource(String url) {
        // Url is written before the fragment is created or signalled, because both paths read it
        // from here. On the first tap on a source tab, web is null, so the fragment is created and
        // loads Url. A later tap on another tab keeps the fragment and sends message 1 instead.
        Url = url;
        if (web == null) {
            web = new WebFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.hot_content, web).commit();
        } else if (handler != null) {
            handler.sendEmptyMessage(1);
        }
        showFragment(web);
    }

    private void showFragment(Fragment fragment) {
        // Showing the ranking hides the web fragment when it exists. Before that fragment exists,
        // the ranking is hidden and shown again in the same transaction, so it ends up visible.
        // Showing the web fragment hides the ranking.
        getSupportFragmentManager().beginTransaction().hide(fragment == tuijian && web != null ? web : tuijian).show(fragment).commit();
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void tologin() {
        startActivity(new Intent(HotActivity.this, LoginActivity.class));
    }

    /**
     * Button one of the novice guide: log in unless already logged in.
     */
    public void tologin2() {
        if (user == null) {
            tologin();
        }
    }

    /**
     * The novice guide picture over the whole screen; a tap removes it.
     */
    public void show() {
        // The image is added to the window's decor view, so it covers the whole window; a tap
        // removes the clicked view itself.
        final ViewGroup decor = (ViewGroup) getWindow().getDecorView();
        ImageView img = new ImageView(this);
        img.setScaleType(ImageView.ScaleType.FIT_XY);
        img.setImageResource(R.mipmap.hot_guide);
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                decor.removeView(v);
            }
        });
        decor.addView(img, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void toAdMake() {
        Intent in = new Intent(HotActivity.this, AdMakeActivity.class);
        in.putExtra("comeFrom", 1);
        startActivity(in);
    }
}
