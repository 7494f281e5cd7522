// Stand-in for the changeskin library's SkinManager (com.zhy.changeskin), written for this app: it keeps the
// registered activities; the app ships no skins, so nothing is repainted.
package com.zhy.changeskin;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class SkinManager {
    private static final SkinManager instance = new SkinManager();
    private final List<Activity> activities = new ArrayList<>();
    private Context context;

    public static SkinManager getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public void register(Activity activity) {
        if (!activities.contains(activity)) activities.add(activity);
    }

    public void unregister(Activity activity) {
        activities.remove(activity);
    }
}
