package com.evdetor.andorid.eyingxiao.controller;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Environment;
import android.widget.Toast;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.evdetor.andorid.eyingxiao.activity.AboutUsActivity;
import com.evdetor.andorid.eyingxiao.activity.main.FooterPageActivity;

import java.io.File;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Progress dialog of the new-version download. getFileFromServer fetches the APK into
 * <external storage>/download while the last dialog made spins, and hands the file to the
 * activity that asked for it: type 1 FooterPageActivity, type 2 AboutUsActivity (their openFile
 * closes this dialog and starts the installer).
 */
public class DownLoadManager extends ProgressDialog {
    private static DownLoadManager downLoadManager;
    private Context context;

    public DownLoadManager(Context context) {
        super(context);
        this.context = context;
        downLoadManager = this;
        setMessage("正在下载新版本...");
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public static void getFileFromServer(String url, final int type) {
        final DownLoadManager dm = downLoadManager;
        String dir = Environment.getExternalStorageDirectory().getPath() + "/download";
        OkGo.get(url).execute(new FileCallback(dir, "eyingxiao.apk") {
            @Override
            public void onSuccess(File file, Call call, Response response) {
                if (type == 1) {
                    ((FooterPageActivity) dm.context).openFile(file);
                } else if (type == 2) {
                    ((AboutUsActivity) dm.context).openFile(file);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                dm.dismiss();
                Toast.makeText(dm.context, "下载新版本失败,请重新下载!", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
