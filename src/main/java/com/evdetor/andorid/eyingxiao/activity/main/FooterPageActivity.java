/*
 * Hosts the five main tabs in one container and checks for a newer version at start. Tab views,
 * fragment tags and fragment classes are all matched by their index in TAB_IDS. showFragment adds
 * each fragment once and afterwards only shows or hides it, while position is saved so a recreated
 * activity returns to the same tab. The version reply goes through mUIHandler, which compares the
 * versions numerically and offers the update. Accepting it calls downLoadApk, and DownLoadManager
 * passes the file to openFile, which checks the package name and signatures before starting the
 * installer.
 */
package com.evdetor.andorid.eyingxiao.activity.main;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.evdetor.andorid.eyingxiao.R;
import com.evdetor.andorid.eyingxiao.activity.ActivateActivity;
import com.evdetor.andorid.eyingxiao.activity.AlipayActivity;
import com.evdetor.andorid.eyingxiao.activity.BaseActivity;
import com.evdetor.andorid.eyingxiao.activity.LoginActivity;
import com.evdetor.andorid.eyingxiao.activity.PaySucceedActivity;
import com.evdetor.andorid.eyingxiao.activity.ResultFragment;
import com.evdetor.andorid.eyingxiao.controller.DownLoadManager;
import com.evdetor.andorid.eyingxiao.dialog.FinishselectDialog;
import com.evdetor.andorid.eyingxiao.entity.Version;
import com.evdetor.andorid.eyingxiao.util.JsonUtil;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Launcher and main screen. The bottom bar switches five tabs: 已发广告 (ResultFragment), 趣味海报,
 * 微信视频, 代理商 and 我的. A tab's fragment is added the first time it is shown and only shown or
 * hidden after that. The tab fragments and the dialogs they open call back into this activity
 * (tologin, toAlipay, GoToactivate, toPaySucceed, downLoadApk). On start a newer version is offered
 * through FinishselectDialog type 1.
 */
public class FooterPageActivity extends BaseActivity {
    /**
     * Set in onCreate, so it refers to the most recently created instance.
     */
    public static FooterPageActivity footerPageActivity;
    public static final String POSITION = "position";
    /**
     * The order here is the tab order everywhere: tabs[i], the tag "tab" + i and newFragment(i)
     * share the same i. Adding or reordering a tab means changing all three together.
     */
    private static final int[] TAB_IDS = {R.id.tab_result, R.id.tab_haibao, R.id.tab_web, R.id.tab_proxy, R.id.tab_my};
    public FragmentManager fragmentManager;
    private TextView[] tabs = new TextView[TAB_IDS.length];
    /**
     * Index of the visible tab, written by showFragment and saved in onSaveInstanceState.
     */
    private int position;
    /**
     * Set from the version reply in the handler and read by downLoadApk for the download address.
     * The download is only offered after that reply arrives.
     */
    private Version version;
    private DownLoadManager downloadmanager;

