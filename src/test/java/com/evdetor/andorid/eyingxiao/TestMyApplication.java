package com.evdetor.andorid.eyingxiao;

import com.evdetor.andorid.eyingxiao.DBUtil.Daoutil;
import com.evdetor.andorid.eyingxiao.activity.BaseActivity;
import com.evdetor.andorid.eyingxiao.activity.LoginActivity;
import com.evdetor.andorid.eyingxiao.fragment.BaseFragment;
import com.evdetor.andorid.eyingxiao.daoUtils.BaseDao;
import com.facebook.soloader.SoLoader;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * The app's Application as Robolectric starts it. Each test is a new process to the app, but the JVM
 * keeps static fields between tests: they are cleared first, as a process start would find them.
 * Fresco's SoLoader runs in test mode (no native library dir under Robolectric).
 */
public class TestMyApplication extends MyApplication {

    static final Class<?>[] PROCESS_STATE = {Daoutil.class, BaseDao.class, BaseActivity.class, BaseFragment.class, LoginActivity.class, EventBus.class};

    @Override
    public void onCreate() {
        for (Class<?> c : PROCESS_STATE) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) && !Modifier.isFinal(m) && !f.getType().isPrimitive()) {
                    try {
                        f.setAccessible(true);
                        f.set(null, null);
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
