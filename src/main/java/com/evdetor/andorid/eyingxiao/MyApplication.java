package com.evdetor.andorid.eyingxiao;

import android.app.Application;

import com.evdetor.andorid.eyingxiao.DBUtil.Daoutil;
import com.facebook.drawee.backends.pipeline.Fresco;

/**
 * 应用入口：初始化数据库与各个库
 */
public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Daoutil.init(this);
        Fresco.initialize(this);
    }
}
