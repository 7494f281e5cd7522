/*
 * Gives every activity a loading dialog, the shared logged-in user loaded from the local Users
 * table, toast and date helpers, the status-bar header offset, and empty InitView, LoadData and
 * SetOncilck hooks. onCreate creates the dialog and refreshes user before the subclass's own setup
 * runs.
 */
package com.evdetor.andorid.eyingxiao.activity;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import com.evdetor.andorid.eyingxiao.DBUtil.Daoutil;
import com.evdetor.andorid.eyingxiao.R;
import com.evdetor.andorid.eyingxiao.dialog.LoadingDialog;
import com.evdetor.andorid.eyingxiao.entity.Users;
import com.evdetor.andorid.eyingxiao.util.JsonUtil;
import com.evdetor.andorid.eyingxiao.util.ScreenUtils;

import org.devio.takephoto.app.TakePhotoActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Base of the activities, the twin of fragment/BaseFragment. Subclasses call setContentView,
 * themes(), InitView(), SetOncilck() and LoadData() themselves after super.onCreate.
 */
public class BaseActivity extends TakePhotoActivity {
    public LoadingDialog loadingDialog;
    /**
     * Static, so a login, logout or upgrade in one activity is seen by all of them.
     */
    public static Users user;
    // Only static members of Daoutil are reached through it.
    public Daoutil daoutil;
    /**
     * Subclasses compare whole server replies with this serialised form.
     */
    public String ERROR = JsonUtil.ObjToJson("error");
    long exitTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadingDialog = new LoadingDialog(this);
        getLoginUser();
    }

    public static Users getLoginUser() {
        List<Users> ulist = Daoutil.getUserInstance().QueryAll(Users.class);
        // An empty table leaves user unchanged rather than setting it to null, so any earlier
        // value stays.
        if (ulist != null && !ulist.isEmpty()) {
            user = ulist.get(0);
        }
        return user;
    }

    public void ToastShow(String mes) {
        Toast.makeText(this, mes, Toast.LENGTH_SHORT).show();
    }

    //沉浸式状态栏：标题栏下移状态栏的高度 (after setContentView)
    public void themes() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        View linheader = findViewById(R.id.linheader);
        // Layouts without linheader only get the translucent status bar. With it, the header's top
        // margin becomes the status-bar height, so it is not drawn under the bar.
        if (linheader != null) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) linheader.getLayoutParams();
            lp.topMargin = ScreenUtils.getStatusHeight(this);
            linheader.setLayoutParams(lp);
        }
    }

    public void InitView() {
    }

    public void LoadData() {
    }

    public void SetOncilck() {
    }

    public String getCurTime() {
        // Year-month-day only, with no time part, in the device's default locale and time zone.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /**
     * 是否安装了该应用
     */
    public boolean checkApkExist(Context context, String packageName) {
        try {
            // The lookup throws NameNotFoundException when the package is not installed, which is
            // the false case.
            context.getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
