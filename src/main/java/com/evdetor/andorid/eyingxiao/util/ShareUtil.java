package com.evdetor.andorid.eyingxiao.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * 系统分享: hands the share straight to a named activity of another app (e.g. WeChat's share
 * screens) with ACTION_SEND.
 */
public class ShareUtil {
    private Context context;

    public ShareUtil(Context context) {
        this.context = context;
    }

    /**
     * Shares text (with its title); imgUrl, when not null, goes along as the stream.
     */
    public void shareUrl(String packageName, String className, String text, String title, String imgUrl) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setComponent(new ComponentName(packageName, className));
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.putExtra(Intent.EXTRA_TITLE, title);
        if (imgUrl != null) {
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(imgUrl));
        } else {
            intent.setType("text/plain");
        }
        start(intent);
    }

    /**
     * Shares the image file to WeChat Moments with text as its caption ("Kdescription").
     */
    public void shareImgToWXCircle(String text, String packageName, String className, File file, String url) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setComponent(new ComponentName(packageName, className));
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        intent.putExtra("Kdescription", text);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        start(intent);
    }

    private void start(Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
