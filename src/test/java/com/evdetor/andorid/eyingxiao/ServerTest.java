package com.evdetor.andorid.eyingxiao;

import com.evdetor.andorid.eyingxiao.DBUtil.Daoutil;
import com.evdetor.andorid.eyingxiao.entity.Users;
import com.lzy.okgo.OkGo;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/** Base of the job tests: the backend stand-in runs on a free port and OkGo is pointed at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {

    @Before
    public void startServer() {
        System.setProperty("okgo.base", "http://127.0.0.1:" + BackendServer.start(0));
    }

    @After
    public void stopServer() {
        BackendServer.stop();
        System.clearProperty("okgo.base");
    }

    /** Runs the main looper until every request sent through OkGo has been answered and handled. */
    public static void settle() {
        long end = System.currentTimeMillis() + 10000;
        do {
            shadowOf(getMainLooper()).idle();
            if (OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0) {
                shadowOf(getMainLooper()).idle();
                if (OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0) {
                    return;
                }
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        } while (System.currentTimeMillis() < end);
    }

    /** A seed user of the stand-in, stored locally as a finished login stores it. */
    public static Users loginAs(String id, String tel) {
        Users u = new Users();
        u.setId(id);
        u.setTel(tel);
        u.setType(0);
        u.setAstrict("0");
        Daoutil.getUserInstance().insertObject(u);
        return u;
    }
}
