/*
 * Initialises the local database helper and the image, HTTP, skin and push libraries once when the
 * application process starts, before any activity is created.
 */
package com.evdetor.andorid.eyingxiao;

import android.app.Application;

import com.evdetor.andorid.eyingxiao.DBUtil.Daoutil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.lzy.okgo.OkGo;
import com.zhy.changeskin.SkinManager;

import cn.jpush.android.api.JPushInterface;

/**
 * 应用入口：初始化数据库与各个库
 */
public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Daoutil.init(this);
        Fresco.initialize(this);
        OkGo.init(this);
        SkinManager.getInstance().init(this);
        JPushInterface.init(this);
    }
}
