package com.evdetor.andorid.eyingxiao.util;

import android.graphics.Bitmap;

public class Bimp {

    /**
     * 压缩图片: scales the bitmap down to fit 480x800, keeping its ratio; a smaller one is
     * returned as it is.
     */
    public static Bitmap comp(Bitmap image) {
        float scale = Math.min(480f / image.getWidth(), 800f / image.getHeight());
        if (scale >= 1f) {
            return image;
        }
        int w = Math.max(1, Math.round(image.getWidth() * scale));
        int h = Math.max(1, Math.round(image.getHeight() * scale));
        return Bitmap.createScaledBitmap(image, w, h, true);
    }
}
