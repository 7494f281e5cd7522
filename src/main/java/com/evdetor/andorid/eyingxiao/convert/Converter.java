/*
 * Turns an OkHttp Response into a value of type T; implementations may throw on failure.
 */
package com.evdetor.andorid.eyingxiao.convert;

import okhttp3.Response;

public interface Converter<T> {
    T convertSuccess(Response response) throws Exception;
}
