package com.evdetor.andorid.eyingxiao.util;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads with Glide only while the activity is alive: Glide.with throws for a destroyed one,
 * which happens when a reply arrives after the page was closed.
 */
public class GlideLoadUtils {
    private static final GlideLoadUtils instance = new GlideLoadUtils();

    public static GlideLoadUtils getInstance() {
        return instance;
    }

    public void glideLoad(Activity activity, String url, ImageView imageView) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        Glide.with(activity).load(url).into(imageView);
    }
}
