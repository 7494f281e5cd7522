// Stand-in for OkGo 2.x's PostRequest, written for this app: sends the parameters as a form POST
// (null values left out).
package com.lzy.okgo.request;

import okhttp3.FormBody;
import okhttp3.Request;

public class PostRequest extends BaseRequest<PostRequest> {
    public PostRequest(String url) {
        super(url);
    }

    @Override
    protected Request buildRequest() {
        FormBody.Builder form = new FormBody.Builder();
        for (String[] p : params) {
            if (p[1] != null) form.add(p[0], p[1]);
        }
        return new Request.Builder().url(targetUrl()).post(form.build()).build();
    }
}
