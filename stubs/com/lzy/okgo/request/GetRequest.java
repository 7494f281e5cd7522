// Stand-in for OkGo 2.x's GetRequest, written for this app: a GET with the parameters appended to the query.
package com.lzy.okgo.request;

import okhttp3.HttpUrl;
import okhttp3.Request;

public class GetRequest extends BaseRequest<GetRequest> {
    public GetRequest(String url) {
        super(url);
    }

    @Override
    protected Request buildRequest() {
        HttpUrl.Builder u = targetUrl().newBuilder();
        for (String[] p : params) {
            if (p[1] != null) u.addQueryParameter(p[0], p[1]);
        }
        return new Request.Builder().url(u.build()).get().build();
    }
}