    /**
     * what 1 carries the version reply; a failed check shows nothing. 3 and 4 report a download
     * that could not start or finish.
     */
    private Handler mUIHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (msg.obj != null) {
                        String mse = (String) msg.obj;
                        // Filters out the failure forms: empty, the "error" string sent by
                        // onError, the literal "null" and BaseActivity's ERROR.
                        if (!mse.equals("") && !mse.equals("error") && !mse.equals("null") && !mse.equals(ERROR)) {
                            version = JsonUtil.JsonToObj(mse, Version.class);
                            // Versions are compared as decimals. For example, server 1.3 against
                            // installed 1.21 gives 1.21 < 1.3, so the update is offered.
                            Double apk_version = Double.valueOf(version.getVersion());
                            Double android_apk = Double.valueOf(getVersionName());
                            // Only a strictly newer server version opens the dialog; an equal or
                            // older one shows nothing.
                            if (android_apk < apk_version) {
                                new FinishselectDialog(FooterPageActivity.this, version.getDescs(), version.getVersion(), 1).show();
                            }
                        }
                    }
                    break;
                case 3:
                    Toast.makeText(getApplicationContext(), "SD卡不可用", Toast.LENGTH_SHORT).show();
                    break;
                case 4:
                    Toast.makeText(getApplicationContext(), "下载新版本失败,请重新下载!", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_footer_page);
        footerPageActivity = this;
        fragmentManager = getSupportFragmentManager();
        InitView();
        SetOncilck();
        // A recreated activity reopens its saved tab; a fresh start opens tab 0.
        showFragment(savedInstanceState == null ? 0 : savedInstanceState.getInt(POSITION));
        LoadData();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(POSITION, position);
    }

    @Override
    public void InitView() {
        for (int i = 0; i < TAB_IDS.length; i++) {
            tabs[i] = (TextView) findViewById(TAB_IDS[i]);
        }
    }

    @Override
    public void SetOncilck() {
        View.OnClickListener onClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i = 0; i < TAB_IDS.length; i++) {
                    // The loop has no break, but the resource ids are distinct, so at most one
                    // index matches the clicked view.
                    if (v.getId() == TAB_IDS[i]) {
                        showFragment(i);
                    }
                }
            }
        };
        for (TextView tab : tabs) {
            tab.setOnClickListener(onClick);
        }
    }

    /**
     * Shows tab index and hides the others. Fragments are found by tag, so the ones the system
     * restores after a restart are reused instead of added twice.
     */
    public void showFragment(int index) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        for (int i = 0; i < TAB_IDS.length; i++) {
            Fragment fm = fragmentManager.findFragmentByTag("tab" + i);
            if (i == index) {
                if (fm == null) {
                    ft.add(R.id.fragment_content, newFragment(i), "tab" + i);
                } else {
                    ft.show(fm);
                }
            } else if (fm != null) {
                ft.hide(fm);
            }
            // Every tab's colour is reset on each call, so only the selected tab shows theme2.
            tabs[i].setTextColor(ContextCompat.getColor(this, i == index ? R.color.theme2 : R.color.gray_text));
        }
        position = index;
        // commitNow applies the transaction immediately, so a following showFragment already finds
        // this fragment by its tag instead of adding a second one. The AllowingStateLoss variant
        // also lets it run after the state has been saved.
        ft.commitNowAllowingStateLoss();
    }

    private Fragment newFragment(int index) {
        // Index 0, and any index outside 1 to 4, gives ResultFragment.
        switch (index) {
            case 1:
                return new HaiBaoFragment();
            case 2:
                return new WebFragment3();
            case 3:
                return new ProxyFragment();
            case 4:
                return new MyFragment();
            default:
                return new ResultFragment();
        }
    }

    /*
     * 检查新版本
     * */
    @Override
    public void LoadData() {
        // The reply is not parsed here. It is handed to mUIHandler as message 1, so the dialog
        // opens on the UI thread.
        OkGo.post("http://www.marketing.example/marketingapi/findversion").params("type", 0).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                Log.d("*****版本***", s.toString());
                Message msg = mUIHandler.obtainMessage(1);
                msg.obj = s;
                msg.sendToTarget();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                Message msg = mUIHandler.obtainMessage(1);
                // A network failure becomes the "error" string, which the handler's filter drops,
                // so no dialog or toast appears.
                msg.obj = "error";
                msg.sendToTarget();
            }
        });
    }

    public void tologin() {
        Intent in = new Intent(FooterPageActivity.this, LoginActivity.class);
        startActivity(in);
    }

    public void toAlipay() {
        Intent intent = new Intent(FooterPageActivity.this, AlipayActivity.class);
        startActivity(intent);
    }

    public void GoToactivate() {
        Intent intent = new Intent(FooterPageActivity.this, ActivateActivity.class);
        startActivity(intent);
    }

    public void toPaySucceed() {
        Intent intent = new Intent(FooterPageActivity.this, PaySucceedActivity.class);
        startActivity(intent);
    }

    private String getVersionName() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // Returns null when the package lookup fails.
            return null;
        }
    }

    /**
     * Confirm of FinishselectDialog type 1: downloads the new APK with a progress dialog;
     * DownLoadManager hands the file to openFile.
     */
    public void downLoadApk() {
        // Without mounted external storage neither the progress dialog nor the download starts;
        // message 3 reports it instead.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            mUIHandler.obtainMessage(3).sendToTarget();
        } else {
            downloadmanager = new DownLoadManager(this);
            downloadmanager.show();
            try {
                // Any exception thrown while starting the download closes the progress dialog and
                // is reported as message 4.
                DownLoadManager.getFileFromServer(version.getUrl(), 1);
            } catch (Exception e) {
                e.printStackTrace();
                downloadmanager.dismiss();
                mUIHandler.obtainMessage(4).sendToTarget();
            }
        }
    }

    /**
     * Closes the progress dialog and hands the file to the package installer, only when it is
     * this app signed with the same keys; otherwise it is reported as a failed download.
     */
    public void openFile(File file) {
        // The progress dialog is closed first, whatever the outcome of the check below.
        downloadmanager.dismiss();
        if (!hasSameSignature(file)) {
            mUIHandler.obtainMessage(4).sendToTarget();
            return;
        }
        Intent intent = new Intent();
        // NEW_TASK is added so the installer starts in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        startActivity(intent);
    }

    private boolean hasSameSignature(File file) {
        // A null path or anything that is not a regular file counts as a mismatch.
        if (file == null || !file.isFile()) {
            return false;
        }
        PackageManager pm = getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        // The archive must parse, carry at least one signature and declare this app's own package
        // name; otherwise it is rejected before the signatures are compared.
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            // Signatures are compared as sets, so order does not matter but the signers must match
            // exactly. An archive signed by {A} is rejected against an installed {A, B}.
            return installed.signatures != null && new HashSet<>(Arrays.asList(installed.signatures))
                    .equals(new HashSet<>(Arrays.asList(archive.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
