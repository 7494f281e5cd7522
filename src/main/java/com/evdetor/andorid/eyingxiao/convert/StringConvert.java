/*
 * Converter that returns a response body as a string, handing out one shared instance created on
 * first use.
 */
package com.evdetor.andorid.eyingxiao.convert;

import okhttp3.Response;

public class StringConvert implements Converter<String> {

    /**
     * The holder class is loaded, and the instance built, only when create() first runs.
     */
    private static class ConvertHolder {
        private static StringConvert convert = new StringConvert();
    }

    public static StringConvert create() {
        return ConvertHolder.convert;
    }

    @Override
    public String convertSuccess(Response value) throws Exception {
        return value.body().string();
    }
}
