// Stand-in for OkGo 2.x's request base class (com.lzy.okgo.request), written for this app: collects the
// parameters, builds an OkHttp request and delivers the reply to the callback on the main thread.
package com.lzy.okgo.request;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

@SuppressWarnings("unchecked")
public abstract class BaseRequest<R extends BaseRequest<R>> {
    protected final String url;
    protected final List<String[]> params = new ArrayList<>();

    protected BaseRequest(String url) {
        this.url = url;
    }

    public R params(String key, String value) {
        params.add(new String[]{key, value});
        return (R) this;
    }

    public R params(String key, int value) {
        return params(key, String.valueOf(value));
    }

    /** The URL as written, or with scheme, host and port taken from the "okgo.base" property. */
    protected HttpUrl targetUrl() {
        // Taking scheme, host and port from the okgo.base system property is this stub's own; OkGo
        // 2.x sends the request to the URL as given.
        HttpUrl u = HttpUrl.get(url);
        String base = System.getProperty("okgo.base");
        if (base == null || base.isEmpty()) return u;
        HttpUrl b = HttpUrl.get(base);
        return u.newBuilder().scheme(b.scheme()).host(b.host()).port(b.port()).build();
    }

    protected abstract Request buildRequest();

    /**
     * Only onError or onSuccess is ever called here, while OkGo 2.x's execute also calls the
     * callback's onBefore and onAfter.
     */
    public <T> void execute(final AbsCallback<T> callback) {
        final OkGo okGo = OkGo.getInstance();
        Request request;
        try {
            request = buildRequest();
        } catch (final IllegalArgumentException e) {
            okGo.getDelivery().post(new Runnable() {
                public void run() { callback.onError(null, null, e); }
            });
            return;
        }
        okGo.getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                okGo.getDelivery().post(new Runnable() {
                    public void run() { callback.onError(call, null, e); }
                });
            }

            @Override
            public void onResponse(final Call call, final Response response) {
                T result = null;
                Exception error = null;
                try {
                    if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
                    result = callback.convertSuccess(response);
                } catch (Exception e) {
                    error = e;
                } finally {
                    response.close();
                }
                final T r = result;
                final Exception ex = error;
                okGo.getDelivery().post(new Runnable() {
                    public void run() {
                        if (ex != null) callback.onError(call, response, ex);
                        else callback.onSuccess(r, call, response);
                    }
                });
            }
        });
    }
}
