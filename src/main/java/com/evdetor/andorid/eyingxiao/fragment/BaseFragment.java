/*
 * Supplies shared helpers for fragments that extend it: a per-instance loading dialog, a toast
 * helper, a share-result listener, and fixed status strings for comparing against server replies.
 * It also keeps one static user read from the local user table. Both onCreate and getUser refresh
 * that user from the first stored row. When the table is empty, the previous value stays, which
 * may be null.
 */
package com.evdetor.andorid.eyingxiao.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.widget.Toast;

import com.evdetor.andorid.eyingxiao.DBUtil.Daoutil;
import com.evdetor.andorid.eyingxiao.dialog.LoadingDialog;
import com.evdetor.andorid.eyingxiao.entity.Users;
import com.evdetor.andorid.eyingxiao.util.JsonUtil;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.List;

public class BaseFragment extends Fragment {
    public LoadingDialog loadingDialog;
    /**
     * Static, so every subclass instance reads the same user; it is only overwritten when the
     * stored table has at least one row.
     */
    public static Users user;
    /**
     * Each constant holds what JsonUtil.ObjToJson produces for a status word, so it can be
     * compared directly with a raw response body in that encoding.
     */
    public String ERROR = JsonUtil.ObjToJson("error");
    public String SUCCEED = JsonUtil.ObjToJson("succeed");
    public String UNREGISTERED = JsonUtil.ObjToJson("unregistered");
    public String NOSHARE = JsonUtil.ObjToJson("noshare");
    public String NOLOGIN = JsonUtil.ObjToJson("nologin");
    public String SUCCESS = JsonUtil.ObjToJson("success");
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created per fragment with the fragment's context; it is only built here, and subclasses
        // decide when to show or dismiss it.
        loadingDialog = new LoadingDialog(getContext());

        List<Users> ulist = Daoutil.getUserInstance().QueryAll(Users.class);
        if (ulist != null && !ulist.isEmpty()) {
            user = ulist.get(0);
        }
    }

    /**
     * Static so callers without a fragment instance can read the user; returns null if no row has
     * ever been found.
     */
    public static Users getUser() {
        List<Users> ulist = Daoutil.getUserInstance().QueryAll(Users.class);
        if (ulist != null && !ulist.isEmpty()) {
            user = ulist.get(0);
        }
        return user;
    }

    public void ToastShow(String mes) {
        Toast.makeText(getContext(), mes, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows one short toast per share outcome; onStart deliberately does nothing.
     */
    public UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);

            Toast.makeText(getContext(), " 分享成功啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(getContext(), " 分享失败啦", Toast.LENGTH_SHORT).show();
            // The throwable is checked before logging because the error callback may arrive
            // without one.
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(getContext(), " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };
}
