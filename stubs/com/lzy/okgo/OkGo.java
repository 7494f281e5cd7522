// Stand-in for the OkGo 2.x HTTP library (com.lzy.okgo), written for this app: requests are handed on to
// OkHttp 3 and the callbacks run on the main thread. The system property "okgo.base" (e.g.
// "http://127.0.0.1:12345"), when set, replaces scheme, host and port of every request URL.
package com.lzy.okgo;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class OkGo {
    private static OkGo instance;
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS).readTimeout(60, TimeUnit.SECONDS).build();
    private final Handler delivery = new Handler(Looper.getMainLooper());
    private Application context;

    public static synchronized OkGo getInstance() {
        if (instance == null) instance = new OkGo();
        return instance;
    }

    public static void init(Application app) {
        getInstance().context = app;
    }

    public Application getContext() {
        return context;
    }

    public OkHttpClient getOkHttpClient() {
        return client;
    }

    public Handler getDelivery() {
        return delivery;
    }

    public static GetRequest get(String url) {
        return new GetRequest(url);
    }

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }
}
