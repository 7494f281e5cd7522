// Stand-in for OkGo 2.x's callback base class, written for this app: convertSuccess runs on the
// network thread, onSuccess/onError on the main thread.
package com.lzy.okgo.callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class AbsCallback<T> {
    public abstract T convertSuccess(Response response) throws Exception;

    public abstract void onSuccess(T t, Call call, Response response);

    /** call and response are null when no reply was had. */
    public void onError(Call call, Response response, Exception e) {
    }
}
